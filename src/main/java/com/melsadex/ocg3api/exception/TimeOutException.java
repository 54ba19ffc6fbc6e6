package com.melsadex.ocg3api.exception;

/**
 * Checked exception: a reply did not come in time.
 */
public class TimeOutException extends Exception {

	public TimeOutException() {
		super();
	}
	public TimeOutException(String message) {
		super(message);
	}

}
