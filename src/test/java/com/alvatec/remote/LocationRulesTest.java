/*
 * Pins down how the GPS and network proxies treat calls made before and after their service
 * connects. The GPS tests install RecordingGPSService, which logs what the proxy passes on. The
 * queue's replay order, its dropping of repeated kinds and its clearing by stop or destroy can
 * then be read from calls. The network tests install RecordingNetworkService with a fixed location
 * and check that the key and an early request reach the service, and that a listener hears one fix
 * per registration. Each helper leaves idle() to the test, which sets where the connection
 * happens.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.install;
import static com.alvatec.remote.example.RemoteExample.killServices;
import static com.alvatec.remote.example.RemoteExample.location;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.alvatec.remote.location.INetworkLocationServiceListener;
import com.alvatec.remote.location.ProxyGPSLocationProvider;
import com.alvatec.remote.stubs.GPSLocationService;
import com.alvatec.remote.stubs.NetworkLocationService;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.INetworkLocationListener;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.location.NBLocation;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The request queue and the GPS and network proxies, before and after the service connects. */
public class LocationRulesTest extends RemoteTestBase {

	/**
	 * Logs the calls the proxy makes instead of sending fixes: neither override calls super, so no
	 * listener hears anything. answer sets what requestLocationFix returns, and fail makes it
	 * throw RemoteException.
	 */
	static class RecordingGPSService extends GPSLocationService {
		final List<String> calls = new ArrayList<String>();
		boolean answer = true;
		boolean fail;

		@Override
		public void getOneFix(long timeoutInMilliseconds) throws RemoteException {
			calls.add("one fix " + timeoutInMilliseconds);
		}

		@Override
		public boolean requestLocationFix() throws RemoteException {
			if (fail) {
				throw new RemoteException();
			}
			calls.add("location fix");
			return answer;
		}
	}

	final RecordingGPSService gpsService = new RecordingGPSService();

	/**
	 * Installs, gets and inits the provider but does not idle(), so calls a test makes before its
	 * own idle() are made while the service is not yet connected.
	 */
	IGPSLocationProvider gps() {
		install(app, ServiceName.GPS_LOCATION_SERVICE_PROVIDER, gpsService);
		IGPSLocationProvider gps = pal.getGPSProvider();
		gps.init(events);
		return gps;
	}

	@Test
	public void queuedCallsAreReplayedInOrderOnePerKind() {
		IGPSLocationProvider gps = gps();
		gps.getOneFix(1);
		gps.requestLocationFix();
		gps.getOneFix(2);
		gps.requestLocationFix();
		idle();
		// The queue keeps the first call of each kind. getOneFix(1), requestLocationFix,
		// getOneFix(2), requestLocationFix replays as "one fix 1" then "location fix"; the second
		// of each kind is dropped.
		assertEquals(asList("one fix 1", "location fix"), gpsService.calls);
	}

	@Test
	public void aStopBeforeConnectCancelsTheQueuedFixButNotAOneTimeFix() {
		IGPSLocationProvider gps = gps();
		gps.requestLocationFix();
		gps.getOneFix(3);
		// stopLocationFix removes the queued requestLocationFix but leaves getOneFix(3), so only
		// "one fix 3" is replayed.
		gps.stopLocationFix();
		idle();
		assertEquals(asList("one fix 3"), gpsService.calls);
	}

	@Test
	public void requestLocationFixAnswersTrueQueuedThenTheServicesAnswer() {
		IGPSLocationProvider gps = gps();
		// Unconnected, the call is queued and answers true. After idle(), each answer comes from
		// the service: true, then false when answer is false, then false again when the service
		// throws RemoteException.
		assertTrue(gps.requestLocationFix());
		idle();
		assertTrue(gps.requestLocationFix());
		gpsService.answer = false;
		assertFalse(gps.requestLocationFix());
		gpsService.answer = true;
		gpsService.fail = true;
		assertFalse(gps.requestLocationFix());
	}

