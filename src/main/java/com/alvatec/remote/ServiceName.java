/*
 * Action strings for remote services; ServiceManagerImpl builds an Intent from one and resolves it
 * to the package that serves it.
 */
package com.alvatec.remote;

public class ServiceName {

	public static final String TILE_SERVICE = "com.alvatec.remote.ITileService";
	
	public static final String QALOG_UPLOAD_HANDLER = "com.alvatec.remote.qalog.IQALogUploadHandler";

	public static final String GPS_LOCATION_SERVICE_PROVIDER = "com.alvatec.remote.location.IGPSLocationServiceProvider";
	
	public static final String NETWORK_LOCATION_SERVICE_PROVIDER = "com.alvatec.remote.location.INetworkLocationServiceProvider";
}
