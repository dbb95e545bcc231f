/*
 * Routes map tile storage between a local ITileCache and a remote tile service cache, which it
 * looks up from ProxyMapTileCache.getTileCache on every call. Tiles whose key type is a custom
 * base or overlay map always go to the local cache. Every other put, get and remove goes to the
 * remote cache when one is returned, and to the local cache otherwise. The open, setMaxRecords,
 * reset, close and getSize calls go to both caches, local first, using a no-op DummyTileCache when
 * no remote cache exists. A service that connects or disconnects between calls therefore changes
 * where later tiles land.
 */
package com.alvatec.remote.pal;

import android.content.Context;

import com.navbuilder.nb.maptile.MapTile;
import com.navbuilder.pal.store.ITileCache;
import com.navbuilder.pal.store.NimStoreException;

class NBIMapTileCache implements ITileCache {
    
    /**
     * Shared no-op cache used for the lifecycle calls when no tile service is bound. Its tile
     * operations throw, but getSafeRemoteCache only ever reaches its no-op and size methods.
     */
    private static final DummyTileCache dummyCache = new DummyTileCache();
    
    private final Context context;
    
    private final ITileCache local;
    
    /**
     * Both arguments are required; a null for either throws NullPointerException before any field
     * is set.
     */
    public NBIMapTileCache(Context context, ITileCache local) {
        if (context == null || local == null) {
            throw new NullPointerException();
        }
        
        this.context = context;
        this.local = local;
    }
    
    /**
     * Used for single-tile operations. It prefers the remote cache and returns the local one only
     * when getRemoteCache yields null, so a tile is stored in one place, not both.
     */
    private ITileCache getAvailableCache() {
        ITileCache remote = getRemoteCache();
        return (remote == null) ? local : remote;
    }
    
    /**
     * The result can change between calls, because ProxyMapTileCache returns null while the tile
     * service is unavailable or unbound.
     */
    private ITileCache getRemoteCache() {
        return ProxyMapTileCache.getTileCache(context);
    }
    
    /**
     * Used for calls that must reach both stores; substituting dummyCache spares every caller a
     * null check.
     */
    private ITileCache getSafeRemoteCache() {
        ITileCache remote = getRemoteCache();
        return (remote == null) ? dummyCache : remote;
    }
    
    public void open() throws NimStoreException {
        // The local cache is opened first; if it throws NimStoreException, the remote open is
        // skipped.
        local.open();
        getSafeRemoteCache().open();
    }

    public void putTile(String key, byte[] processedData) throws NimStoreException {
        // Custom layer keys bypass the remote cache, so getTile and removeTile look for the same
        // key locally too.
        if (isCustomLayerTile(key)) {
            local.putTile(key, processedData);
        } else {
            getAvailableCache().putTile(key, processedData);
        }
    }

    public byte[] getTile(String key) throws NimStoreException {
        byte[] value;
        
        if (isCustomLayerTile(key)) {
            value = local.getTile(key);
        } else {
            value = getAvailableCache().getTile(key);
        }
        
        return value;
    }

    public boolean removeTile(String key) throws NimStoreException {
        boolean value;
        
        if (isCustomLayerTile(key)) {
            value = local.removeTile(key);
        } else {
            value = getAvailableCache().removeTile(key);
        }
        
        return value;
    }

    public void setMaxRecords(int maxRecords) throws NimStoreException {
        local.setMaxRecords(maxRecords);
        getSafeRemoteCache().setMaxRecords(maxRecords);
    }

    public void reset() {
        local.reset();
        getSafeRemoteCache().reset();
    }

    public void close() throws NimStoreException {
        local.close();
        getSafeRemoteCache().close();
    }

    /**
     * The total is the local size plus the remote size; the remote cache counts 0, as the tile
     * service has no size call.
     */
    public long getSize() {
        long size = 0;
        
        size += local.getSize();
        size += getSafeRemoteCache().getSize();
        
        return size;
    }
    
    // Custom layer tiles are always kept in the local cache
    private static boolean isCustomLayerTile(String key) {
        // A null or unknown type matches neither name, because equalsIgnoreCase returns false for
        // null. Case is ignored, so a type such as "CUSTOM_BASE_MAP" also counts.
        String type = MapTile.getTypeByKey(key);
        
        return "custom_base_map".equalsIgnoreCase(type) ||
                "custom_overlay_map".equalsIgnoreCase(type);
    }
    
    /**
     * Lifecycle calls do nothing and getSize reports 0, while putTile, getTile and removeTile
     * throw RuntimeException.
     */
    private static class DummyTileCache implements ITileCache {

        public DummyTileCache() {
            
        }
        
        @Override
        public void open() throws NimStoreException {
            
        }

        @Override
        public void putTile(String key, byte[] processedData) throws NimStoreException {
            throw new RuntimeException();
        }

        @Override
        public byte[] getTile(String key) throws NimStoreException {
            throw new RuntimeException();
        }

        @Override
        public boolean removeTile(String key) throws NimStoreException {
            throw new RuntimeException();
        }

        @Override
        public long getSize() {
            return 0;
        }

        @Override
        public void setMaxRecords(int maxRecords) throws NimStoreException {
            
        }

        @Override
        public void reset() {
            
        }

        @Override
        public void close() throws NimStoreException {
            
        }

    }

}
