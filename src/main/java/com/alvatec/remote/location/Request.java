package com.alvatec.remote.location;

import android.os.RemoteException;

/**
 * <code>Request</code> is the base abstract class of the GPS Location Request.
 *
 * It defines the type of GPS location request.
 *
 * It has three subclasses: {@link RequestOneFix},{@link RequestGPSLocationFix}, and {@link RequestStopLocationFix}.
 *
 * It is mainly used in the {@link ProxyGPSLocationProvider} and
 * {@link GPSLocationRequestManager}
 */
abstract class Request {
	/**
	 * Type tags describe the request kind; replay goes through doRequest rather than these values.
	 */
	public static final byte TYPE_UNDEFINED = -1;
	public static final byte TYPE_ONE_FIX = 0;
	public static final byte TYPE_LOCATION_FIX = 1;
	public static final byte TYPE_STOP_LOCATION_FIX = 2;

	/**
	 * Defaults to TYPE_ONE_FIX when the no-argument constructor is used.
	 */
	private byte type = TYPE_ONE_FIX;

	public Request() {
	}

	public Request(byte type) {
		setType(type);
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte getType() {
		return type;
	}

	/**
	 * Called on replay once the service is connected; the caller registers the listener
	 * beforehand.
	 */
	public abstract void doRequest(IGPSLocationServiceProvider mService) throws RemoteException;
}
