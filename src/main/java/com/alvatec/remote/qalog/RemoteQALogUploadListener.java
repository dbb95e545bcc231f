/*
 * Receives the QA log upload callbacks that RemoteQALogUploadHandler relays, with errors reduced
 * to an int error code.
 */
package com.alvatec.remote.qalog;

public interface RemoteQALogUploadListener {

    public void onRequestStart();

    public void onRequestComplete();

    public void onRequestError(int errorCode);

    public void onRequestTimedOut();

    public void onRequestProgress(int percentage);

    public void onRequestCancelled();

    public void uploadComplete(String logId, int logCount);
}
