/*
 * Defines the binder contract for a QA log upload service: setting a callback listener, starting
 * and cancelling an upload request, and two boolean queries. Stub decodes each transaction code
 * and calls the implementation; Proxy writes the interface token and any listener binder and reads
 * boolean replies through ParcelUtil. The service can reach the client only through the listener
 * set by setListener.
 */
package com.alvatec.remote.qalog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvatec.remote.ParcelUtil;

/**
 * Binder interface of the remote QA log upload service. Calls are two-way: the proxy waits for the
 * reply and reads the remote exception, if any, before the result.
 */
public interface IQALogUploadHandler extends IInterface {

    /**
     * The listener is passed as a binder, so calls on it reach the client from the service's side;
     * null is allowed and arrives as null.
     */
    void setListener(IQALogUploadListener listener) throws RemoteException;

    void startRequest() throws RemoteException;

    void cancelRequest() throws RemoteException;

    boolean isRequestInProgress() throws RemoteException;

    boolean isQalogEnabled() throws RemoteException;

    public abstract static class Stub extends Binder implements IQALogUploadHandler {

        private static final String DESCRIPTOR = "com.alvatec.remote.qalog.IQALogUploadHandler";

        /**
         * setListener takes FIRST_CALL_TRANSACTION itself, that is +0. The other codes follow in
         * steps of 1 up to +4, and both sides must number them alike.
         */
        static final int TRANSACTION_setListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_startRequest = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cancelRequest = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isRequestInProgress = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isQalogEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Attaching under the descriptor lets queryLocalInterface find this object, so within
            // the same process asInterface returns it without a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IQALogUploadHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IQALogUploadHandler) {
                return (IQALogUploadHandler) iin;
            }
            // Any binder whose local interface is missing or of another type gets a new Proxy on
            // every call.
            return new IQALogUploadHandler.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_setListener: {
                data.enforceInterface(DESCRIPTOR);
                // A null binder becomes a null listener through the listener Stub's asInterface.
                this.setListener(IQALogUploadListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_startRequest: {
                data.enforceInterface(DESCRIPTOR);
                this.startRequest();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelRequest: {
                data.enforceInterface(DESCRIPTOR);
                this.cancelRequest();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isRequestInProgress: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isRequestInProgress();
                reply.writeNoException();
                // The boolean goes out through ParcelUtil, after the no-exception marker, and the
                // proxy reads it through ParcelUtil in that same order.
                ParcelUtil.writeBoolean(reply, _result);
                return true;
            }
            case TRANSACTION_isQalogEnabled: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isQalogEnabled();
                reply.writeNoException();
                ParcelUtil.writeBoolean(reply, _result);
                return true;
            }
            }
            // An unknown code falls through to Binder's default handling, which does not run any
            // method of this interface.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IQALogUploadHandler {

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
             * Each call starts its data parcel with the descriptor token, which the Stub checks
             * before it reads anything.
             */
            private Parcel token() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public void setListener(IQALogUploadListener listener) throws RemoteException {
                Parcel _data = token();
                // A null listener is written as a null binder; otherwise the listener's own binder
                // is sent.
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                ParcelUtil.transact(mRemote, Stub.TRANSACTION_setListener, _data).recycle();
            }

            @Override
            public void startRequest() throws RemoteException {
                // startRequest and cancelRequest carry no arguments beyond the token, and their
                // reply is recycled as soon as the transaction returns.
                ParcelUtil.transact(mRemote, Stub.TRANSACTION_startRequest, token()).recycle();
            }

            @Override
            public void cancelRequest() throws RemoteException {
                ParcelUtil.transact(mRemote, Stub.TRANSACTION_cancelRequest, token()).recycle();
            }

            @Override
            public boolean isRequestInProgress() throws RemoteException {
                Parcel _reply = ParcelUtil.transact(mRemote, Stub.TRANSACTION_isRequestInProgress, token());
                try {
                    // The finally block recycles the reply even when reading the boolean throws.
                    return ParcelUtil.readBoolean(_reply);
                } finally {
                    _reply.recycle();
                }
            }

            @Override
            public boolean isQalogEnabled() throws RemoteException {
                Parcel _reply = ParcelUtil.transact(mRemote, Stub.TRANSACTION_isQalogEnabled, token());
                try {
                    return ParcelUtil.readBoolean(_reply);
                } finally {
                    _reply.recycle();
                }
            }

        }

    }

}
