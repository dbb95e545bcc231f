package com.alvatec.remote.location;

import android.os.RemoteException;

/**
 * <code>RequestStopLocationFix</code> is the concrete class of a {@link Request}.
 *
 * It represents a GPS stop-location-fix request.
 *
 */
class RequestStopLocationFix extends Request {

	public RequestStopLocationFix() {
		super(Request.TYPE_STOP_LOCATION_FIX);
	}

	/**
	 * Replaying a queued stop sends nothing to the service.
	 */
	@Override
	public void doRequest(IGPSLocationServiceProvider mService)
			throws RemoteException {
		// NOOP

	}

}
