/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.pal.location;

public interface INetworkLocationListener {

	void locationUpdated(NBLocation location);

	void providerStateChanged(int newState);

	void onLocationError(int vendorID);
}
