/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.pal.gps;

import com.navbuilder.pal.location.NBLocation;

public interface IGPSLocationProvider {

	boolean init(IGPSLocationListener listener);

	void getOneFix(long timeoutInMilliseconds);

	boolean requestLocationFix();

	boolean stopLocationFix();

	long getTimeSinceLastFix();

	NBLocation getLastLocationFix();

	boolean isEnabled();

	int getGpsStatus();

	boolean isGpsWarm();

	int getNumberOfSatellites();

	void destroy();
}
