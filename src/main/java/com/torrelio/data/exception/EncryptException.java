/*
 * Wraps an exception raised while encrypting, keeping it as the cause.
 */
package com.torrelio.data.exception;

public class EncryptException extends Exception {

	public EncryptException(Exception e) {
		super(e);
	}

}
