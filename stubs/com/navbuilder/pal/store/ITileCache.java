/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.pal.store;

public interface ITileCache {

	void open() throws NimStoreException;

	void putTile(String key, byte[] processedData) throws NimStoreException;

	byte[] getTile(String key) throws NimStoreException;

	boolean removeTile(String key) throws NimStoreException;

	long getSize();

	void setMaxRecords(int maxRecords) throws NimStoreException;

	void reset();

	void close() throws NimStoreException;
}
