package com.norretro.strikequiz;

/**
 * Thrown by WebserviceUtil when the question server can't be reached or answers with a bad
 * status or body.
 */
public class WebserviceFailedException extends Exception {

	public WebserviceFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
