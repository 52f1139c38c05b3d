package com.valvirio.libra_eorzea.models.api;

/**
 * Turns an API result into the dialog the screen shows for it.
 */
public interface ApiErrorDelegate {

	/**
	 * How a status outside 200 to 299 is reported.
	 */
	enum StatusErrorMsgType {
		DIALOG, DIALOG_WITH_LOGOUT, NOT_HANDLE
	}

	void handleStatusCode(int statusCode);

	boolean handleError(int statusCode, ApiError error);

	boolean handleErrorWithType(int statusCode, ApiError error, StatusErrorMsgType msgType);
}
