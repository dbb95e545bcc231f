/*
 * Receives callbacks from the remote GPS location service over Binder and forwards each one to a
 * single local IGPSLocationListener, turning each RemoteNBLocation back into an NBLocation.
 * ProxyGPSLocationProvider creates it in onServiceConnected with the listener given to init, then
 * registers it with the service before it sends any request.
 */
package com.alvatec.remote.location;

import android.os.RemoteException;

import com.navbuilder.pal.gps.IGPSLocationListener;
import com.navbuilder.pal.location.NBLocation;

/**
 * <code>ProxyGPSLocationServiceListener</code>  is the implementation of the{@link IGPSLocationServiceListener}
 *
 * @see ProxyGPSLocationProvider
 */
public class ProxyGPSLocationServiceListener extends IGPSLocationServiceListener.Stub {
	IGPSLocationListener mListener;

	public ProxyGPSLocationServiceListener(IGPSLocationListener listener){
		mListener = listener;
	}
	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationListener#locationUpdated(com.navbuilder.pal.location.NBLocation)
	 */
	@Override
	public void locationUpdated(RemoteNBLocation gpsPosition)
			throws RemoteException {
		 // A location that arrived over Binder always carries an NBLocation, because
		 // createFromParcel builds a new one in readFromParcel.
		 NBLocation nbLocation = gpsPosition.getNBLocation();
		 mListener.locationUpdated(nbLocation);

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationListener#providerStateChanged(int)
	 */
	@Override
	public void providerStateChanged(int state) throws RemoteException {
		mListener.providerStateChanged(state);

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.gps.IGPSLocationListener#onLocationError(int)
	 */
	@Override
	public void onLocationError(int error) throws RemoteException {
		mListener.onLocationError(error);

	}

	@Override
	public void onLocationCriticalError(int error) throws RemoteException {
		mListener.onLocationCriticalError(error);
	}

}
