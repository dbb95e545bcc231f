/* Stand-in for the binder driver between two processes: every call on the wrapped service crosses as a Parcel. */
package com.alvatec.remote.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinder extends Binder {

	private final IBinder service;

	public RemoteBinder(IBinder service) {
		this.service = service;
	}

	/** No local object, so a Stub's asInterface gives its Proxy. */
	@Override
	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Runs on the caller's thread and blocks, even for one-way calls, unlike real binder IPC.
		return service.transact(code, data, reply, flags);
	}
}
