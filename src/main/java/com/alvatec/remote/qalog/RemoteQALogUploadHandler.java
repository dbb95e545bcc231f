/*
 * Connects the NavBuilder QA log handling to a QA log upload service in another package.
 * getHandler builds a handler and starts an asynchronous bind. Once onServiceConnected runs, the
 * service interface is stored and a binder listener is registered with the service, and that
 * listener forwards each callback to the caller's RemoteQALogUploadListener. Until the connection
 * is established, and after destroy or a disconnect, the request methods throw
 * IllegalStateException. RemoteExceptions from request calls are rethrown wrapped in
 * RuntimeException.
 */
package com.alvatec.remote.qalog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.navbuilder.debug.QALogHandler;
import com.navbuilder.pal.utils.IRemoteQALogHandler;
import com.alvatec.remote.RemoteNBException;

public class RemoteQALogUploadHandler extends QALogHandler implements IRemoteQALogHandler {
    
        /**
         * Set in onServiceConnected and cleared on disconnect or destroy; while it is null, no
         * request can be sent.
         */
        IQALogUploadHandler mService;
    
        RemoteQALogUploadListener mListener;
        
        Context mContext;
        
        /**
         * Returns a handler bound to the remote QA log upload service.
         * 
         * @param listener The <code>RemoteQALogUploadListener</code> to use
         * @param context The Context to use
         * @return A RemoteQALogUploadHandler instance, or null if binding failed
         */
        public static RemoteQALogUploadHandler getHandler(RemoteQALogUploadListener listener, Context context) {
                RemoteQALogUploadHandler rmth = new RemoteQALogUploadHandler(listener, context);
                // A true result only means the bind was requested. mService stays null until the
                // connection callback arrives, so a request made right after getHandler still
                // throws.
                boolean ret = rmth.bindToQALogUploadService();
                return ret ? rmth : null;
        }

        RemoteQALogUploadHandler(RemoteQALogUploadListener listener, Context context) {
                mListener = listener;
                mContext = context;
        }

    boolean bindToQALogUploadService() {
        Intent intent = new Intent(IQALogUploadHandler.class.getName());
        // Android 5+ binds only explicit intents: aim at the package of the installed service.
        ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
        // resolveService returns null when no package offers the service, which short-circuits to
        // false without attempting a bind.
        return service != null && mContext.bindService(intent.setPackage(service.serviceInfo.packageName), mConnection, Context.BIND_AUTO_CREATE);
    }

        @Override
        public void throwServiceNotConnectedException() {
                throw new IllegalStateException("QALog service connection has not been established");
        }
        
        @Override
        public void startRequest() throws IllegalStateException {
                
        }

        @Override
        public void cancelRequest() {
                if( mService != null ) {
                        try {
                                mService.cancelRequest();
                        } catch (RemoteException e) {
                                throw new RuntimeException(e);
                        }
                } else {
                        // throwServiceNotConnectedException as written here always throws
                        // IllegalStateException, so this branch does not return normally.
                        throwServiceNotConnectedException();
                }
        }

        @Override
        public boolean isRequestInProgress() {
                // The result is false only when the service reports no request in progress; the
                // disconnected branch leaves through the exception instead.
                boolean ret = false;
                if( mService != null ) {
                        try {
                                ret = mService.isRequestInProgress();
                        } catch (RemoteException e) {
                                throw new RuntimeException(e);
                        }
                } else {
                        throwServiceNotConnectedException();
                }
                return ret;
        }

        @Override
        public boolean startRequestUpload() {
                if( mService != null ) {
                        try {
                                // The upload itself runs in the service; progress and results
                                // arrive later through mRemoteListener.
                                mService.startRequest();
                                return true;
                        } catch (RemoteException e) {
                                throw new RuntimeException(e);
                        }
                } else {
                        throwServiceNotConnectedException();
                }
                return false;
        }

        /**
         * Binder callback object handed to the service. Each method relays the call to mListener
         * unchanged, except onRequestError.
         */
        IQALogUploadListener mRemoteListener = new IQALogUploadListener.Stub() {
                
                @Override
                public void uploadComplete(String logID, int totalLength) throws RemoteException {
                        mListener.uploadComplete(logID, totalLength);
                }

                @Override
                public void onRequestStart() throws RemoteException {
                        mListener.onRequestStart();
                }

                @Override
                public void onRequestProgress(int percentage) throws RemoteException {
                        mListener.onRequestProgress(percentage);
                }

                @Override
                public void onRequestCancelled() throws RemoteException {
                        mListener.onRequestCancelled();
                }

                @Override
                public void onRequestTimedOut() throws RemoteException {
                        mListener.onRequestTimedOut();
                }

                @Override
                public void onRequestComplete() throws RemoteException {
                        mListener.onRequestComplete();
                }

                @Override
                public void onRequestError(RemoteNBException exception) throws RemoteException {
                        // Only the error code of the wrapped NB exception reaches the listener,
                        // whose method takes an int.
                        mListener.onRequestError(exception.getNBException().getErrorCode());
                }
                
        };
        
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The listener is registered as soon as the service connects, so callbacks can arrive
            // before the first request is started.
            mService = IQALogUploadHandler.Stub.asInterface(service);
            try {
                mService.setListener(mRemoteListener);
            } catch (RemoteException e) {
                // If registration fails, mService stays set: requests can still be sent, but no
                // callbacks will arrive.
                e.printStackTrace();
            }
        }
        public void onServiceDisconnected(ComponentName className) {
            // After a disconnect, request methods throw IllegalStateException until the system
            // reconnects and onServiceConnected runs again.
            mService = null;
        }
    };

    /**
     * Unbinds from the remote service, for the owner to call when it is done with this handler;
     * request methods then throw IllegalStateException.
     */
    public void destroy() {
        mContext.unbindService(mConnection);
        // Cleared here as well, because unbindService does not trigger onServiceDisconnected.
        mService = null;
    }

    public boolean isServiceAvailable() {
        if (mService != null) return true;
        return false;
    }

    /**
     * Reports false both when not connected and when the remote call fails, unlike the request
     * methods, which throw.
     */
    public boolean isQalogEnabled() {
        if (mService != null) {
            try {
                return mService.isQalogEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
