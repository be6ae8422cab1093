/*
 * Maps a fixed set of HTTP status names to their numeric codes, which code() returns.
 */
package com.valvirex.sdk.rest.model;

public enum HttpStatus {

	SUCCESS_OK(200),
	SUCCESS_CREATED(201),
	CLIENT_ERROR_BAD_REQUEST(400),
	CLIENT_ERROR_UNAUTHORIZED(401),
	CLIENT_ERROR_PAYMENT_REQUIRED(402),
	CLIENT_ERROR_FORBIDDEN(403),
	CLIENT_ERROR_NOT_FOUND(404),
	CLIENT_ERROR_CONFLICT(409),
	SERVER_ERROR_INTERNAL(500),
	SERVER_ERROR_NOT_IMPLEMENTED(501);

	private int code;

	HttpStatus(int _code){
		code = _code;
	}

	/**
	 * Returns the number given with the constant, e.g. CLIENT_ERROR_CONFLICT.code() is 409.
	 */
	public int code() {
		return code;
	}
}
