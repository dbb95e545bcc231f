/*
 * Defines four one-way location callbacks that cross process boundaries through Binder. On the
 * sending side, Proxy writes the interface token and the arguments into a parcel and calls
 * transact with a numeric code. On the receiving side, Stub.onTransact checks the token, reads the
 * arguments in the same order and calls the matching abstract method. A location is sent as a
 * presence flag followed by the RemoteNBLocation's own fields, so a null location arrives as null.
 * Proxy and Stub must agree on the codes and on the parcel layout.
 */
package com.alvatec.remote.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGPSLocationServiceListener extends android.os.IInterface {

	public abstract class Stub extends Binder implements 
			IGPSLocationServiceListener {

		private static final String DESCRIPTOR = "com.alvatec.remote.location.IGPSLocationServiceListener";

		public Stub() {
			// Registering itself under the descriptor lets asInterface hand this object straight
			// back to callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGPSLocationServiceListener interface, generating
		 * a proxy if needed.
		 */
		public static IGPSLocationServiceListener asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// A binder from the same process yields the local object, which is called directly
			// with no parcel; any other binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IGPSLocationServiceListener))) {
				return ((IGPSLocationServiceListener) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes are numbered by position from FIRST_CALL_TRANSACTION, so onLocationCriticalError
		 * is FIRST_CALL_TRANSACTION + 3; renumbering one side alone makes the other side run the
		 * wrong method.
		 */
		static final int TRANSACTION_locationUpdated = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_providerStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onLocationError = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onLocationCriticalError = (IBinder.FIRST_CALL_TRANSACTION + 3);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query by writing the descriptor into the reply.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_locationUpdated: {
				// Rejects a parcel whose leading token is not this descriptor, which Proxy writes
				// with writeInterfaceToken.
				data.enforceInterface(DESCRIPTOR);
				RemoteNBLocation _arg0;
				// A zero flag means the sender passed null and no location fields follow.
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
			case TRANSACTION_onLocationCriticalError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onLocationCriticalError(_arg0);
				return true;
			}
			}
			// Codes not handled here fall through to Binder's own handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				IGPSLocationServiceListener {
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
					if (gpsPosition != null) {
						_data.writeInt(1);
						gpsPosition.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// With FLAG_ONEWAY and no reply parcel, transact returns without waiting for
					// the listener to run, and nothing comes back from it.
					mRemote.transact(TRANSACTION_locationUpdated, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					// Recycled in finally, so the parcel goes back to the pool even when transact
					// throws.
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
					_data.recycle();
				}
			}

			@Override
			public void onLocationCriticalError(int errorCode)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(errorCode);
					mRemote.transact(TRANSACTION_onLocationCriticalError,_data,null,IBinder.FLAG_ONEWAY);
				} finally{
					_data.recycle();
				}
				
			}
		}
	}

	public void locationUpdated(RemoteNBLocation p)
			throws RemoteException;

	public void providerStateChanged(int state) throws RemoteException;

	public void onLocationError(int errorCode) throws RemoteException;
	
	public void onLocationCriticalError(int errorCode) throws RemoteException;

}
