/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.pal.location;

public interface INetworkLocationProvider {

	void Init(INetworkLocationListener listener, String APIKey);

	boolean requestLocationFix();

	boolean isInProgress();

	void cancel();

	long getLocationCacheSize();
}
