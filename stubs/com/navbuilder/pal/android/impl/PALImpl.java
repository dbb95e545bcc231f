/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers.
 * The SDK's own Android PAL: its tile cache keeps tiles in memory; its GPS and network providers stand in for the
 * device's own location, which is not rebuilt, and do nothing. */
package com.navbuilder.pal.android.impl;

import android.content.Context;

import com.navbuilder.pal.gps.IGPSLocationListener;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.INetworkLocationListener;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.location.NBLocation;
import com.navbuilder.pal.store.ITileCache;

import java.util.HashMap;
import java.util.Map;

public class PALImpl {

	private final Context context;
	private ITileCache imageTileCache;
	private IGPSLocationProvider gpsProvider;
	private INetworkLocationProvider networkLocationProvider;

	public PALImpl(Context context) {
		this.context = context;
	}

	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	public ITileCache getImageTileCache() {
		if (imageTileCache == null) {
			imageTileCache = new MemoryTileCache();
		}
		return imageTileCache;
	}

	public IGPSLocationProvider getGPSProvider() {
		if (gpsProvider == null) {
			gpsProvider = new LocalGPSLocationProvider();
		}
		return gpsProvider;
	}

	public INetworkLocationProvider getRemoteNetworkLocationProvider() {
		if (networkLocationProvider == null) {
			networkLocationProvider = new LocalNetworkLocationProvider();
		}
		return networkLocationProvider;
	}

	private static class MemoryTileCache implements ITileCache {

		private final Map<String, byte[]> tiles = new HashMap<String, byte[]>();

		public void open() {
		}

		public void putTile(String key, byte[] processedData) {
			tiles.put(key, processedData);
		}

		public byte[] getTile(String key) {
			return tiles.get(key);
		}

		public boolean removeTile(String key) {
			return tiles.remove(key) != null;
		}

		public long getSize() {
			long size = 0;
			for (byte[] tile : tiles.values()) {
				size += tile.length;
			}
			return size;
		}

		public void setMaxRecords(int maxRecords) {
		}

		public void reset() {
			tiles.clear();
		}

		public void close() {
		}
	}

	private static class LocalGPSLocationProvider implements IGPSLocationProvider {

		public boolean init(IGPSLocationListener listener) {
			return false;
		}

		public void getOneFix(long timeoutInMilliseconds) {
		}

		public boolean requestLocationFix() {
			return false;
		}

		public boolean stopLocationFix() {
			return false;
		}

		public long getTimeSinceLastFix() {
			return 0;
		}

		public NBLocation getLastLocationFix() {
			return null;
		}

		public boolean isEnabled() {
			return false;
		}

		public int getGpsStatus() {
			return 0;
		}

		public boolean isGpsWarm() {
			return false;
		}

		public int getNumberOfSatellites() {
			return 0;
		}

		public void destroy() {
		}
	}

	private static class LocalNetworkLocationProvider implements INetworkLocationProvider {

		public void Init(INetworkLocationListener listener, String APIKey) {
		}

		public boolean requestLocationFix() {
			return false;
		}

		public boolean isInProgress() {
			return false;
		}

		public void cancel() {
		}

		public long getLocationCacheSize() {
			return 0;
		}
	}
}
