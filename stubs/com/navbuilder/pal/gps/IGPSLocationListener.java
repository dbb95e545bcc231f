/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.pal.gps;

import com.navbuilder.pal.location.NBLocation;

public interface IGPSLocationListener {

	void locationUpdated(NBLocation location);

	void providerStateChanged(int state);

	void onLocationError(int error);

	void onLocationCriticalError(int error);
}
