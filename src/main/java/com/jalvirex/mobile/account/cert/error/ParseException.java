/*
 * Checked exception for parse failures, with an optional message.
 */
package com.jalvirex.mobile.account.cert.error;

public class ParseException extends Exception {
	public ParseException() {
		super();
	}
	
	public ParseException(String message) {
        super(message);
    }
}
