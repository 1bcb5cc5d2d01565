/*
 * Checked exception for validation failures, with an optional message.
 */
package com.jalvirex.mobile.account.cert.error;

public class ValidationException extends Exception {
	public ValidationException() {
		super();
	}

	public ValidationException(String message) {
		super(message);
	}
}
