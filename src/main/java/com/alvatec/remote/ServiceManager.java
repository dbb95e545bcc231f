/*
 * Registers, through the shared ServiceManagerImpl, the listener that is told when a lost service
 * cannot be rebound.
 */
package com.alvatec.remote;

import com.alvatec.remote.internal.ServiceManagerImpl;

public class ServiceManager {
	 public static void setServiceListener(ServiceStateListener serviceListener){
		 ServiceManagerImpl.getInstance().setServiceListener(serviceListener);
	 }
}
