package com.valvirex.ws;

/**
 * @ingroup ainemorollers
 * @brief response fail
 */
public class HttpResponseException extends Exception {

	// ---------------------------------------------------------- Instance Data
	private int statusCode;
	private String statusMessage;

	// ------------------------------------------------------------ Constructor
	public HttpResponseException(int statusCode, String statusMessage) {
		super();
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	// --------------------------------------------------------- public methods

	/**
	 * Returns the status code
	 *
	 * @return statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}
}
