/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.debug;

public abstract class QALogHandler {

	public abstract void startRequest() throws IllegalStateException;

	public abstract void throwServiceNotConnectedException();
}
