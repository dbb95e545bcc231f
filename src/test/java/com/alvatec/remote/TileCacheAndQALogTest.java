/*
 * Tests which tiles NBIMapTileCache sends to the tile service and which it keeps. It also tests
 * how RemoteQALogUploadHandler behaves unconnected, after destroy, and when the service throws or
 * reports an error. Each test installs a service and takes the cache or handler from the PAL;
 * idle() marks where it has connected.
 */
package com.alvatec.remote;

import static com.alvatec.remote.example.RemoteExample.idle;
import static com.alvatec.remote.example.RemoteExample.install;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.RemoteException;

import com.alvatec.remote.qalog.RemoteQALogUploadHandler;
import com.alvatec.remote.stubs.QALogUploadService;
import com.alvatec.remote.stubs.TileService;
import com.navbuilder.pal.store.ITileCache;
import com.navbuilder.pal.utils.IRemoteQALogHandler;

import org.junit.Test;

/** Where NBIMapTileCache keeps each tile, and RemoteQALogUploadHandler's error paths. */
public class TileCacheAndQALogTest extends RemoteTestBase {

	@Test
	public void customLayerTilesStayLocalWhileBoundAndTheSizeCountsThem() throws Exception {
		TileService service = new TileService();
		install(app, ServiceName.TILE_SERVICE, service);
		ITileCache cache = pal.getImageTileCache();
		cache.open();
		idle();
		// Tiles whose layer is custom_base_map or CUSTOM_OVERLAY_MAP, written as shown, stay
		// local; the road tile goes to the service.
		cache.putTile("road/1/1/1", new byte[2]);
		cache.putTile("custom_base_map/1/1/1", new byte[] {1, 2, 3});
		cache.putTile("CUSTOM_OVERLAY_MAP/1/1/1", new byte[4]);
		assertNotNull(service.getTile("road/1/1/1"));
		assertNull(service.getTile("custom_base_map/1/1/1"));
		assertNull(service.getTile("CUSTOM_OVERLAY_MAP/1/1/1"));
		assertArrayEquals(new byte[] {1, 2, 3}, cache.getTile("custom_base_map/1/1/1"));
		// getSize counts only the local tiles: 3 + 4 bytes gives 7, and the 2-byte road tile held
		// by the service is not counted.
		assertEquals(7, cache.getSize());
	}

	@Test
	public void requestsBeforeConnectThrowIllegalState() {
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, new QALogUploadService());
		IRemoteQALogHandler handler = pal.getRemoteQALogHandler(events);
		// No idle() has run, so the handler is unconnected and each request method throws
		// IllegalStateException instead of being queued.
		assertThrows(IllegalStateException.class, handler::startRequestUpload);
		assertThrows(IllegalStateException.class, handler::cancelRequest);
		assertThrows(IllegalStateException.class, handler::isRequestInProgress);
	}

	@Test
	public void destroyUnbindsTheHandler() {
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, new QALogUploadService());
		RemoteQALogUploadHandler handler = (RemoteQALogUploadHandler) pal.getRemoteQALogHandler(events);
		idle();
		handler.destroy();
		// destroy unbinds at once, with no idle(), and the handler then behaves as unconnected.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertThrows(IllegalStateException.class, handler::startRequestUpload);
	}

	@Test
	public void aRemoteExceptionComesOutAsRuntimeException() {
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, new QALogUploadService() {
			@Override
			public void startRequest() throws RemoteException {
				throw new RemoteException("upload server gone");
			}
		});
		IRemoteQALogHandler handler = pal.getRemoteQALogHandler(events);
		idle();
		RuntimeException e = assertThrows(RuntimeException.class, handler::startRequestUpload);
		// The RemoteException is kept as the cause of the RuntimeException.
		assertTrue(e.getCause() instanceof RemoteException);
	}

	@Test
	public void anUploadErrorHandsOnItsErrorCode() {
		install(app, ServiceName.QALOG_UPLOAD_HANDLER, new QALogUploadService());
		IRemoteQALogHandler handler = pal.getRemoteQALogHandler(events);
		idle();
		// No lines were added, so the service follows "start" with onRequestError and
		// ERROR_NO_LOGS, which Events records as "error" plus the code.
		handler.startRequestUpload();
		idle();
		assertEquals(asList("start", "error " + QALogUploadService.ERROR_NO_LOGS), events);
	}
}
