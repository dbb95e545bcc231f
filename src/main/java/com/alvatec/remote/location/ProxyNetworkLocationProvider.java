package com.alvatec.remote.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.navbuilder.pal.location.INetworkLocationListener;
import com.navbuilder.pal.location.INetworkLocationProvider;
import com.navbuilder.pal.location.NBLocation;
import com.alvatec.remote.config.RemoteLog;
import com.alvatec.remote.internal.ServiceManagerImpl;

import java.util.List;
import java.util.Vector;

/**
 * <code>ProxyNetworkLocationProvider</code> is the implementation of the {@link com.navbuilder.pal.location.INetworkLocationProvider}
 * using Android native framework.<br>
 * It contains the local code and client-side code, and after the service is connected successfully,
 * the call through INetworkLocationProvider interface would be call the corresponding
 * method in the remote service through Android native messaging. <br>
 */
public class ProxyNetworkLocationProvider implements INetworkLocationProvider, INetworkLocationListener, ServiceConnection{
    public static final String TAG = "ProxyNetworkLocationProvider";
	Context mContext;
	/**
	 * Stored by Init and passed to the service in onServiceConnected, so Init must come before the
	 * connection for the key to be sent.
	 */
	String mApiKey = null;
	/**
	 * Remembers that at least one fix was asked for before connecting; several early requests
	 * collapse into a single replayed request.
	 */
	private boolean missedRequest = false;
	private boolean serviceConnected = false;
    private INetworkLocationServiceProvider mService;
    private ProxyNetworkLocationServiceListener mProxyListener;
    private Vector<INetworkLocationListener> mListeners;

    private static ProxyNetworkLocationProvider mSelf = null;

    public static INetworkLocationProvider getNetworkLocationServiceProvider(Context context) {
        if (mSelf == null) {
            ProxyNetworkLocationProvider provider = new ProxyNetworkLocationProvider(context);
            if (provider.isServiceAvailable() && provider.bindToLocationService()) {
                mSelf = provider;
            }
        }
        return mSelf;
    }

    public ProxyNetworkLocationProvider(Context context) {
        mContext = context.getApplicationContext();
        mListeners = new Vector<INetworkLocationListener>();
        // The service calls back into this object, which fans results out to mListeners.
        mProxyListener = new ProxyNetworkLocationServiceListener(this);
    }

    boolean bindToLocationService() {
        return ServiceManagerImpl.getInstance().bindToService(INetworkLocationServiceProvider.class.getName(), mContext, this);
    }

    boolean isServiceAvailable(){

		boolean res = false;
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> results = pm.queryIntentServices(new Intent(INetworkLocationServiceProvider.class.getName()), PackageManager.GET_INTENT_FILTERS);
		if(results == null){
			res = false;
		} else if(results.isEmpty()){
			res = false;
		} else{
			res = true;
		}
		return res;

	}
	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationProvider#Init(com.navbuilder.pal.location.INetworkLocationListener, java.lang.String)
	 */
	@Override
    public void Init(INetworkLocationListener listener, String APIKey) {
		mApiKey = APIKey;
		// Listeners are one-shot: each callback below clears the list and then notifies every
		// listener that was on it, so Init must be called again before each new fix.
		mListeners.add(listener);
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationProvider#requestLocationFix()
	 */
	@Override
    public boolean requestLocationFix() {
		// Returns true when deferred, since the request is replayed on connect.
		if(mService != null && serviceConnected){
			try {
				return mService.requestLocationFix();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else{
			missedRequest = true;
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationProvider#isInProgress()
	 */
	@Override
    public boolean isInProgress() {
		if(mService != null && serviceConnected ){
			try {
				return mService.isInProgress();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationProvider#cancel()
	 */
	@Override
    public void cancel() {
		// Drops any deferred request so it is not replayed if the service connects later.
		missedRequest = false;
		if(mService != null){
			try {
				mService.cancel(mProxyListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationProvider#getLocationCacheSize()
	 */
	@Override
    public long getLocationCacheSize() {
		// Not provided by this proxy; callers must not depend on it.
		throw new UnsupportedOperationException();
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#onLocationError(int)
	 */
	@Override
    public void onLocationError(int vendorID) {
		// A later callback for the same fix reaches only the listeners that Init added since.
		for(INetworkLocationListener listener: takeListeners()){
			listener.onLocationError(vendorID);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#locationUpdated(com.navbuilder.pal.location.NBLocation)
	 */
	@Override
    public void locationUpdated(NBLocation location) {
		for(INetworkLocationListener listener: takeListeners()){
			listener.locationUpdated(location);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#providerStateChanged(int)
	 */
	@Override
    public void providerStateChanged(int newState) {

		for(INetworkLocationListener listener: takeListeners()){
			listener.providerStateChanged(newState);
		}
	}

	/**
	 * Empties the list before any listener is called, so a listener that calls Init from its
	 * callback, or meanwhile on another thread, stays registered for the next fix.
	 */
	private Vector<INetworkLocationListener> takeListeners() {
		synchronized (mListeners) {
			Vector<INetworkLocationListener> listeners = new Vector<INetworkLocationListener>(mListeners);
			mListeners.clear();
			return listeners;
		}
	}

	@Override
    public void onServiceConnected(ComponentName className, IBinder service) {
		mService = INetworkLocationServiceProvider.Stub.asInterface(service);
		try {
			mService.init(mProxyListener, mApiKey);
			// Set only after init succeeds; if init throws, the flag stays false and requests keep
			// being deferred.
			serviceConnected = true;
			if(missedRequest) {
				// The replayed request's result is ignored; it is replayed once, not on every reconnect.
				missedRequest = false;
				mService.requestLocationFix();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	    RemoteLog.debug(TAG, "onServiceConnected");
	}

	@Override
    public void onServiceDisconnected(ComponentName name) {

		// serviceConnected stays true here, but the mService null check still stops remote calls.
		mService = null;
		mSelf = null;
		RemoteLog.debug(TAG, "onServiceDisconnected");
	}

}
