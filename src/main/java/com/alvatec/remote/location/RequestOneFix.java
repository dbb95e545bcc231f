package com.alvatec.remote.location;

import android.os.RemoteException;

/**
 * <code>RequestOneFix</code> is the concrete class of a {@link Request}.
 *
 * It represents a GPS one time location request.
 *
 */

class RequestOneFix extends Request{
	long timeoutInMilliseconds;
	public RequestOneFix(long timeoutInMilliseconds) {
		super(Request.TYPE_ONE_FIX);
		// Keeps the caller's timeout so the replayed request asks for the same value.
		this.timeoutInMilliseconds = timeoutInMilliseconds;
	}
	@Override
	public void doRequest(IGPSLocationServiceProvider mService)
			throws RemoteException {
		mService.getOneFix(timeoutInMilliseconds);
	}

}
