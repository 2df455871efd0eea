/*
 * Reports an authorization failure with a numeric code and a separate custom error message next to
 * the standard message, all fixed at construction.
 */
package com.torrelio.data.exception;

public class TIDAuthorizationException extends Exception {

	private static final long serialVersionUID = 2563819157429603405L;

	private final int code;

    private final String customErrorMessage;

	public TIDAuthorizationException(String message, int code, String customErrorMessage) {
		super(message);
		this.code = code;
        this.customErrorMessage = customErrorMessage;
	}

	public int getCode() {
		return code;
	}

    public String getCustomErrorMessage() {
        return customErrorMessage;
    }
}
