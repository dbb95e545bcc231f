/*
 * Binder interface for three one-way callbacks: location updates, provider state changes and
 * errors. Proxy packs the interface token and the arguments into a parcel and sends it under a
 * numeric code without waiting. Stub.onTransact verifies the token, unpacks the arguments in the
 * same order and calls the matching method. It has no critical-error call, so its codes stop at
 * FIRST_CALL_TRANSACTION + 2.
 */
package com.alvatec.remote.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INetworkLocationServiceListener extends android.os.IInterface {

	public abstract class Stub extends Binder implements 
			INetworkLocationServiceListener {

		private static final String DESCRIPTOR = "com.alvatec.remote.location.INetworkLocationServiceListener";

		public Stub() {
			// Makes queryLocalInterface find this object, so callers in the same process skip the
			// proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INetworkLocationServiceListener interface, generating
		 * a proxy if needed.
		 */
		public static INetworkLocationServiceListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// The local object is returned as is; a remote binder gets a new Proxy on each call.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof INetworkLocationServiceListener))) {
				return ((INetworkLocationServiceListener) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Positions fix the codes: locationUpdated is FIRST_CALL_TRANSACTION + 0 and
		 * onLocationError is + 2, and both sides must use the same numbering.
		 */
		static final int TRANSACTION_locationUpdated = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_providerStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onLocationError = (IBinder.FIRST_CALL_TRANSACTION + 2);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_locationUpdated: {
				data.enforceInterface(DESCRIPTOR);
				RemoteNBLocation _arg0;
				// A nonzero flag means RemoteNBLocation fields follow; zero delivers null to
				// locationUpdated.
				if ((0 != data.readInt())) {
					_arg0 = RemoteNBLocation.CREATOR
							.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.locationUpdated(_arg0);
				return true;
			}
			case TRANSACTION_providerStateChanged: {
				// Throws before reading if the sender wrote a different interface token.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.providerStateChanged(_arg0);
				return true;
			}
			case TRANSACTION_onLocationError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onLocationError(_arg0);
				return true;
			}
			}
			// Other codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				INetworkLocationServiceListener {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void locationUpdated(
					RemoteNBLocation gpsPosition) throws RemoteException {

				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The 1 or 0 written here is the flag the Stub tests before it reads a
					// location.
					if (gpsPosition != null) {
						_data.writeInt(1);
						gpsPosition.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// One-way: the sender does not block, and no reply is read.
					mRemote.transact(TRANSACTION_locationUpdated, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void providerStateChanged(int newState)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(newState);
					mRemote.transact(TRANSACTION_providerStateChanged, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void onLocationError(int errorCode) 
			throws RemoteException{
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					mRemote.transact(TRANSACTION_onLocationError,_data,null,IBinder.FLAG_ONEWAY);
				} finally{
					// Returned to the pool on every path, including when transact throws.
					_data.recycle();
				}
			}
		}
	}

	public void locationUpdated(RemoteNBLocation p)
			throws RemoteException;

	public void providerStateChanged(int state) throws RemoteException;

	public void onLocationError(int errorCode) throws RemoteException;

}
