/* Stand-in for the outside map SDK (com.navbuilder), which no registry serves; written from this library's callers. */
package com.navbuilder.nb;

public class NBException extends Exception {

	private final int errorCode;

	public NBException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