	@Test
	public void timeSinceLastFixKeepsItsLastValueOnceUnconnected() throws Exception {
		IGPSLocationProvider gps = gps();
		idle();
		// The service records the fix time from SystemClock here even though tracking is off.
		gpsService.setLocation(location(1, 2, 3));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// idleFor advances the clock by 300 ms, so the service reports 300.
		assertEquals(300, gps.getTimeSinceLastFix());
		killServices(app);
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		// After the kill the clock moves another 300 ms, yet the proxy still answers 300, its last
		// value from the service, not 600.
		assertEquals(300, gps.getTimeSinceLastFix());
	}

	@Test
	public void destroyBeforeConnectDropsTheQueue() {
		IGPSLocationProvider gps = gps();
		gps.requestLocationFix();
		gps.getOneFix(4);
		// destroy before the connection drops both queued calls, so nothing reaches the service
		// once it connects.
		gps.destroy();
		idle();
		assertTrue(gpsService.calls.isEmpty());
	}

	@Test
	public void destroyUnbindsSoTheNextProviderHoldsTheOnlyBinding() {
		IGPSLocationProvider gps = gps();
		idle();
		gps.destroy();
		IGPSLocationProvider next = pal.getGPSProvider();
		idle();
		assertNotSame(gps, next);
		// The old provider's binding is gone after destroy, so the new, distinct provider holds
		// the only connection left.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void mockLocationsAreAllowedOnlyForTheSetting1() {
		ProxyGPSLocationProvider gps = new ProxyGPSLocationProvider(app);
		// systemAllowMockLocation reads Settings.Secure.ALLOW_MOCK_LOCATION: 1 gives true and 0
		// gives false.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
		assertTrue(gps.systemAllowMockLocation());
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
		assertFalse(gps.systemAllowMockLocation());
	}

	/**
	 * Records the key that the proxy passes to init, then behaves as NetworkLocationService.
	 */
	static class RecordingNetworkService extends NetworkLocationService {
		String apiKey;

		@Override
		public void init(INetworkLocationServiceListener listener, String apiKey) {
			this.apiKey = apiKey;
			super.init(listener, apiKey);
		}
	}

	final RecordingNetworkService networkService = new RecordingNetworkService();

	INetworkLocationProvider network() {
		// The location is set before install, so any fix sent is 52.5. Init with "early-key" comes
		// before idle(), so it is made unconnected.
		networkService.setLocation(location(52.5, 13.4, 0));
		install(app, ServiceName.NETWORK_LOCATION_SERVICE_PROVIDER, networkService);
		INetworkLocationProvider network = pal.getRemoteNetworkLocationProvider();
		network.Init(events, "early-key");
		return network;
	}

	@Test
	public void theKeyAndARequestBeforeConnectAreReplayedToAOneShotListener() {
		INetworkLocationProvider network = network();
		assertTrue(network.requestLocationFix());
		idle();
		// After idle(), the service holds the key given before the connection, and the queued
		// request delivered one fix.
		assertEquals("early-key", networkService.apiKey);
		assertEquals(asList("fix 52.5"), events);
		network.requestLocationFix();
		idle();
		// The second request adds nothing: the listener heard its one fix and was not registered
		// again.
		assertEquals(asList("fix 52.5"), events);
	}

	@Test
	public void aListenerThatCallsInitFromItsCallbackHearsTheNextFix() {
		INetworkLocationProvider network = network();
		INetworkLocationListener again = new INetworkLocationListener() {
			public void locationUpdated(NBLocation location) {
				events.add("again " + location.getLatitude());
				network.Init(this, "early-key");
			}
			public void providerStateChanged(int state) { }
			public void onLocationError(int error) { }
		};
		// This second Init adds again beside events, so the first fix reaches events and then
		// again. Only again calls Init from its callback, so it alone hears the second fix,
		// registering itself once more.
		network.Init(again, "early-key");
		idle();
		network.requestLocationFix();
		idle();
		network.requestLocationFix();
		idle();
		assertEquals(asList("fix 52.5", "again 52.5", "again 52.5"), events);
	}

	@Test
	public void cancelBeforeConnectDropsTheReplay() {
		INetworkLocationProvider network = network();
		network.requestLocationFix();
		// cancel before connecting removes the queued request, so no fix arrives and the service
		// never starts one.
		network.cancel();
		idle();
		assertTrue(events.isEmpty());
		assertFalse(networkService.isInProgress());
	}
}
