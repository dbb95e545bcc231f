package com.alvatec.remote.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import com.navbuilder.pal.gps.IGPSLocationListener;
import com.navbuilder.pal.gps.IGPSLocationProvider;
import com.navbuilder.pal.location.NBLocation;
import com.alvatec.remote.config.RemoteLog;
import com.alvatec.remote.internal.ServiceManagerImpl;

import java.util.List;

/**
 * <code>ProxyGPSLocationProvider</code> is the implementation of the {@link com.navbuilder.pal.gps.IGPSLocationProvider}
 * using GPS Android native framework.<br>
 * It contains the local code and client-side code, and after the service is connected successfully,
 * the call through <code>IGPSLocationProvider</code> interface would be call the corresponding
 * method in the remote service through Android native messaging. <br>
 * Requests made before the service is connected are queued and sent once it connects.
 */
public class ProxyGPSLocationProvider implements IGPSLocationProvider, ServiceConnection{
	public static final String TAG = "ProxyGPSLocationProvider";

	Context mContext;
	private IGPSLocationListener listener;

	private GPSLocationRequestManager requestManager = null;

	private IGPSLocationServiceProvider mService;

	private ProxyGPSLocationServiceListener mProxyListener;
	private long mLastFixTime = -1;
	private boolean mIsGPSEnabled = false;

	private static ProxyGPSLocationProvider mSelf = null;

	/**
	 * Returns the shared instance, creating it only when a matching service is installed and the
	 * bind call succeeds; otherwise returns null and a later call tries again.
	 */
	public static IGPSLocationProvider getGPSLocationServiceProvider(Context context){
		if(mSelf == null){
			ProxyGPSLocationProvider provider = new ProxyGPSLocationProvider(context);
			if(provider.isServiceAvailable() && provider.bindToLocationService()){
				mSelf = provider;
			}
		}
		return mSelf;
	}

	public ProxyGPSLocationProvider(Context context){
		mContext = context.getApplicationContext();

	}

	boolean bindToLocationService(){
        // The connection callbacks arrive later on this object, so mService stays null until
        // onServiceConnected runs.
        return ServiceManagerImpl.getInstance().bindToService(IGPSLocationServiceProvider.class.getName(), mContext, this);
	}

