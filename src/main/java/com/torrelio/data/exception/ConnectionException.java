/*
 * Signals a network failure with a negative status code, either given directly or derived from the
 * type of the cause, so callers can branch on the kind of failure.
 */
package com.torrelio.data.exception;

import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.ClientProtocolException;

public class ConnectionException extends Exception {

	public static final int NO_CONNECTION = -4;
	public static final int SSL_ERROR = -3;
	public static final int PEER_ERROR = -2;
	public static final int COMMON_ERROR = -1;

	private static final long serialVersionUID = 2982445221927970234L;

	private final int mStatusCode;

	public ConnectionException(int statusCode) {
		mStatusCode = statusCode;
	}

	public ConnectionException(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }

	/**
	 * Checks the cause in order: SSLException gives SSL_ERROR, ClientProtocolException gives
	 * PEER_ERROR, UnknownHostException gives NO_CONNECTION, and anything else, null included,
	 * gives COMMON_ERROR.
	 */
	public ConnectionException(String str, Throwable tr) {
		super(str, tr);
		if (tr instanceof SSLException) {
			mStatusCode = SSL_ERROR;
		} else if (tr instanceof ClientProtocolException) {
			mStatusCode = PEER_ERROR;
		} else if (tr instanceof UnknownHostException) {
			mStatusCode = NO_CONNECTION;
		} else {
			mStatusCode = COMMON_ERROR;
		}
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	/**
	 * Counts PEER_ERROR as an SSL error too, so -3 and -2 return true while -4 and -1 return
	 * false.
	 */
	public static boolean isSSLError(int statusCode) {
		return statusCode == ConnectionException.SSL_ERROR
				|| statusCode == ConnectionException.PEER_ERROR;
	}
}
