package com.alvatec.remote.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alvatec.remote.ServiceStateListener;

import java.util.List;
import java.util.Vector;

/**
 * Lazy singleton without synchronization; getInstance and the connection list are intended for a
 * single thread such as the main thread.
 */
public class ServiceManagerImpl {
	
	private static ServiceManagerImpl instance = null;
	private ServiceStateListener serviceListener = null;
	private Vector<ServiceConnectionMonitor> serviceConnections = new Vector<ServiceConnectionMonitor>();
	
	public static ServiceManagerImpl getInstance() {
		if (instance == null){
			instance = new ServiceManagerImpl();
		}
		return instance;
	}
		
	private ServiceManagerImpl() {}
	
	public void setServiceListener(ServiceStateListener serviceListener){
		this.serviceListener = serviceListener;
	}
	
	/**
	 * Wraps a client connection so that disconnects can trigger rebinding of every tracked
	 * binding.
	 */
	private class ServiceConnectionMonitor implements ServiceConnection {
		ServiceConnection mClient = null;
		String mServiceName = null;
		Context mContext = null;
		boolean isServiceConnected = false;

		/**
		 *  Client and serviceName uniquely identify a particular service binding,
		 *  because a client might bind multiple times to the same service.
		 *  Keep context reference so that we know what context bound this client to the service
		 *  @param client
		 *  @param serviceName
		 *  @param context
		 */
		public ServiceConnectionMonitor(ServiceConnection client, String serviceName, Context context) {
			mClient = client;
			mServiceName = serviceName;
			mContext = context;
		}
		
		public ServiceConnectionMonitor(ServiceConnectionMonitor conn) {
			/*
			 *  Cant' just keep a reference to the parameter. That would cause both objects pointer
			 *  to same object. So create a new instance.
			 */
			mClient = conn.mClient;
			mServiceName = conn.mServiceName;
			mContext = conn.mContext;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			/*
			 * Ignore disconnect notifications for a binding that is not connected.
			 */
			if(!isServiceConnected){
				return;
			}
			isServiceConnected = false;
			// This empties serviceConnections and unbinds everything before any rebinding is
			// tried.
			Vector<ServiceConnectionMonitor> connections = unbindAllClients(name);
			//if we have the service available (i.e. the service has not been killed) found, re-establish all connections. Else...
			for (ServiceConnectionMonitor conn : connections){
				if(!isServiceAvailable(conn)){
					return;
				}
			}
			while (!connections.isEmpty()) {
				ServiceConnectionMonitor conn = connections.remove(0);
				if (bindToService(conn)) {
					serviceConnections.add(conn);
				} else {
					/*
					 * Can't rebind this connection, then
					 * 1) tell user there is problem on service
					 * 2) clean up the rest connections
					 */
					
					if(serviceListener != null){
						Runnable r = new Runnable(){
							@Override
							public void run() {
								if(serviceListener != null)
									serviceListener.onServiceError(ServiceStateListener.ERROR_CANNOT_BIND_TO_SERVICE);
							}
						};
						Handler h = new Handler(Looper.getMainLooper());
						h.post(r);
					}
					// After one failed rebind, the remaining copies are dropped and the already
					// rebound ones are unbound, so no partial set remains.
					connections.removeAllElements();
					// Each is taken off the list before its client is told, so a client that
					// unbinds itself from its callback finds nothing left to unbind.
					while (!serviceConnections.isEmpty()) {
						ServiceConnectionMonitor connection = serviceConnections.remove(0);
						connection.mClient.onServiceDisconnected(name);
						connection.mContext.unbindService(connection);
					}
					return;
				}
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mClient.onServiceConnected(name, service);
			// The flag is set only after the client has been notified, so a disconnect that
			// arrives earlier is ignored.
			isServiceConnected = true;
		}

	}

