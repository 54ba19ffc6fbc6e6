/*
 * Checked exception whose four constructors pass an optional message and cause straight to the
 * Exception constructors.
 */
package com.melsadex.ocg3api.exception;

public class AckException extends Exception {

	public AckException() {
		super();
	}
	public AckException(String message) {
		super(message);
	}
	public AckException(Throwable cause) {
		super(cause);
	}
	public AckException(String message, Throwable cause) {
		super(message, cause);
	}

}
