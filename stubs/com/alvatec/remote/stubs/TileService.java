/* Stand-in for the remote tile service of another app: a tile store in memory. */
package com.alvatec.remote.stubs;

import com.alvatec.remote.ITileService;

import java.util.HashMap;
import java.util.Map;

public class TileService extends ITileService.Stub {

	private final Map<String, byte[]> tiles = new HashMap<String, byte[]>();

	@Override
	public void putTile(String key, byte[] data) {
		tiles.put(key, data);
	}

	@Override
	public byte[] getTile(String key) {
		return tiles.get(key);
	}

	@Override
	public void reset() {
		tiles.clear();
	}
}
