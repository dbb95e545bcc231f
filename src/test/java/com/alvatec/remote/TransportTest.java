/*
 * Tests the binder interfaces without the PAL. Services and listeners are wrapped in RemoteBinder
 * and reached through Stub.asInterface, and each test calls every method and checks the results or
 * the calls log. The last two tests write RemoteNBLocation, RemoteNBException and ParcelUtil
 * values to a Parcel and read them back, checking every field and each null.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.location;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import com.alvatec.remote.location.IGPSLocationServiceListener;
import com.alvatec.remote.location.IGPSLocationServiceProvider;
import com.alvatec.remote.location.INetworkLocationServiceListener;
import com.alvatec.remote.location.INetworkLocationServiceProvider;
import com.alvatec.remote.location.ProxyGPSLocationServiceListener;
import com.alvatec.remote.location.RemoteNBLocation;
import com.alvatec.remote.qalog.IQALogUploadHandler;
import com.alvatec.remote.qalog.IQALogUploadListener;
import com.alvatec.remote.stubs.GPSLocationService;
import com.alvatec.remote.stubs.NetworkLocationService;
import com.alvatec.remote.stubs.QALogUploadService;
import com.alvatec.remote.stubs.RemoteBinder;
import com.alvatec.remote.stubs.TileService;
import com.navbuilder.nb.NBException;
import com.navbuilder.pal.location.NBLocation;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every call of the binder interfaces through its Proxy and Stub, crossing as parcels. */
public class TransportTest extends RemoteTestBase {

	/**
	 * One log shared by all three listener implementations below, so a test can check the order
	 * across them.
	 */
	final List<String> calls = new ArrayList<String>();

	/**
	 * Writes "null" for a missing location, so a null that crossed shows up in calls.
	 */
	static String text(RemoteNBLocation location) {
		return location == null ? "null" : String.valueOf(location.getNBLocation().getLatitude());
	}

	/**
	 * Each listener field wraps an implementation in RemoteBinder and hands it to
	 * Stub.asInterface, so tests and services call it through the interface.
	 */
	final IGPSLocationServiceListener gpsListener = IGPSLocationServiceListener.Stub.asInterface(new RemoteBinder(
			new IGPSLocationServiceListener.Stub() {
				public void locationUpdated(RemoteNBLocation p) { calls.add("fix " + text(p)); }
				public void providerStateChanged(int state) { calls.add("state " + state); }
				public void onLocationError(int errorCode) { calls.add("error " + errorCode); }
				public void onLocationCriticalError(int errorCode) { calls.add("critical " + errorCode); }
			}));

	final INetworkLocationServiceListener networkListener = INetworkLocationServiceListener.Stub.asInterface(new RemoteBinder(
			new INetworkLocationServiceListener.Stub() {
				public void locationUpdated(RemoteNBLocation p) { calls.add("fix " + text(p)); }
				public void providerStateChanged(int state) { calls.add("state " + state); }
				public void onLocationError(int errorCode) { calls.add("error " + errorCode); }
			}));

	final IQALogUploadListener qaLogListener = IQALogUploadListener.Stub.asInterface(new RemoteBinder(
			new IQALogUploadListener.Stub() {
				public void onRequestStart() { calls.add("start"); }
				public void onRequestComplete() { calls.add("complete"); }
				public void onRequestError(RemoteNBException e) {
					// Records the code and message of the exception, or "error null" when none
					// arrived.
					calls.add(e == null ? "error null" : "error " + e.getNBException().getErrorCode() + " " + e.getNBException().getMessage());
				}
				public void onRequestTimedOut() { calls.add("timed out"); }
				public void onRequestProgress(int percentage) { calls.add("progress " + percentage); }
				public void onRequestCancelled() { calls.add("cancelled"); }
				public void uploadComplete(String logID, int messageCount) { calls.add("uploaded " + logID + " " + messageCount); }
			}));

