/*
 * Wraps an NBLocation so that it can cross process boundaries as a Parcelable. A Parcel is read
 * back in sequence, so writeToParcel and readFromParcel must handle the same fields in the same
 * order and with the same types. Adding a field means changing both methods, on the sending and
 * the receiving side.
 */
package com.alvatec.remote.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.navbuilder.pal.location.NBLocation;
import com.alvatec.remote.ParcelUtil;

public class RemoteNBLocation implements Parcelable {

	NBLocation mLocation;

	/**
	 * Used by CREATOR, which then fills mLocation through readFromParcel.
	 */
	public RemoteNBLocation() {
	}

	public RemoteNBLocation(NBLocation nbLocation) {
		mLocation = nbLocation;
	}

	public void setNBLocation(NBLocation location) {
		mLocation = location;
	}

	public NBLocation getNBLocation() {
		return mLocation;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Precondition: mLocation must be non-null here, and the no-argument constructor does not
		// set it.
		dest.writeDouble(mLocation.getAltitude());
		dest.writeLong(mLocation.getGpsTime());
		dest.writeDouble(mLocation.getHeading());
		dest.writeDouble(mLocation.getHorizontalVelocity());
		dest.writeDouble(mLocation.getLatitude());
		dest.writeDouble(mLocation.getLongitude());
		dest.writeInt(mLocation.getNumberOfSatellites());
		dest.writeInt(mLocation.getStatus());
		dest.writeInt(mLocation.getValid());
		dest.writeInt(mLocation.getAccuracy());
		dest.writeInt(mLocation.getLocationType());
		ParcelUtil.writeString(dest, mLocation.getLocationSourceType());
	}

	/**
	 * Replaces any previous location with a new NBLocation and reads values in exactly the order
	 * writeToParcel wrote them; for example, the fifth value read is the latitude double.
	 */
	public void readFromParcel(Parcel source) {
		mLocation = new NBLocation();
		mLocation.setAltitude(source.readDouble());
		mLocation.setGpsTime(source.readLong());
		mLocation.setHeading(source.readDouble());
		mLocation.setHorizontalVelocity(source.readDouble());
		mLocation.setLatitude(source.readDouble());
		mLocation.setLongitude(source.readDouble());
		mLocation.setNumberOfSatellites(source.readInt());
		mLocation.setStatus(source.readInt());
		mLocation.setValid(source.readInt());
		mLocation.setAccuracy(source.readInt());
		mLocation.setLocationType(source.readInt());
		mLocation.setLocationSourceType(ParcelUtil.readString(source));
	}

	public static final Parcelable.Creator<RemoteNBLocation> CREATOR = new Parcelable.Creator<RemoteNBLocation>() {

		@Override
		public RemoteNBLocation createFromParcel(Parcel source) {
			RemoteNBLocation rmt = new RemoteNBLocation();
			rmt.readFromParcel(source);
			return rmt;
		}

		@Override
		public RemoteNBLocation[] newArray(int size) {
			return new RemoteNBLocation[size];
		}

	};

}
