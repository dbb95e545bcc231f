/*
 * Forwards callbacks from the remote network location service to one local
 * INetworkLocationListener, turning each RemoteNBLocation back into an NBLocation.
 * ProxyNetworkLocationProvider creates it in its constructor with itself as the listener, then
 * passes it to the service's init and cancel. Each callback therefore reaches the provider, which
 * hands it to the listeners queued by Init.
 */
package com.alvatec.remote.location;

import android.os.RemoteException;

import com.navbuilder.pal.location.INetworkLocationListener;

/**
 * <code>ProxyNetworkLocationServiceListener</code>  is the implementation of the {@link INetworkLocationServiceListener}
 *
 * @see ProxyNetworkLocationProvider
 */
public class ProxyNetworkLocationServiceListener extends INetworkLocationServiceListener.Stub {

	INetworkLocationListener mListener = null;

	/**
	 * Package-private, so only code in this package, such as ProxyNetworkLocationProvider, can
	 * create it.
	 */
	ProxyNetworkLocationServiceListener(INetworkLocationListener listener) {
		mListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#locationUpdated(com.navbuilder.pal.location.NBLocation)
	 */
	@Override
	public void locationUpdated(RemoteNBLocation location)
			throws RemoteException {
		mListener.locationUpdated(location.getNBLocation());

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#providerStateChanged(int)
	 */
	@Override
	public void providerStateChanged(int state) throws RemoteException {
		mListener.providerStateChanged(state);

	}

	/*
	 * (non-Javadoc)
	 * @see com.navbuilder.pal.location.INetworkLocationListener#onLocationError(int)
	 */
	@Override
	public void onLocationError(int error) throws RemoteException {
		mListener.onLocationError(error);

	}

}
