/*
 * Reports a failed terminal parameter, putting its key and value into the message.
 */
package com.torrelio.data.exception;

public class UserTerminalParameterException extends Exception {

	public UserTerminalParameterException(String key, String value, Throwable cause) {
		super("key: " + key + " value: " + value, cause);
	}

}
