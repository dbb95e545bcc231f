/*
 * Exposes a remote tile service (ITileService) as an ITileCache. getTileCache keeps one
 * process-wide instance, created only when a service answering the TILE_SERVICE intent is
 * installed and the bind request is accepted; otherwise it returns null. Binding is asynchronous:
 * until onServiceConnected stores the service interface, putTile and reset do nothing and getTile
 * returns null. On disconnection the service and the shared instance are both cleared, so the next
 * getTileCache call tries to bind again. RemoteExceptions are printed and swallowed rather than
 * passed to callers.
 */
package com.alvatec.remote.pal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.navbuilder.pal.store.ITileCache;
import com.navbuilder.pal.store.NimStoreException;
import com.alvatec.remote.ITileService;
import com.alvatec.remote.ServiceName;
import com.alvatec.remote.config.RemoteLog;
import com.alvatec.remote.internal.ServiceManagerImpl;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ProxyMapTileCache implements ITileCache, ServiceConnection {

    public static final String TAG = "ProxyMapTileCache";

    ArrayBlockingQueue<TileParameter> mQueue;

    /**
     * Bundles an operation code (PUT_OPER or GET_OPER), a tile key and its data into one value.
     */
    public static class TileParameter {
        public static final int PUT_OPER = 1;
        public static final int GET_OPER = 2;

        int mOper;
        String mKey;
        byte[] mData;

        public TileParameter(int oper, String key, byte[] data) {
            mOper = oper;
            mKey = key;
            mData = data;
        }

        public int getOper() {
            return mOper;
        }

        public String getKey() {
            return mKey;
        }

        public byte[] getData() {
            return mData;
        }
    }

    /**
     * Shared instance returned by getTileCache. It is set only after a successful bind request and
     * reset to null by onServiceDisconnected.
     */
    private static ProxyMapTileCache mSelf = null;

    public static ITileCache getTileCache(Context context) {
        // If the service is missing or the bind fails, nothing is kept, so every later call
        // repeats the check and the bind attempt.
        if (mSelf == null) {
            ProxyMapTileCache ptc = new ProxyMapTileCache(context);
            if (ptc.isServiceAvailable() && ptc.bindToMapTileService()) {
                mSelf = ptc;
            }
        }
        return mSelf;
    }

    Context mContext;

    public ProxyMapTileCache(Context context) {
        // Holds the application context, because the instance is kept in a static field and must
        // not retain the caller's context.
        mContext = context.getApplicationContext();
    }

    boolean bindToMapTileService() {
        return ServiceManagerImpl.getInstance().bindToService(ServiceName.TILE_SERVICE, mContext, this);
    }

    boolean isServiceAvailable() {
        PackageManager packageManager = mContext.getPackageManager();
        // Asks the package manager for any service matching the TILE_SERVICE action; a null or
        // empty list means no provider is installed.
        List<ResolveInfo> rslv = packageManager.queryIntentServices(new Intent(ServiceName.TILE_SERVICE),
                PackageManager.GET_INTENT_FILTERS);
        if (rslv != null && !rslv.isEmpty()) {
            return true;
        }
        return false;
    }

    private ITileService mTileService;

    @Override
    public void open() throws NimStoreException {

    }

    @Override
    public void putTile(String key, byte[] processedData) throws NimStoreException {
        // Calls made before the service connects, or after it disconnects, are dropped silently.
        if (mTileService != null) {
            try {
                mTileService.putTile(key, processedData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public byte[] getTile(String key) throws NimStoreException {
        byte[] value = null;
        if (mTileService != null) {
            try {
                // A RemoteException leaves value null, so callers see a cache miss rather than an
                // error.
                value = mTileService.getTile(key);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public boolean removeTile(String key) throws NimStoreException {
        // Removal is not forwarded to the service; this always reports that nothing was removed.
        return false;
    }

    @Override
    public long getSize() {
        // The tile service has no size call, so the remote cache counts nothing here.
        return 0;
    }

    @Override
    public void setMaxRecords(int maxRecords) throws NimStoreException {

    }

    @Override
    public void reset() {
        if (mTileService != null) {
            try {
                mTileService.reset();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void close() throws NimStoreException {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Converts the raw binder into the ITileService interface; from here on, tile calls reach
        // the service.
        mTileService = ITileService.Stub.asInterface(service);
        RemoteLog.debug(TAG, "onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing mSelf as well makes getTileCache build and bind a new instance on its next
        // call.
        mTileService = null;
        mSelf = null;
        RemoteLog.debug(TAG, "onServiceDisconnected");
    }

}
