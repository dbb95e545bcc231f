/*
 * Extends PALImpl so that its image tile cache, GPS provider and network location provider prefer
 * remote-service proxies and fall back to the inherited ones. It also adds a factory for a remote
 * QA log upload handler.
 */
package com.alvatec.remote.pal;

import android.content.Context;

import com.navbuilder.pal.android.impl.PALImpl;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.store.ITileCache;
import com.navbuilder.pal.utils.IRemoteQALogHandler;
import com.alvatec.remote.location.ProxyGPSLocationProvider;
import com.alvatec.remote.location.ProxyNetworkLocationProvider;
import com.alvatec.remote.qalog.RemoteQALogUploadHandler;
import com.alvatec.remote.qalog.RemoteQALogUploadListener;

public class PALImplRemotable extends PALImpl {

    /**
     * Created on the first getImageTileCache call and reused afterwards; it wraps the superclass
     * tile cache as its local store.
     */
    private NBIMapTileCache mapTileCache;
	
	public PALImplRemotable(Context context) {
		super(context);
	}

	@Override
	public ITileCache getImageTileCache() {
	    if (mapTileCache == null) {
	        mapTileCache = new NBIMapTileCache(getApplicationContext(),
	                super.getImageTileCache());
	    }
	    
		return mapTileCache;
	}

	 @Override
	 public IGPSLocationProvider getGPSProvider() {
         // A null from the proxy means no remote GPS service is reachable, so the superclass
         // provider is used instead.
         IGPSLocationProvider gpsProvider = ProxyGPSLocationProvider.getGPSLocationServiceProvider(getApplicationContext());
         if(gpsProvider == null) {
             gpsProvider = super.getGPSProvider();
         }
         return gpsProvider;
     }

	 @Override
	 public INetworkLocationProvider getRemoteNetworkLocationProvider() {
         // Same fallback as for GPS: a null proxy selects the inherited network location provider.
         INetworkLocationProvider networkLocProvider = ProxyNetworkLocationProvider.getNetworkLocationServiceProvider(getApplicationContext());
         if(networkLocProvider == null) {
        	 networkLocProvider = super.getRemoteNetworkLocationProvider();
         }
         
         return networkLocProvider;
     }
	 
	 public IRemoteQALogHandler getRemoteQALogHandler(RemoteQALogUploadListener listener) {
         // Without a listener no handler is created. With one, the result is still null when
         // binding to the upload service fails.
         if( listener == null )
                 return null;
         return RemoteQALogUploadHandler.getHandler(listener, getApplicationContext());
	 }	
}
