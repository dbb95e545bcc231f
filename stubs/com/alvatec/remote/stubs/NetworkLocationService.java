/* Stand-in for the network location server: it answers a request, on the next turn of the main looper, with the
 * position its user sets. */
package com.alvatec.remote.stubs;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.alvatec.remote.location.INetworkLocationServiceListener;
import com.alvatec.remote.location.INetworkLocationServiceProvider;
import com.alvatec.remote.location.RemoteNBLocation;
import com.navbuilder.pal.location.NBLocation;

public class NetworkLocationService extends INetworkLocationServiceProvider.Stub {

	public static final int ERROR_INVALID_KEY = 1;
	public static final int ERROR_NO_FIX = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private INetworkLocationServiceListener listener;
	private String apiKey;
	private NBLocation location;
	private boolean inProgress;

	private final Runnable answer = new Runnable() {
		@Override
		public void run() {
			inProgress = false;
			try {
				if (apiKey == null || apiKey.isEmpty()) {
					listener.onLocationError(ERROR_INVALID_KEY);
				} else if (location == null) {
					listener.onLocationError(ERROR_NO_FIX);
				} else {
					listener.locationUpdated(new RemoteNBLocation(location));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	public void setLocation(NBLocation location) {
		this.location = location;
	}

	@Override
	public void init(INetworkLocationServiceListener listener, String apiKey) {
		this.listener = listener;
		this.apiKey = apiKey;
	}

	@Override
	public boolean requestLocationFix() {
		inProgress = true;
		handler.post(answer);
		return true;
	}

	@Override
	public boolean isInProgress() {
		return inProgress;
	}

	@Override
	public void cancel(INetworkLocationServiceListener listener) {
		handler.removeCallbacks(answer);
		inProgress = false;
	}
}
