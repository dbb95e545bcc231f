/*
 * Carries an NBException across a Binder call as a Parcelable: writeToParcel sends the error code
 * and then the message with ParcelUtil's null flag, and CREATOR rebuilds a new NBException from
 * them in that order.
 */
package com.alvatec.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.navbuilder.nb.NBException;

public class RemoteNBException implements Parcelable {

	NBException mNBException;
	
	public RemoteNBException(NBException referencedNBException){
		mNBException = referencedNBException;
	}
	
	public RemoteNBException(){
		
	}
	
	public void setNBLocation(NBException e){
		mNBException = e;
	}
	
	public NBException getNBException(){
		return mNBException;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The wrapped exception must be set first, because the no-argument constructor leaves it null
	 * and this line dereferences it.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mNBException.getErrorCode());
		ParcelUtil.writeString(dest, mNBException.getMessage());
	}
	
	/**
	 * Reads keep the write order: the code first, then the flagged message, which may come back
	 * null.
	 */
	public void readFromParcel(Parcel source){
		int errorCode = source.readInt();
		String message = ParcelUtil.readString(source);
		mNBException = new NBException(errorCode, message);
	}

	public static final Parcelable.Creator<RemoteNBException> CREATOR = new Parcelable.Creator<RemoteNBException>() {
		@Override
		public RemoteNBException createFromParcel(Parcel source) {
			RemoteNBException rmt = new RemoteNBException();
			rmt.readFromParcel(source);
			return rmt;
		}

		@Override
		public RemoteNBException[] newArray(int size) {
			return new RemoteNBException[size];
		}
	};
}
