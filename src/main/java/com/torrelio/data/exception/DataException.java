/*
 * Checked exception for data-layer failures, carrying a message and optionally the underlying
 * cause.
 */
package com.torrelio.data.exception;

public class DataException extends Exception {

	private static final long serialVersionUID = 5379925350129931194L;

	public DataException(String detailMessage) {
		super(detailMessage);
	}

	public DataException(String theMessage, Throwable theThrowable) {
		super(theMessage, theThrowable);
	}

}