	/**
	 * Add an connection relation for the specified service and client to the
	 * service manager and try to establish connection from context to service.
	 * 
	 * @param serviceName
	 *            Identify the service
	 * @param context
	 * @param client
	 *            The callback that will be notified when service's state change
	 * @return true if binding successful; false otherwise
	 */
	public boolean bindToService(String serviceName, Context context, ServiceConnection client) {
		ServiceConnectionMonitor connection = null;
		boolean isConnectionExist = false;
		for (ServiceConnectionMonitor conn : serviceConnections) {
			/*
			 *  We want to ensure that any subsequent calls to "bind to service" 
			 *  with the same service-connection pair will have the same binding [ServiceConnectionMonitor]
			 *  The following checks for this
			 */
			if (conn.mServiceName.equals(serviceName) && conn.mClient == client) {
				isConnectionExist = true;
				connection = conn;
				break;
			}
		}
		/*
		 * If we do not already have a connection, create a container
		 */
		if (!isConnectionExist){
			connection = new ServiceConnectionMonitor(client, serviceName, context);
		}
		
		// An existing monitor is bound again with its original context, not the context passed in.
		if (bindToService(connection)){
			if (!isConnectionExist){
				serviceConnections.add(connection);
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unbind this client from the service; the other clients of the service stay bound.
	 * Since one single service can have multiple connections, multiple clients, it is better for clients to call 
	 * unBind() individually.
	 * 
	 * @param serviceName
	 * @param context
	 * @param client
	 */
	public void unbindFromService(String serviceName, Context context, ServiceConnection client) {
		for (final ServiceConnectionMonitor conn : serviceConnections) {
			//If the name variables are non-null and each string contains the exact same char sequence
			if (conn.mServiceName.equals(serviceName) && conn.mClient == client) {
				/*
				 * Disconnect by unBindingService
				 */
				conn.mContext.unbindService(conn);
				// Only this binding ends: the monitor ignores any late disconnect, so neither the
				// client nor the other bindings are disconnected or rebound.
				conn.isServiceConnected = false;
				// Removal is followed at once by break, so the for-each iterator is not advanced
				// again after the change.
				serviceConnections.remove(conn);
				break;
			}
		}
	}

	private boolean bindToService(ServiceConnectionMonitor conn){
		Intent intent = new Intent(conn.mServiceName);
		// Android 5+ binds only explicit intents: aim at the package of the installed service.
		ResolveInfo service = conn.mContext.getPackageManager().resolveService(intent, 0);
		boolean bindedSuccessfully = service != null && conn.mContext.bindService(intent.setPackage(service.serviceInfo.packageName),conn,Context.BIND_AUTO_CREATE);
		if(!bindedSuccessfully){
			// After a failed bind the connection is still unbound, so the caller does not need to
			// clean it up.
			conn.mContext.unbindService(conn);
		}
		return bindedSuccessfully;
	}
	
	private boolean isServiceAvailable(ServiceConnectionMonitor conn) {
		PackageManager packageManager = conn.mContext.getPackageManager();
		Intent intent = new Intent(conn.mServiceName);
		// A non-empty result means some installed service still handles this action.
		List<ResolveInfo> list = packageManager.queryIntentServices(intent, PackageManager.GET_INTENT_FILTERS);
		if (list != null && !list.isEmpty()) {
			return true;
		} 
		return false;
	}

	public Vector<ServiceConnectionMonitor> unbindAllClients(ComponentName name){
		/*
		 * When service is disconnected, a ComponentName will be given, we keep this param for further use
		 */
		Vector<ServiceConnectionMonitor> connections = new Vector<ServiceConnectionMonitor>();
		while (!serviceConnections.isEmpty()) {
			ServiceConnectionMonitor conn = serviceConnections.remove(0);
			/*
			 * Notify the client and unbind; a copy of the binding is kept for rebinding
			 */
			conn.mClient.onServiceDisconnected(name);
			conn.mContext.unbindService(conn);
			// A fresh monitor is stored so the old one, now marked disconnected, ignores any late
			// callbacks.
			connections.add(new ServiceConnectionMonitor(conn));
			conn.isServiceConnected = false;
		}
		return connections;
	}

	public void destroy() {
		instance = null;
		serviceListener = null;
		// Calling any method after destroy fails on the null list, and getInstance then creates a
		// new empty instance.
		serviceConnections = null;
	}
}
