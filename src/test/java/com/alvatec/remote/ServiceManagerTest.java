/*
 * Checks how ServiceManagerImpl reacts when bound services disconnect. The @Before step binds two
 * services through the PAL. Each test then drives a disconnect, a kill with a failing or
 * impossible rebind, or one client's destroy. Outcomes are read from Robolectric's bound and
 * unbound connection lists and from the error codes given to ServiceManager's listener.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.SERVICES_PACKAGE;
import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.install;
import static com.alvatec.remote.example.RemoteExample.killServices;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvatec.remote.stubs.GPSLocationService;
import com.alvatec.remote.stubs.TileService;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ServiceManagerImpl's watch over the bound services when one of them dies. */
public class ServiceManagerTest extends RemoteTestBase {

	final List<Integer> errors = new ArrayList<Integer>();

	/**
	 * Binds the GPS and tile services through the PAL and sets the error listener. There is no
	 * idle() here, so each test decides whether the connections have been made.
	 */
	@Before
	public void bindTwoServices() throws Exception {
		ServiceManager.setServiceListener(errors::add);
		install(app, ServiceName.GPS_LOCATION_SERVICE_PROVIDER, new GPSLocationService());
		install(app, ServiceName.TILE_SERVICE, new TileService());
		pal.getGPSProvider();
		pal.getImageTileCache().open();
	}

	@Test
	public void aDisconnectBeforeTheConnectionIsIgnored() {
		// onServiceDisconnected arrives before any onServiceConnected; the manager must neither
		// unbind nor rebind, so both connections stay bound.
		shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
		assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
		assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void afterAFailedRebindTheReboundAreUnboundAndTheErrorIsPosted() {
		idle();
		shadowOf(app).declareActionUnbindable(ServiceName.TILE_SERVICE);
		killServices(app);
		// Once both are connected, the kill makes the manager bind again. The tile rebind fails,
		// and right away every connection, the rebound GPS one included, is unbound.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		idle();
		// The error reaches the listener only after idle(), and only once.
		assertEquals(asList(ServiceStateListener.ERROR_CANNOT_BIND_TO_SERVICE), errors);
	}

	@Test
	public void aClientThatUnbindsLeavesTheOthersBound() {
		idle();
		pal.getGPSProvider().destroy();
		idle();
		// Destroying the GPS provider unbinds only its connection; the tile connection stays and
		// no error is raised.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertTrue(errors.isEmpty());
	}

	@Test
	public void noRebindIsTriedWhenTheServiceIsNoLongerInstalled() {
		idle();
		// Robolectric no longer resolves the tile action, so after the kill no rebind is tried.
		// Nothing is left bound, and with no failed bind, errors stays empty.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(ServiceName.TILE_SERVICE), SERVICES_PACKAGE);
		killServices(app);
		idle();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertTrue(errors.isEmpty());
	}
}
