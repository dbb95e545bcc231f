/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.nb.maptile;

public class MapTile {

	/** A key is the tile type, then '/' and the rest, e.g. "road/12/2200/1343". */
	public static String getTypeByKey(String key) {
		int slash = key.indexOf('/');
		return slash < 0 ? key : key.substring(0, slash);
	}
}
