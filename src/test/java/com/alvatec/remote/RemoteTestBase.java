/*
 * Gives every test class the same setup: a PAL over the Robolectric application, an Events list as
 * the listener, and an @After step that winds everything down so state does not carry into the
 * next test.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.killServices;

import android.app.Application;

import com.alvatec.remote.internal.ServiceManagerImpl;
import com.alvatec.remote.pal.PALImplRemotable;
import com.alvatec.remote.qalog.RemoteQALogUploadListener;
import com.navbuilder.pal.gps.IGPSLocationListener;
import com.navbuilder.pal.location.INetworkLocationListener;
import com.navbuilder.pal.location.NBLocation;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The host as the example plays it, a PAL, a listener that records, and a fresh start after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class RemoteTestBase {

	/**
	 * JUnit builds a new instance for each test method, so each test gets its own PAL and event
	 * list.
	 */
	protected final Application app = RuntimeEnvironment.getApplication();
	protected final PALImplRemotable pal = new PALImplRemotable(app);
	protected final Events events = new Events();

	/** The proxies' shared instances are cleared by their own disconnect, the manager by destroy. */
	@After
	public void releaseServices() {
		// idle() runs first, so tasks the test posted finish before the services are killed.
		idle();
		killServices(app);
		ServiceManagerImpl.getInstance().destroy();
	}

	/**
	 * One list serves as the GPS, network and QA log listener. Each callback appends a short
	 * string, so tests compare the whole sequence with asList. onLocationError and onRequestError
	 * both write "error n", so in the list they cannot be told apart.
	 */
	protected static class Events extends ArrayList<String>
			implements IGPSLocationListener, INetworkLocationListener, RemoteQALogUploadListener {
		public void locationUpdated(NBLocation location) { add("fix " + location.getLatitude()); }
		public void providerStateChanged(int state) { add("state " + state); }
		public void onLocationError(int error) { add("error " + error); }
		public void onLocationCriticalError(int error) { add("critical " + error); }
		public void onRequestStart() { add("start"); }
		public void onRequestComplete() { add("complete"); }
		public void onRequestError(int errorCode) { add("error " + errorCode); }
		public void onRequestTimedOut() { add("timed out"); }
		public void onRequestProgress(int percentage) { add("progress " + percentage); }
		public void onRequestCancelled() { add("cancelled"); }
		public void uploadComplete(String logId, int logCount) { add("uploaded " + logCount); }
	}
}