	boolean isServiceAvailable(){

		boolean res = false;
		PackageManager pm = mContext.getPackageManager();
		// True only when at least one installed service answers an intent whose action is the
		// service interface's class name; a null or empty result counts as unavailable.
		List<ResolveInfo> results = pm.queryIntentServices(new Intent(IGPSLocationServiceProvider.class.getName()), PackageManager.GET_INTENT_FILTERS);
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
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#getOneFix(long)
	 */
	@Override
    public void getOneFix(long timeoutInMilliseconds){
		// Before the service connects the request is queued and replayed in onServiceConnected, so
		// the caller gets no error either way.
		if(mService != null){
			try {
				mService.register(mProxyListener);
				mService.getOneFix(timeoutInMilliseconds);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else{
			getGPSRequestManager(true);
			Request request = new RequestOneFix(timeoutInMilliseconds);
			requestManager.addRequest(request);
		}

	}
	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#init(com.navbuilder.pal.gps.IGPSLocationListener)
	 */
	@Override
    public boolean init(IGPSLocationListener listener){
		this.listener = listener;
		return true;
	}
	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#requestLocationFix()
	 */
	@Override
    public boolean requestLocationFix(){
		if(mService != null){
			try {
				mService.register(mProxyListener);
				return mService.requestLocationFix();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else{
			getGPSRequestManager(true);
			Request request = new RequestGPSLocationFix();
			requestManager.addRequest(request);
			// Queued: it is replayed on connect.
			return true;
		}
		return false;

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#stopLocationFix()
	 */
	@Override
    public boolean stopLocationFix() {
		if(mService != null){
			try {
				mService.unregister(mProxyListener);
				// Unregisters first, so no further updates reach the listener even if the stop
				// call fails.
				return mService.stopLocationFix();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else{
			// A stop issued before connecting drops a queued continuous fix; the stop itself is
			// not replayed.
			getGPSRequestManager(true);
			Request request = new RequestStopLocationFix();
			requestManager.addRequest(request);
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#getTimeSinceLastFix()
	 */
	@Override
    public long getTimeSinceLastFix() {
		if(mService != null){
			try {
				// On a remote failure or while unconnected, returns the last value read, or -1 if
				// none was ever read.
				mLastFixTime = mService.getTimeSinceLastFix();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return mLastFixTime;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#getLastLocationFix()
	 */
	@Override
    public NBLocation getLastLocationFix() {
		if(mService != null){
			try {
				RemoteNBLocation remoteLocation = mService.getLastLocationFix();
				NBLocation location = null;
				if(remoteLocation != null){
					location = remoteLocation.getNBLocation();
				}
				return location;

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#isEnabled()
	 */
	@Override
    public boolean isEnabled() {
		// Reset on every call so that a failed or absent service reports disabled rather than a
		// stale value.
		mIsGPSEnabled = false;
		if(mService != null){
			try {
				mIsGPSEnabled = mService.isEnabled();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return mIsGPSEnabled;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#getGpsStatus()
	 */
	@Override
    public int getGpsStatus() {
		if(mService != null){
			try {
				return mService.getGpsStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// 0 is returned both when unconnected and when the remote call fails.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#isGpsWarm()
	 */
	@Override
    public boolean isGpsWarm() {
		if(mService != null){
			try {
				return mService.isGpsWarm();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	    return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#getNumberOfSatellites()
	 */
	@Override
    public int getNumberOfSatellites() {
		if(mService != null){
			try {
				return mService.getNumberOfSatellites();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationProvider#destroy()
	 */
	@Override
    public void destroy() {
		if(mService != null){
			try {
				// mProxyListener is set only in onServiceConnected, so destroy before that
				// connection skips the remote cleanup; clearing it makes a second destroy a no-op.
				if(mProxyListener != null){
					mService.unregister(mProxyListener);
					mService.stopLocationFix();
					mProxyListener = null;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if(getGPSRequestManager(false)){
			requestManager.destroy();
		}
		// Releases this provider's binding, and clearing the singleton lets the next
		// getGPSLocationServiceProvider call create and bind a new provider.
		ServiceManagerImpl.getInstance().unbindFromService(IGPSLocationServiceProvider.class.getName(), mContext, this);
		mSelf = null;

	}

	/**
	 * Returns whether requestManager is non-null afterwards; create decides whether a missing
	 * manager is built.
	 */
	private boolean getGPSRequestManager(boolean create){
		if(requestManager == null){
			if(create){
				requestManager = new GPSLocationRequestManager();
				return requestManager != null;
			} else{
				return false;
			}
		} else{
			return true;
		}

	}

	/**
     * Checks if the system if set to allow mock locations.
     *
     * @return true if the system is set to allow mock locations, false otherwise.
     */
    public boolean systemAllowMockLocation() {
        boolean testModeEnabled = false;
        // Reads the secure setting, treating a missing value as 0; only the exact value 1 counts
        // as allowed.
        int mockLocationSetting = Settings.Secure.getInt(mContext.getContentResolver(),Settings.Secure.ALLOW_MOCK_LOCATION, 0);

        if(mockLocationSetting == 1){
        	testModeEnabled = true;
        }
        return testModeEnabled;
    }
	@Override
    public void onServiceConnected(ComponentName className, IBinder service) {
		mService = IGPSLocationServiceProvider.Stub.asInterface(service);
		RemoteLog.debug(TAG, "onServiceConnected");
		// Wraps whichever listener init stored; if init was not called before connecting,
		// callbacks go to a null listener.
		mProxyListener = new ProxyGPSLocationServiceListener(listener);
		try {
			// Registers the listener once, then drains queued requests in arrival order; a
			// RemoteException stops the drain and leaves the rest queued.
			if(requestManager != null && requestManager.requestsCount() > 0){
				mService.register(mProxyListener);
				while(requestManager.requestsCount() > 0){
					Request request = requestManager.getRequest();
					request.doRequest(mService);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onServiceDisconnected(ComponentName name) {
		// destroy runs while mService is still set, so it tries to unregister on the dead binder
		// before the reference is cleared.
		destroy();
		mService = null;
		mSelf = null;
		RemoteLog.debug(TAG, "onServiceDisconnected");
	}


}