	@Test
	public void aCallAndItsCallbackCrossAsParcels() throws Exception {
		GPSLocationService service = new GPSLocationService();
		service.setLocation(location(45.5, 9.2, 5));
		IGPSLocationServiceProvider remote = IGPSLocationServiceProvider.Stub.asInterface(new RemoteBinder(service));
		// ProxyGPSLocationServiceListener turns the callbacks into calls on Events, so the fix is
		// checked in events.
		remote.register(IGPSLocationServiceListener.Stub.asInterface(new RemoteBinder(new ProxyGPSLocationServiceListener(events))));
		// getOneFix sends the set fix whether or not tracking is on, and it is recorded before the
		// call returns, with no idle().
		remote.getOneFix(10);
		assertEquals(asList("fix 45.5"), events);
	}

	@Test
	public void everyGpsCallCrosses() throws Exception {
		GPSLocationService service = new GPSLocationService();
		IGPSLocationServiceProvider remote = IGPSLocationServiceProvider.Stub.asInterface(new RemoteBinder(service));
		// No location is set yet, so the service answers null, -1 and not warm.
		assertNull(remote.getLastLocationFix());
		assertEquals(-1, remote.getTimeSinceLastFix());
		assertFalse(remote.isGpsWarm());
		remote.register(gpsListener);
		// With no location, getOneFix sends onLocationError(ERROR_NO_FIX). requestLocationFix only
		// turns tracking on, so setLocation then sends "fix 1.5". After stopLocationFix and
		// unregister, the last getOneFix reaches no one, leaving two calls.
		remote.getOneFix(10);
		assertTrue(remote.requestLocationFix());
		service.setLocation(location(1.5, 2, 3));
		assertTrue(remote.stopLocationFix());
		remote.unregister(gpsListener);
		remote.getOneFix(10);
		assertEquals(asList("error " + GPSLocationService.ERROR_NO_FIX, "fix 1.5"), calls);
		assertEquals(1.5, remote.getLastLocationFix().getNBLocation().getLatitude(), 0);
		assertEquals(3, remote.getNumberOfSatellites());
		// getGpsStatus returns the status stored in the set fix, so the expected 1 comes from
		// location().
		assertEquals(1, remote.getGpsStatus());
		assertTrue(remote.isGpsWarm());
		assertTrue(remote.isEnabled());
		service.setEnabled(false);
		assertFalse(remote.isEnabled());
		// The fix time was taken at setLocation, so advancing the clock 250 ms gives 250.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		assertEquals(250, remote.getTimeSinceLastFix());
	}

	@Test
	public void everyNetworkCallCrosses() throws Exception {
		NetworkLocationService service = new NetworkLocationService();
		service.setLocation(location(3.5, 4, 0));
		INetworkLocationServiceProvider remote = INetworkLocationServiceProvider.Stub.asInterface(new RemoteBinder(service));
		// With a null key, the request ends in ERROR_INVALID_KEY after idle(), although
		// isInProgress already answers true.
		remote.init(networkListener, null);
		assertTrue(remote.requestLocationFix());
		assertTrue(remote.isInProgress());
		idle();
		// With a key, the next request yields "fix 3.5". The third request is cancelled before
		// idle(), so it adds nothing.
		remote.init(networkListener, "key");
		remote.requestLocationFix();
		idle();
		remote.requestLocationFix();
		remote.cancel(networkListener);
		assertFalse(remote.isInProgress());
		idle();
		assertEquals(asList("error " + NetworkLocationService.ERROR_INVALID_KEY, "fix 3.5"), calls);
	}

	@Test
	public void everyTileCallCrosses() throws Exception {
		ITileService remote = ITileService.Stub.asInterface(new RemoteBinder(new TileService()));
		remote.putTile("road/1/1/1", new byte[] {1, 2});
		// A null key is accepted and reads back its own tile; an unknown key gives null.
		remote.putTile(null, new byte[] {3});
		assertArrayEquals(new byte[] {1, 2}, remote.getTile("road/1/1/1"));
		assertArrayEquals(new byte[] {3}, remote.getTile(null));
		assertNull(remote.getTile("road/9/9/9"));
		remote.reset();
		assertNull(remote.getTile("road/1/1/1"));
	}

