/*
 * Defines a binder interface for QA log upload progress callbacks, in the standard Android
 * stub-and-proxy form. Stub is the receiving side: it registers itself under DESCRIPTOR, and
 * onTransact decodes each incoming transaction code into a call on the matching method. Proxy is
 * the sending side: each method writes the interface token and its arguments into a Parcel and
 * transacts with FLAG_ONEWAY, so the caller does not wait and no reply is read. Both sides must
 * agree on the transaction codes and on the order in which arguments are written and read.
 */
package com.alvatec.remote.qalog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alvatec.remote.RemoteNBException;

public interface IQALogUploadListener extends IInterface {
    
    void onRequestStart() throws RemoteException;

    void onRequestComplete() throws RemoteException;

    void onRequestError(RemoteNBException exception) throws RemoteException;

    void onRequestTimedOut() throws RemoteException;

    /**
     * The percentage travels as a plain int; neither side checks its range.
     */
    void onRequestProgress(int percentage) throws RemoteException;

    void onRequestCancelled() throws RemoteException;

    void uploadComplete(String logID, int messageCount) throws RemoteException;
    
    public abstract static class Stub extends Binder implements IQALogUploadListener {

        /**
         * Interface token that Proxy writes and Stub checks through enforceInterface; both ends
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.alvatec.remote.qalog.IQALogUploadListener";

        /**
         * The codes are consecutive offsets from FIRST_CALL_TRANSACTION. A peer that numbers them
         * differently would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onRequestStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onRequestComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRequestError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onRequestTimedOut = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onRequestProgress = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onRequestCancelled = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_uploadComplete = IBinder.FIRST_CALL_TRANSACTION + 6;
        
        public Stub() {
            // Registers this object as the local implementation for DESCRIPTOR, so
            // queryLocalInterface in asInterface finds it within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the object itself when the binder lives in this
         * process. Otherwise it returns a Proxy that marshals calls across processes.
         */
        public static IQALogUploadListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IQALogUploadListener) {
                return (IQALogUploadListener) iin;
            }
            return new IQALogUploadListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Answers the framework's descriptor query, so a peer can check which interface this
            // binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onRequestStart: {
                // A parcel whose token does not match DESCRIPTOR is rejected here, before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                this.onRequestStart();
                return true;
            }
            case TRANSACTION_onRequestComplete: {
                data.enforceInterface(DESCRIPTOR);
                this.onRequestComplete();
                return true;
            }
            case TRANSACTION_onRequestError: {
                data.enforceInterface(DESCRIPTOR);
                RemoteNBException _arg0;
                // A leading int flags whether an exception follows: 0 means null, and any other
                // value means a parceled RemoteNBException comes next, as Proxy.onRequestError
                // writes it.
                if (0 != data.readInt()) {
                    _arg0 = RemoteNBException.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onRequestError(_arg0);
                return true;
            }
            case TRANSACTION_onRequestTimedOut: {
                data.enforceInterface(DESCRIPTOR);
                this.onRequestTimedOut();
                return true;
            }
            case TRANSACTION_onRequestProgress: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                // Reads the single int that Proxy.onRequestProgress wrote after the token.
                _arg0 = data.readInt();
                this.onRequestProgress(_arg0);
                return true;
            }
            case TRANSACTION_onRequestCancelled: {
                data.enforceInterface(DESCRIPTOR);
                this.onRequestCancelled();
                return true;
            }
            case TRANSACTION_uploadComplete: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                // Reads the string before the int, in the same order Proxy.uploadComplete writes
                // them.
                _arg0 = data.readString();
                int _arg1;
                _arg1 = data.readInt();
                this.uploadComplete(_arg0, _arg1);
                return true;
            }
            }
            // Codes not handled above, such as ones added by a newer peer, fall through to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper that turns each method call into a one-way transaction on a remote
         * binder.
         */
        private static class Proxy implements IQALogUploadListener {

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
            public void onRequestStart() throws RemoteException {
                // Each call takes a pooled Parcel and recycles it in finally, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way call: transact returns without waiting for the callback to run, and
                    // the reply parcel is null because nothing comes back.
                    mRemote.transact(Stub.TRANSACTION_onRequestStart, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRequestComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestComplete, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRequestError(RemoteNBException exception) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 followed by the exception's parcel form, or just 0 for null; Stub
                    // reads the same flag to rebuild the argument.
                    if (exception != null) {
                        _data.writeInt(1);
                        exception.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onRequestError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRequestTimedOut() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestTimedOut, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRequestProgress(int percentage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(percentage);
                    mRemote.transact(Stub.TRANSACTION_onRequestProgress, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onRequestCancelled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_onRequestCancelled, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void uploadComplete(String logID, int messageCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // String first, then int; Stub reads them in this order.
                    _data.writeString(logID);
                    _data.writeInt(messageCount);
                    mRemote.transact(Stub.TRANSACTION_uploadComplete, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
        }

    }

}
