/*
 * Defines the binder contract for a network location service: init with a listener and a string
 * key, a fix request, a progress query, and a cancel that names the listener. Stub reads each
 * argument in the order the Proxy writes it and calls the implementation, writing boolean results
 * after the no-exception marker through ParcelUtil. Listeners cross as binders and are wrapped
 * again by the listener Stub's asInterface on the service side.
 */
package com.alvatec.remote.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvatec.remote.ParcelUtil;

/**
 * Binder interface of the remote network location service. Calls are two-way: the proxy waits for
 * the reply and reads the remote exception, if any, before the result.
 */
public interface INetworkLocationServiceProvider extends android.os.IInterface {

	public abstract class Stub extends Binder implements
			INetworkLocationServiceProvider {

		private static final String DESCRIPTOR = "com.alvatec.remote.location.INetworkLocationServiceProvider";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an INetworkLocationServiceProvider interface, generating
		 * a proxy if needed.
		 */
		public static INetworkLocationServiceProvider asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof INetworkLocationServiceProvider))) {
				return ((INetworkLocationServiceProvider) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 to + 3, and Proxy and Stub must use the same
		 * numbers for each method.
		 */
		static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_requestLocationFix = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_isInProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 3);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_init: {
				data.enforceInterface(DESCRIPTOR);
				// The listener binder comes first and the key second, mirroring the order of
				// writes in the proxy's init.
				INetworkLocationServiceListener _arg0 = INetworkLocationServiceListener.Stub.asInterface(data.readStrongBinder());
				String _arg1 = ParcelUtil.readString(data);
				this.init(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_requestLocationFix: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.requestLocationFix();
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, _result);
				return true;
			}
			case TRANSACTION_isInProgress: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isInProgress();
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, _result);
				return true;
			}
			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				// Across processes the listener passed to cancel is a new Proxy, so matching it to
				// the listener from init has to compare asBinder() results rather than the
				// objects.
				this.cancel(INetworkLocationServiceListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			}
			// An unknown code falls through to Binder's default handling, which does not run any
			// method of this interface.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				INetworkLocationServiceProvider {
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

			private Parcel token() {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			@Override
			public void init(INetworkLocationServiceListener listener, String apiKey)
					throws RemoteException {
				Parcel _data = token();
				// A null listener goes out as a null binder; the key follows through ParcelUtil,
				// whose readString must decode it on the Stub side.
				_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				ParcelUtil.writeString(_data, apiKey);
				// Init returns nothing, so the reply serves only to surface a remote exception and
				// is recycled at once.
				ParcelUtil.transact(mRemote, TRANSACTION_init, _data).recycle();
			}

			@Override
			public boolean requestLocationFix() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_requestLocationFix, token());
				try {
					return ParcelUtil.readBoolean(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public boolean isInProgress() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_isInProgress, token());
				try {
					return ParcelUtil.readBoolean(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public void cancel(INetworkLocationServiceListener listener)
					throws RemoteException {
				Parcel _data = token();
				// The listener to cancel goes out as a binder. A null listener goes out as a null
				// binder and reaches the service as a null argument.
				_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				ParcelUtil.transact(mRemote, TRANSACTION_cancel, _data).recycle();
			}
		}
	}

	public void init(INetworkLocationServiceListener listener, String apiKey) throws RemoteException;

	public boolean requestLocationFix() throws RemoteException;

	public boolean isInProgress() throws RemoteException;

	public void cancel(INetworkLocationServiceListener listener) throws RemoteException;

}
