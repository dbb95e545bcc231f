/*
 * Defines the binder contract for a GPS location service: registering and unregistering a
 * listener, one-shot and continuous fix requests, and status queries. Stub turns each transaction
 * code back into a call on the implementation and writes the result after the no-exception marker,
 * and Proxy mirrors this by writing the token and arguments and reading results in the same order.
 * Booleans and strings go through ParcelUtil, while longs and ints use Parcel directly. A nullable
 * location is sent as a marker int followed by its fields.
 */
package com.alvatec.remote.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvatec.remote.ParcelUtil;

/**
 * Binder interface of the remote GPS location service. Calls are two-way: the proxy waits for the
 * reply and reads the remote exception, if any, before the result.
 */
public interface IGPSLocationServiceProvider extends android.os.IInterface {

	public abstract class Stub extends Binder implements
			IGPSLocationServiceProvider {

		private static final String DESCRIPTOR = "com.alvatec.remote.location.IGPSLocationServiceProvider";

		public Stub() {
			// The local object is attached under the descriptor, so in the same process
			// asInterface hands back this Stub itself and calls skip parceling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IGPSLocationServiceProvider interface, generating
		 * a proxy if needed.
		 */
		public static IGPSLocationServiceProvider asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IGPSLocationServiceProvider))) {
				return ((IGPSLocationServiceProvider) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Codes run from FIRST_CALL_TRANSACTION + 0 for register to + 10 for
		 * getNumberOfSatellites. Proxy and Stub must agree on them, since each code picks a method
		 * in onTransact.
		 */
		static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getOneFix = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_requestLocationFix = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopLocationFix = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getTimeSinceLastFix = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getLastLocationFix = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_isEnabled = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_getGpsStatus = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_isGpsWarm = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_getNumberOfSatellites = (IBinder.FIRST_CALL_TRANSACTION + 10);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_register: {
				data.enforceInterface(DESCRIPTOR);
				// The listener arrives as a binder and is wrapped by asInterface. A null binder
				// gives a null listener, and a binder from another process gets a new Proxy on
				// every call.
				this.register(IGPSLocationServiceListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {
				data.enforceInterface(DESCRIPTOR);
				// Because each call across processes wraps the listener in a new Proxy, an
				// implementation that matches the listener to remove must compare asBinder()
				// results, not the listener objects.
				this.unregister(IGPSLocationServiceListener.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getOneFix: {
				data.enforceInterface(DESCRIPTOR);
				// The timeout is read as a long, matching writeLong in the proxy's getOneFix.
				long _arg0 = data.readLong();
				this.getOneFix(_arg0);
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
			case TRANSACTION_stopLocationFix: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.stopLocationFix();
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, _result);
				return true;
			}
			case TRANSACTION_getTimeSinceLastFix: {
				data.enforceInterface(DESCRIPTOR);
				long _result = this.getTimeSinceLastFix();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}
			case TRANSACTION_getLastLocationFix: {
				data.enforceInterface(DESCRIPTOR);
				RemoteNBLocation _result = this.getLastLocationFix();
				reply.writeNoException();
				// A null fix is sent as the int 0 alone. A fix is sent as 1 followed by whatever
				// writeToParcel writes. The proxy reads this marker before deciding to create a
				// location.
				if (_result != null) {
					reply.writeInt(1);
					_result.writeToParcel(reply, 0);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			case TRANSACTION_isEnabled: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isEnabled();
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, _result);
				return true;
			}
			case TRANSACTION_getGpsStatus: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getGpsStatus();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_isGpsWarm: {
				data.enforceInterface(DESCRIPTOR);
				boolean _result = this.isGpsWarm();
				reply.writeNoException();
				ParcelUtil.writeBoolean(reply, _result);
				return true;
			}
			case TRANSACTION_getNumberOfSatellites: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getNumberOfSatellites();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			}
			// An unknown code falls through to Binder's default handling, which does not run any
			// method of this interface.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				IGPSLocationServiceProvider {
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

			/**
			 * Every call opens its data parcel with this token, which the Stub checks with
			 * enforceInterface.
			 */
			private Parcel token() {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return _data;
			}

			@Override
			public void register(IGPSLocationServiceListener listener)
					throws RemoteException {
				Parcel _data = token();
				// A null listener is written as a null binder, which the Stub turns back into a
				// null listener.
				_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				ParcelUtil.transact(mRemote, TRANSACTION_register, _data).recycle();
			}

			@Override
			public void unregister(IGPSLocationServiceListener listener)
					throws RemoteException {
				Parcel _data = token();
				_data.writeStrongBinder(listener != null ? listener.asBinder() : null);
				ParcelUtil.transact(mRemote, TRANSACTION_unregister, _data).recycle();
			}

			@Override
			public void getOneFix(long timeoutInMilliseconds)
					throws RemoteException {
				Parcel _data = token();
				_data.writeLong(timeoutInMilliseconds);
				ParcelUtil.transact(mRemote, TRANSACTION_getOneFix, _data).recycle();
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
			public boolean stopLocationFix() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_stopLocationFix, token());
				try {
					return ParcelUtil.readBoolean(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public long getTimeSinceLastFix() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_getTimeSinceLastFix, token());
				try {
					// The long is read directly from the reply, matching the Stub's writeLong.
					// Reading through any other method would misalign the reply.
					return _reply.readLong();
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public RemoteNBLocation getLastLocationFix() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_getLastLocationFix, token());
				try {
					// A marker of 0 means the service had no fix, so the method returns null
					// without reading further. Any other marker is followed by the location's
					// fields.
					if ((0 != _reply.readInt())) {
						// CREATOR reads the fields back in the order writeToParcel wrote them on
						// the service side.
						return RemoteNBLocation.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					// The finally block recycles the reply on both the null and the non-null path,
					// and also when createFromParcel throws.
					_reply.recycle();
				}
			}

			@Override
			public boolean isEnabled() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_isEnabled, token());
				try {
					return ParcelUtil.readBoolean(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public int getGpsStatus() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_getGpsStatus, token());
				try {
					// The status is a raw int, matching the Stub's writeInt.
					return _reply.readInt();
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public boolean isGpsWarm() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_isGpsWarm, token());
				try {
					return ParcelUtil.readBoolean(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public int getNumberOfSatellites() throws RemoteException {
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_getNumberOfSatellites, token());
				try {
					return _reply.readInt();
				} finally {
					_reply.recycle();
				}
			}
		}
	}

	public void register(IGPSLocationServiceListener listener) throws RemoteException;

	public void unregister(IGPSLocationServiceListener listener) throws RemoteException;

	public void getOneFix(long timeoutInMilliseconds) throws RemoteException;

	public boolean requestLocationFix() throws RemoteException;

	public boolean stopLocationFix() throws RemoteException;

	public long getTimeSinceLastFix() throws RemoteException;

	public RemoteNBLocation getLastLocationFix() throws RemoteException;

	public boolean isEnabled() throws RemoteException;

	public int getGpsStatus() throws RemoteException;

	public boolean isGpsWarm() throws RemoteException;

	public int getNumberOfSatellites() throws RemoteException;

}
