package com.alvatec.remote;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.alvatec.remote.location.RemoteNBLocation;
import com.navbuilder.pal.location.NBLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	static NBLocation location(double latitude, double longitude) {
		NBLocation l = new NBLocation();
		l.setAltitude(12.5);
		l.setGpsTime(1000L);
		l.setHeading(90.25);
		l.setHorizontalVelocity(3.5);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setNumberOfSatellites(7);
		l.setStatus(2);
		l.setValid(1);
		l.setAccuracy(15);
		l.setLocationType(3);
		l.setLocationSourceType("gps");
		return l;
	}

	@Test
	public void remoteNBLocationKeepsEveryFieldThroughAParcel() {
		Parcel parcel = Parcel.obtain();
		new RemoteNBLocation(location(48.1, 11.5)).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		NBLocation read = RemoteNBLocation.CREATOR.createFromParcel(parcel).getNBLocation();
		assertEquals(12.5, read.getAltitude(), 0);
		assertEquals(1000L, read.getGpsTime());
		assertEquals(90.25, read.getHeading(), 0);
		assertEquals(3.5, read.getHorizontalVelocity(), 0);
		assertEquals(48.1, read.getLatitude(), 0);
		assertEquals(11.5, read.getLongitude(), 0);
		assertEquals(7, read.getNumberOfSatellites());
		assertEquals(2, read.getStatus());
		assertEquals(1, read.getValid());
		assertEquals(15, read.getAccuracy());
		assertEquals(3, read.getLocationType());
		assertEquals("gps", read.getLocationSourceType());
	}
}
