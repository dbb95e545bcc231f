/*
 * Callback that ServiceManagerImpl posts on the main thread when rebinding fails.
 */
package com.alvatec.remote;

public interface ServiceStateListener {
	 int  ERROR_CANNOT_BIND_TO_SERVICE = 10001;
	 
	 void onServiceError(int errorCode);
}
