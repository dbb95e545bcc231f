/*
 * Defines a binder contract for storing, reading and clearing byte-array tiles by string key. On
 * the service side, Stub decodes each transaction code and calls the implementation; on the client
 * side, Proxy writes the interface token and arguments and reads the reply. Strings and byte
 * arrays go through ParcelUtil on both sides, so reads must mirror writes in type and order. In
 * the same process, asInterface returns the local object, and otherwise it returns a Proxy over
 * the binder.
 */
package com.alvatec.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the remote tile service. Calls are two-way: the proxy waits for the reply and
 * reads the remote exception, if any, before the result.
 */
public interface ITileService extends android.os.IInterface {

	public abstract class Stub extends Binder implements
			ITileService {

		private static final String DESCRIPTOR = "com.alvatec.remote.ITileService";

		public Stub() {
			// Attaching the interface makes queryLocalInterface return this object for the
			// descriptor, so asInterface skips the Proxy within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ITileService interface, generating a proxy if needed.
		 */
		public static ITileService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ITileService))) {
				return ((ITileService) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Proxy and Stub share these codes, and each code selects a method in onTransact. Changing
		 * a number changes which method a call reaches.
		 */
		static final int TRANSACTION_putTile = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getTile = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_reset = (IBinder.FIRST_CALL_TRANSACTION + 2);

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return (true);
			}
			case TRANSACTION_putTile: {
				// This checks the token that the Proxy writes first and throws SecurityException
				// on a mismatch.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = ParcelUtil.readString(data);
				// The key is read before the data, mirroring the order in which putTile writes
				// them.
				byte[] _arg1 = ParcelUtil.readByteArray(data);
				this.putTile(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getTile: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _result = this.getTile(ParcelUtil.readString(data));
				reply.writeNoException();
				// The result is written after the no-exception marker, because the reading side
				// checks for an exception before it reads the result.
				ParcelUtil.writeByteArray(reply, _result);
				return true;
			}
			case TRANSACTION_reset: {
				data.enforceInterface(DESCRIPTOR);
				this.reset();
				reply.writeNoException();
				return true;
			}
			}
			// An unknown code falls through to Binder's default handling, which does not run any
			// method of this interface.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements
				ITileService {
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
			public void putTile(String key, byte[] data) throws RemoteException {
				Parcel _data = token();
				ParcelUtil.writeString(_data, key);
				ParcelUtil.writeByteArray(_data, data);
				// A void call needs the reply only for its exception status, so the reply is
				// recycled at once.
				ParcelUtil.transact(mRemote, TRANSACTION_putTile, _data).recycle();
			}

			@Override
			public byte[] getTile(String key) throws RemoteException {
				Parcel _data = token();
				ParcelUtil.writeString(_data, key);
				Parcel _reply = ParcelUtil.transact(mRemote, TRANSACTION_getTile, _data);
				try {
					return ParcelUtil.readByteArray(_reply);
				} finally {
					_reply.recycle();
				}
			}

			@Override
			public void reset() throws RemoteException {
				ParcelUtil.transact(mRemote, TRANSACTION_reset, token()).recycle();
			}
		}
	}

	public void putTile(String key, byte[] data) throws RemoteException;

	public byte[] getTile(String key) throws RemoteException;

	public void reset() throws RemoteException;

}
