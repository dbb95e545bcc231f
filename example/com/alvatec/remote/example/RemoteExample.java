/*
 * Runs each job of the library in turn under Robolectric and prints what happens, without
 * asserting anything. The install, idle and killServices helpers play Android's part: install
 * makes an action resolve and bind to a local service object, idle delivers what the main looper
 * holds, and killServices tells every bound connection that the services died. The run method
 * calls its sections in a fixed order, and that order matters. The app, the pal, the GPS service
 * object and the GPS listener are fields shared across sections, and every install stays in effect
 * for later sections.
 */
package com.alvatec.remote.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.alvatec.remote.ServiceManager;
import com.alvatec.remote.ServiceName;
import com.alvatec.remote.ServiceStateListener;
import com.alvatec.remote.pal.PALImplRemotable;
import com.alvatec.remote.qalog.RemoteQALogUploadHandler;
import com.alvatec.remote.qalog.RemoteQALogUploadListener;
import com.alvatec.remote.stubs.GPSLocationService;
import com.alvatec.remote.stubs.NetworkLocationService;
import com.alvatec.remote.stubs.QALogUploadService;
import com.alvatec.remote.stubs.RemoteBinder;
import com.alvatec.remote.stubs.TileService;
import com.navbuilder.pal.gps.IGPSLocationListener;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.INetworkLocationListener;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.location.NBLocation;
import com.navbuilder.pal.store.ITileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs every job of the library, with Robolectric as the host: the host's part is "installing" each
 * service stand-in of another app and letting the main looper deliver; the rest goes through
 * PALImplRemotable and ServiceManager. It asserts nothing and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteExample {

	/** The package of the other app that offers the services, as the host installs it. */
	public static final String SERVICES_PACKAGE = "com.alvatec.remote.services";

	/** The host's part: a service of another app answers the action, wrapped so calls cross as parcels. */
	public static void install(Application app, String action, IBinder service) {
		// The service info carries the package and uses the action as its class name, so the
		// resolved component matches the ComponentName that the bind entry below is given.
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = SERVICES_PACKAGE;
		info.serviceInfo.name = action;
		// This registration answers package manager lookups for an intent that carries only the
		// action; without it the action does not resolve.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
		// The bind entry is keyed by an intent that has both the action and the package. A bind
		// delivers the wrapped service only for an intent that matches it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(SERVICES_PACKAGE),
				new ComponentName(SERVICES_PACKAGE, action), new RemoteBinder(service));
	}

	/** The host's part: Android delivers what was posted to the main looper. */
	public static void idle() {
		// This runs only the tasks that are due now, not ones posted with a delay. Connection
		// callbacks and posted listener calls land here, so each section calls it before it
		// expects a result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's part: the services' process dies, so Android tells every connection bound to it. */
	public static void killServices(Application app) {
		// The bound connections are copied first, because a disconnect handler may unbind or
		// rebind and change the shadow's list while the loop walks it.
		for (ServiceConnection connection : new ArrayList<ServiceConnection>(shadowOf(app).getBoundServiceConnections())) {
			connection.onServiceDisconnected(new ComponentName(SERVICES_PACKAGE, "died"));
		}
	}

	/**
	 * Builds a fix with the given coordinates and satellite count. Status and valid are set to 1
	 * for every fix this builds, and the source type is always "example".
	 */
	public static NBLocation location(double latitude, double longitude, int satellites) {
		NBLocation location = new NBLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setNumberOfSatellites(satellites);
		location.setStatus(1);
		location.setValid(1);
		location.setLocationSourceType("example");
		return location;
	}

	/**
	 * A null fix prints as "none" instead of throwing, which lets last-fix queries print before
	 * any fix exists.
	 */
	static String text(NBLocation location) {
		return location == null ? "none" : location.getLatitude() + "," + location.getLongitude();
	}

	static void print(String line) {
		System.out.println(line);
	}

	/**
	 * Robolectric builds one instance of this class for the test, so this one Application and this
	 * one pal serve all sections in turn.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final PALImplRemotable pal = new PALImplRemotable(app);

	@Test
	public void run() throws Exception {
		// The fallback section must come first, while nothing is installed yet. The serviceWatch
		// section comes last because it reuses the GPS service that gps() installs and then kills
		// the services.
		fallback();
		gps();
		network();
		tiles();
		qaLog();
		serviceWatch();
	}

	void fallback() throws Exception {
		print("== fallback, nothing installed");
		print("GPS provider: " + pal.getGPSProvider().getClass().getSimpleName());
		print("network provider: " + pal.getRemoteNetworkLocationProvider().getClass().getSimpleName());
		// With no tile service installed, this cache is whatever the pal hands back as its
		// fallback. The 4-byte round trip prints 4 if the put was kept.
		ITileCache cache = pal.getImageTileCache();
		cache.putTile("road/3/1/1", new byte[] {1, 2, 3, 4});
		print("tile road/3/1/1 read back: " + cache.getTile("road/3/1/1").length + " bytes, cache size " + cache.getSize());
		cache.reset();
	}

	/**
	 * This is held as a field so the test can push fixes into the service directly, and so
	 * serviceWatch binds to the same installed object.
	 */
	final GPSLocationService gpsService = new GPSLocationService();

	/**
	 * The gps and serviceWatch sections share this listener, so both print their fixes and states
	 * with the same "GPS" prefix.
	 */
	final IGPSLocationListener gpsListener = new IGPSLocationListener() {
		public void locationUpdated(NBLocation location) {
			print("GPS fix: " + text(location));
		}

		public void providerStateChanged(int state) {
			print("GPS state: " + state);
		}

		public void onLocationError(int error) {
			print("GPS error: " + error);
		}

		public void onLocationCriticalError(int error) {
			print("GPS critical error: " + error);
		}
	};

	void gps() throws Exception {
		print("== GPS");
		// The service is installed before the provider is asked for, so the lookup can resolve the
		// action. The fallback section shows the same call with nothing installed.
		install(app, ServiceName.GPS_LOCATION_SERVICE_PROVIDER, gpsService);
		IGPSLocationProvider gps = pal.getGPSProvider();
		print("provider: " + gps.getClass().getSimpleName());
		gps.init(gpsListener);
		// No connection has been delivered yet, because the bind callback waits on the main
		// looper. This call therefore runs against a provider that has no service attached.
		print("requestLocationFix before connect: " + gps.requestLocationFix());
		// The one-shot request, with a 5000 ms timeout, is also made before the connection exists.
		// Its effect can only show after the idle below delivers the connection.
		gps.getOneFix(5000);
		print("connect, replay (no position yet):");
		idle();
		// Two fixes are pushed while a request is active, then fixes are stopped. A third fix is
		// pushed after the stop, so the output shows whether that fix still reaches the listener.
		gpsService.setLocation(location(48.137, 11.575, 6));
		gpsService.setLocation(location(48.139, 11.580, 8));
		print("stopLocationFix: " + gps.stopLocationFix());
		gpsService.setLocation(location(48.2, 11.6, 9));
		// This advances the main looper's clock by 1500 ms and runs tasks that were posted with
		// delays up to that time, which idle() would leave pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		print("last fix: " + text(gps.getLastLocationFix()) + ", " + gps.getTimeSinceLastFix() + " ms ago");
		print("enabled " + gps.isEnabled() + ", status " + gps.getGpsStatus() + ", warm " + gps.isGpsWarm()
				+ ", satellites " + gps.getNumberOfSatellites());
		// The provider is destroyed here; serviceWatch later asks the pal for a new one.
		gps.destroy();
	}

	/**
	 * Counts every callback on networkListener. The network section reads it before and after an
	 * idle, and the difference is how many answers arrived in between.
	 */
	int networkAnswers;

	final INetworkLocationListener networkListener = new INetworkLocationListener() {
		public void locationUpdated(NBLocation location) {
			networkAnswers++;
			print("network fix: " + text(location));
		}

		public void providerStateChanged(int newState) {
			networkAnswers++;
			print("network state: " + newState);
		}

		public void onLocationError(int vendorID) {
			networkAnswers++;
			print("network error: " + vendorID);
		}
	};

	void network() throws Exception {
		print("== network location");
		NetworkLocationService networkService = new NetworkLocationService();
		// The answer is stored before the service is installed, so it is ready as soon as a
		// request reaches the service.
		networkService.setLocation(location(52.52, 13.405, 0));
		install(app, ServiceName.NETWORK_LOCATION_SERVICE_PROVIDER, networkService);
		INetworkLocationProvider network = pal.getRemoteNetworkLocationProvider();
		print("provider: " + network.getClass().getSimpleName());
		network.Init(networkListener, "example-key");
		print("requestLocationFix before connect: " + network.requestLocationFix());
		print("in progress before connect: " + network.isInProgress());
		idle();
		// Init runs again after the idle, now that the connection has landed. The first Init and
		// the first request ran before connect.
		network.Init(networkListener, "example-key");
		print("second request: " + network.requestLocationFix() + ", in progress " + network.isInProgress());
		network.cancel();
		// This snapshot is taken after cancel but before the idle that would deliver pending
		// answers. The printed difference is 0 if the cancel kept the answer from arriving.
		int before = networkAnswers;
		idle();
		print("after cancel, answers that arrived: " + (networkAnswers - before));
		// The key goes to the service when the provider connects: the services restart to take an empty one.
		// The listener is kept from the cancelled request and added again, so it hears the answer twice.
		network.Init(networkListener, "");
		// Killing the services before the idle makes the provider see a disconnect, and the idle
		// lets its reconnect land before the next request.
		killServices(app);
		idle();
		print("request with an empty key: " + network.requestLocationFix());
		// A final idle delivers the answers to the request made with an empty key.
		idle();
	}

	void tiles() throws Exception {
		print("== image tile cache");
		TileService tileService = new TileService();
		install(app, ServiceName.TILE_SERVICE, tileService);
		ITileCache cache = pal.getImageTileCache();
		// The cache is opened and the looper idled before any put, so the cache's bind has landed
		// first.
		cache.open();
		idle();
		// The three keys share the tile coordinates and differ only in prefix. The loop gives them
		// sizes 10, 11 and 12 by index, so each printed length identifies its put.
		String[] keys = {"road/12/2200/1343", "satellite/12/2200/1343", "custom_base_map/12/2200/1343"};
		for (int i = 0; i < keys.length; i++) {
			cache.putTile(keys[i], new byte[10 + i]);
		}
		for (String key : keys) {
			// The service object is asked directly: a non-null tile there means the put crossed to
			// the service, otherwise the cache kept the tile itself.
			print(key + ": " + cache.getTile(key).length + " bytes, held by "
					+ (tileService.getTile(key) != null ? "the tile service" : "the local cache"));
		}
		print("removeTile road/12/2200/1343: " + cache.removeTile(keys[0]));
		print("removeTile custom_base_map/12/2200/1343: " + cache.removeTile(keys[2]));
		// The custom tile is put again with 7 bytes after its removal, so the size printed next
		// includes it.
		cache.putTile(keys[2], new byte[7]);
		print("size: " + cache.getSize());
		cache.reset();
		// String concatenation prints a null tile as "null" instead of throwing.
		print("after reset: road tile " + cache.getTile(keys[0]) + ", size " + cache.getSize());
		cache.close();
	}

	final RemoteQALogUploadListener qaLogListener = new RemoteQALogUploadListener() {
		public void onRequestStart() {
			print("upload started");
		}

		public void onRequestComplete() {
			print("upload complete");
		}

		public void onRequestError(int errorCode) {
			print("upload error: " + errorCode);
		}

		public void onRequestTimedOut() {
			print("upload timed out");
		}

		public void onRequestProgress(int percentage) {
			print("upload progress: " + percentage + "%");
		}

		public void onRequestCancelled() {
			print("upload cancelled");
		}

		public void uploadComplete(String logId, int logCount) {
			print("uploaded log " + logId + " with " + logCount + " lines");
		}
	};

	void qaLog() throws Exception {
		print("== QA log upload");
		// The first call passes a null listener. The second passes a listener while no QA log
		// service is installed yet.
		print("handler without a listener: " + pal.getRemoteQALogHandler(null));
		print("handler with nothing installed: " + pal.getRemoteQALogHandler(qaLogListener));
		QALogUploadService qaLogService = new QALogUploadService();
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, qaLogService);
		// The cast relies on the installed service making the pal return the remote handler. Any
		// other handler type would fail here with ClassCastException.
		RemoteQALogUploadHandler handler = (RemoteQALogUploadHandler) pal.getRemoteQALogHandler(qaLogListener);
		// The connection has not been delivered yet. The catch turns the IllegalStateException
		// from an upload made before connect into a printed line.
		try {
			handler.startRequestUpload();
		} catch (IllegalStateException e) {
			print("upload before connect: " + e.getMessage());
		}
		idle();
		print("QA log enabled: " + handler.isQalogEnabled());
		qaLogService.addLine("route computed");
		qaLogService.addLine("tile fetched");
		qaLogService.addLine("fix received");
		// Three lines are added before the first upload, and the idle after it delivers that
		// upload's callbacks.
		handler.startRequestUpload();
		idle();
		qaLogService.addLine("search done");
		// The fourth line's upload is checked and cancelled before any idle, so the cancel is
		// issued while its callbacks are still waiting on the main looper.
		handler.startRequestUpload();
		print("in progress: " + handler.isRequestInProgress());
		handler.cancelRequest();
		idle();
		print("in progress after cancel: " + handler.isRequestInProgress());
		handler.destroy();
	}

	void serviceWatch() throws Exception {
		print("== service watch");
		// The ServiceManager listener is set through a static method and stays set after this
		// section ends.
		ServiceManager.setServiceListener(new ServiceStateListener() {
			public void onServiceError(int errorCode) {
				print("service error: " + errorCode);
			}
		});
		// A new provider is needed because gps() destroyed its own. The GPS service installed by
		// gps() is still in place, so this provider binds to it.
		IGPSLocationProvider gps = pal.getGPSProvider();
		gps.init(gpsListener);
		idle();
		print("the services' process dies; bound connections: " + shadowOf(app).getBoundServiceConnections().size());
		killServices(app);
		// After the kill, the idle lets the rebind land; the connection count printed next shows
		// the connections that are bound again.
		idle();
		print("bound connections after the rebind: " + shadowOf(app).getBoundServiceConnections().size());
		print("a new request on the GPS provider after the rebind:");
		gps.getOneFix(5000);
		print("the GPS action becomes unbindable, and the services' process dies again");
		// After this, Robolectric refuses any bind with the GPS action. The kill and idle that
		// follow make the rebind attempt fail, and the failure shows through the ServiceManager
		// listener if that listener is told.
		shadowOf(app).declareActionUnbindable(ServiceName.GPS_LOCATION_SERVICE_PROVIDER);
		killServices(app);
		idle();
	}
}
