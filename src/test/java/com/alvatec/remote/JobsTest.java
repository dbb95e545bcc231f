/*
 * Runs each remote job end to end. A test installs a service from the stubs package under its
 * ServiceName, asks the PAL for the matching provider, cache or handler, and checks what reaches
 * the service and what the shared Events list records. Calls made before idle() are issued before
 * the connection exists, so several tests show them being passed on later. The last two tests
 * cover the PAL's own parts when nothing is installed, and a service that dies, is bound again and
 * then fails to bind, which is reported through ServiceManager's listener.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.install;
import static com.alvatec.remote.example.RemoteExample.killServices;
import static com.alvatec.remote.example.RemoteExample.location;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alvatec.remote.location.ProxyGPSLocationProvider;
import com.alvatec.remote.location.ProxyNetworkLocationProvider;
import com.alvatec.remote.stubs.GPSLocationService;
import com.alvatec.remote.stubs.NetworkLocationService;
import com.alvatec.remote.stubs.QALogUploadService;
import com.alvatec.remote.stubs.TileService;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.store.ITileCache;
import com.navbuilder.pal.utils.IRemoteQALogHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** One test a job, through PALImplRemotable and ServiceManager, each call crossing as parcels. */
public class JobsTest extends RemoteTestBase {

	@Test
	public void gpsFixesReachTheListenerOnceTheServiceConnects() throws Exception {
		// The service is installed before the PAL is asked, so getGPSProvider returns the proxy;
		// withNothingInstalledThePALsOwnPartsServe shows that without an install it does not.
		GPSLocationService service = new GPSLocationService();
		install(app, ServiceName.GPS_LOCATION_SERVICE_PROVIDER, service);
		IGPSLocationProvider gps = pal.getGPSProvider();
		assertTrue(gps instanceof ProxyGPSLocationProvider);
		// init and requestLocationFix come before idle(), so they are issued before the service
		// has connected; the single event at the end proves the proxy passed them on afterwards.
		gps.init(events);
		gps.requestLocationFix();
		idle();
		// GPSLocationService.setLocation sends to listeners only while tracking, and only
		// requestLocationFix turns tracking on, so this fix reaching events shows the request got
		// through. The earlier requestLocationFix sent nothing because no location was set yet.
		service.setLocation(location(48.5, 11.5, 6));
		assertEquals(asList("fix 48.5"), events);
		// Both values come from the fix just set: latitude 48.5, and the third argument of
		// location(), 6, read back as the satellite count.
		assertEquals(48.5, gps.getLastLocationFix().getLatitude(), 0);
		assertEquals(6, gps.getNumberOfSatellites());
	}

	@Test
	public void networkFixReachesTheListener() {
		NetworkLocationService service = new NetworkLocationService();
		service.setLocation(location(52.5, 13.4, 0));
		install(app, ServiceName.NETWORK_LOCATION_SERVICE_PROVIDER, service);
		INetworkLocationProvider network = pal.getRemoteNetworkLocationProvider();
		assertTrue(network instanceof ProxyNetworkLocationProvider);
		network.Init(events, "key");
		idle();
		// requestLocationFix and isInProgress answer true at once, but the fix is expected only
		// after the following idle(), so it arrives after the call rather than inside it.
		assertTrue(network.requestLocationFix());
		assertTrue(network.isInProgress());
		idle();
		assertEquals(asList("fix 52.5"), events);
	}

	@Test
	public void imageTilesGoToTheTileService() throws Exception {
		TileService service = new TileService();
		install(app, ServiceName.TILE_SERVICE, service);
		ITileCache cache = pal.getImageTileCache();
		cache.open();
		idle();
		// The tile is checked in the service right away, with no idle(), so once open has
		// connected, writes go straight through and reads come back from the service.
		cache.putTile("road/1/2/3", new byte[] {7, 8});
		assertArrayEquals(new byte[] {7, 8}, service.getTile("road/1/2/3"));
		assertArrayEquals(new byte[] {7, 8}, cache.getTile("road/1/2/3"));
		// reset clears the tile in the service too.
		cache.reset();
		assertNull(service.getTile("road/1/2/3"));
	}

	@Test
	public void qaLogIsUploadedAndReported() {
		QALogUploadService service = new QALogUploadService();
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, service);
		// A null listener gives no handler at all, even with the service installed.
		assertNull(pal.getRemoteQALogHandler(null));
		IRemoteQALogHandler handler = pal.getRemoteQALogHandler(events);
		idle();
		// Two lines are added, which is where the 2 in "uploaded 2" comes from.
		service.addLine("one");
		service.addLine("two");
		assertTrue(handler.startRequestUpload());
		assertTrue(handler.isRequestInProgress());
		idle();
		assertEquals(asList("start", "progress 100", "uploaded 2", "complete"), events);
	}

	@Test
	public void withNothingInstalledThePALsOwnPartsServe() throws Exception {
		IGPSLocationProvider gps = pal.getGPSProvider();
		INetworkLocationProvider network = pal.getRemoteNetworkLocationProvider();
		// With no service installed, the PAL gives its own providers: neither is null nor a proxy,
		// and no QA log handler exists.
		assertFalse(gps == null || gps instanceof ProxyGPSLocationProvider);
		assertFalse(network == null || network instanceof ProxyNetworkLocationProvider);
		assertNull(pal.getRemoteQALogHandler(events));
		ITileCache cache = pal.getImageTileCache();
		cache.putTile("road/1/2/3", new byte[] {1, 2, 3});
		assertEquals(3, cache.getTile("road/1/2/3").length);
		// The local cache counts stored bytes: the one 3-byte tile gives 3.
		assertEquals(3, cache.getSize());
	}

	@Test
	public void aDeadServiceIsReboundAndAFailedRebindIsReported() throws Exception {
		List<Integer> errors = new ArrayList<Integer>();
		// Each error code that ServiceManager reports is appended to errors.
		ServiceManager.setServiceListener(errors::add);
		GPSLocationService service = new GPSLocationService();
		service.setLocation(location(40.0, 2.0, 4));
		install(app, ServiceName.GPS_LOCATION_SERVICE_PROVIDER, service);
		IGPSLocationProvider gps = pal.getGPSProvider();
		gps.init(events);
		idle();
		// After the kill and an idle(), the service is bound again. getOneFix then reaches it and
		// the still registered listener, and the service answers with its set fix 40.0 whether or
		// not tracking is on.
		killServices(app);
		idle();
		gps.getOneFix(100);
		assertEquals(asList("fix 40.0"), events);
		// From here Robolectric refuses to bind this action, so the next rebind fails.
		shadowOf(app).declareActionUnbindable(ServiceName.GPS_LOCATION_SERVICE_PROVIDER);
		killServices(app);
		// The failure is not reported inside killServices; errors stays empty until the following
		// idle() delivers ERROR_CANNOT_BIND_TO_SERVICE, once.
		assertTrue(errors.isEmpty());
		idle();
		assertEquals(asList(ServiceStateListener.ERROR_CANNOT_BIND_TO_SERVICE), errors);
	}
}
