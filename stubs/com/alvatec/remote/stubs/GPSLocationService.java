/* Stand-in for the GPS device's remote service: it sends the position its user sets to the registered listeners. */
package com.alvatec.remote.stubs;

import android.os.RemoteException;
import android.os.SystemClock;

import com.alvatec.remote.location.IGPSLocationServiceListener;
import com.alvatec.remote.location.IGPSLocationServiceProvider;
import com.alvatec.remote.location.RemoteNBLocation;
import com.navbuilder.pal.location.NBLocation;

import java.util.ArrayList;
import java.util.List;

public class GPSLocationService extends IGPSLocationServiceProvider.Stub {

	public static final int ERROR_NO_FIX = 1;

	private final List<IGPSLocationServiceListener> listeners = new ArrayList<IGPSLocationServiceListener>();
	private NBLocation location;
	private long locationTime;
	private boolean tracking;
	private boolean enabled = true;

	public void setLocation(NBLocation location) throws RemoteException {
		this.location = location;
		locationTime = SystemClock.elapsedRealtime();
		if (tracking) {
			sendLocation();
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void sendLocation() throws RemoteException {
		for (IGPSLocationServiceListener listener : new ArrayList<IGPSLocationServiceListener>(listeners)) {
			if (location == null) {
				listener.onLocationError(ERROR_NO_FIX);
			} else {
				listener.locationUpdated(new RemoteNBLocation(location));
			}
		}
	}

	private int indexOf(IGPSLocationServiceListener listener) {
		for (int i = 0; i < listeners.size(); i++) {
			if (listeners.get(i).asBinder() == listener.asBinder()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void register(IGPSLocationServiceListener listener) {
		if (indexOf(listener) < 0) {
			listeners.add(listener);
		}
	}

	@Override
	public void unregister(IGPSLocationServiceListener listener) {
		int index = indexOf(listener);
		if (index >= 0) {
			listeners.remove(index);
		}
	}

	@Override
	public void getOneFix(long timeoutInMilliseconds) throws RemoteException {
		sendLocation();
	}

	@Override
	public boolean requestLocationFix() throws RemoteException {
		tracking = true;
		if (location != null) {
			sendLocation();
		}
		return true;
	}

	@Override
	public boolean stopLocationFix() {
		tracking = false;
		return true;
	}

	@Override
	public long getTimeSinceLastFix() {
		return location == null ? -1 : SystemClock.elapsedRealtime() - locationTime;
	}

	@Override
	public RemoteNBLocation getLastLocationFix() {
		return location == null ? null : new RemoteNBLocation(location);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int getGpsStatus() {
		return location == null ? 0 : location.getStatus();
	}

	@Override
	public boolean isGpsWarm() {
		return location != null;
	}

	@Override
	public int getNumberOfSatellites() {
		return location == null ? 0 : location.getNumberOfSatellites();
	}
}