	@Test
	public void everyQaLogCallCrosses() throws Exception {
		QALogUploadService service = new QALogUploadService();
		IQALogUploadHandler remote = IQALogUploadHandler.Stub.asInterface(new RemoteBinder(service));
		remote.setListener(qaLogListener);
		assertTrue(remote.isQalogEnabled());
		// startRequest reports "start" and leaves a request in progress until cancelRequest
		// reports "cancelled".
		remote.startRequest();
		assertTrue(remote.isRequestInProgress());
		remote.cancelRequest();
		assertFalse(remote.isRequestInProgress());
		assertEquals(asList("start", "cancelled"), calls);
	}

	@Test
	public void everyListenerCallCrosses() throws Exception {
		// Every listener method is called once, with nulls included; a null location or exception
		// arrives as null, shown as "fix null" and "error null".
		gpsListener.locationUpdated(null);
		gpsListener.locationUpdated(new RemoteNBLocation(location(5.5, 0, 0)));
		gpsListener.providerStateChanged(2);
		gpsListener.onLocationError(3);
		gpsListener.onLocationCriticalError(4);
		networkListener.locationUpdated(null);
		networkListener.locationUpdated(new RemoteNBLocation(location(6.5, 0, 0)));
		networkListener.providerStateChanged(5);
		networkListener.onLocationError(6);
		qaLogListener.onRequestStart();
		qaLogListener.onRequestProgress(40);
		qaLogListener.uploadComplete("log-1", 9);
		qaLogListener.onRequestComplete();
		qaLogListener.onRequestTimedOut();
		qaLogListener.onRequestCancelled();
		qaLogListener.onRequestError(new RemoteNBException(new NBException(7, "server refused")));
		qaLogListener.onRequestError(null);
		assertEquals(asList("fix null", "fix 5.5", "state 2", "error 3", "critical 4",
				"fix null", "fix 6.5", "state 5", "error 6",
				"start", "progress 40", "uploaded log-1 9", "complete", "timed out", "cancelled",
				"error 7 server refused", "error null"), calls);
	}

	@Test
	public void remoteNBLocationKeepsEveryFieldThroughAParcel() {
		NBLocation l = location(48.1, 11.5, 7);
		l.setAltitude(12.5);
		l.setGpsTime(1000L);
		l.setHeading(90.25);
		l.setHorizontalVelocity(3.5);
		l.setStatus(2);
		l.setValid(1);
		l.setAccuracy(15);
		l.setLocationType(3);
		l.setLocationSourceType("gps");
		Parcel parcel = Parcel.obtain();
		new RemoteNBLocation(l).writeToParcel(parcel, 0);
		// Writing leaves the position at the end of the data, so it must be set back to 0 before
		// reading, or the read would start past what was written.
		parcel.setDataPosition(0);
		NBLocation read = RemoteNBLocation.CREATOR.createFromParcel(parcel).getNBLocation();
		// Each field set above is compared after the round trip, so a field left out of
		// writeToParcel or read in another order fails here.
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

	@Test
	public void parcelUtilFlagsNullsAndReadsOnlyOneAsTrue() {
		// Values are read back from one parcel in the order they were written.
		Parcel parcel = Parcel.obtain();
		ParcelUtil.writeString(parcel, null);
		ParcelUtil.writeByteArray(parcel, null);
		// A null message must come back as null.
		new RemoteNBException(new NBException(8, null)).writeToParcel(parcel, 0);
		ParcelUtil.writeBoolean(parcel, true);
		// A raw 2, not written by writeBoolean, reads as false, so readBoolean does not treat
		// every non-zero value as true.
		parcel.writeInt(2);
		parcel.setDataPosition(0);
		assertNull(ParcelUtil.readString(parcel));
		assertNull(ParcelUtil.readByteArray(parcel));
		NBException e = RemoteNBException.CREATOR.createFromParcel(parcel).getNBException();
		assertEquals(8, e.getErrorCode());
		assertNull(e.getMessage());
		assertTrue(ParcelUtil.readBoolean(parcel));
		assertFalse(ParcelUtil.readBoolean(parcel));
	}
}
