package com.alvatec.remote.location;

import android.os.RemoteException;

/**
 * <code>RequestGPSLocationFix</code> is the concrete class of a {@link Request}.
 *
 * It represents a GPS location request.
 *
 */
class RequestGPSLocationFix extends Request {

	public RequestGPSLocationFix() {
		super(TYPE_LOCATION_FIX);
	}

	@Override
	public void doRequest(IGPSLocationServiceProvider mService)
			throws RemoteException {
		// Replays a deferred continuous-fix request.
		mService.requestLocationFix();
	}

}
