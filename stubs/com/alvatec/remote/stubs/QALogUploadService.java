/* Stand-in for the QA log upload server: it uploads the log lines its user adds, on the next turn of the main looper. */
package com.alvatec.remote.stubs;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alvatec.remote.RemoteNBException;
import com.alvatec.remote.qalog.IQALogUploadHandler;
import com.alvatec.remote.qalog.IQALogUploadListener;
import com.navbuilder.nb.NBException;

import java.util.ArrayList;
import java.util.List;

public class QALogUploadService extends IQALogUploadHandler.Stub {

	public static final int ERROR_NO_LOGS = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> lines = new ArrayList<String>();
	private IQALogUploadListener listener;
	private boolean inProgress;
	private boolean enabled = true;

	private final Runnable upload = new Runnable() {
		@Override
		public void run() {
			inProgress = false;
			try {
				if (lines.isEmpty()) {
					listener.onRequestError(new RemoteNBException(new NBException(ERROR_NO_LOGS, "no log lines")));
					return;
				}
				listener.onRequestProgress(100);
				listener.uploadComplete(Integer.toHexString(lines.hashCode()), lines.size());
				lines.clear();
				listener.onRequestComplete();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	public void addLine(String line) {
		lines.add(line);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void setListener(IQALogUploadListener listener) {
		this.listener = listener;
	}

	@Override
	public void startRequest() throws RemoteException {
		listener.onRequestStart();
		inProgress = true;
		handler.post(upload);
	}

	@Override
	public void cancelRequest() throws RemoteException {
		handler.removeCallbacks(upload);
		inProgress = false;
		listener.onRequestCancelled();
	}

	@Override
	public boolean isRequestInProgress() {
		return inProgress;
	}

	@Override
	public boolean isQalogEnabled() {
		return enabled;
	}
}
