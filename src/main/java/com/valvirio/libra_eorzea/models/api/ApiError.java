/*
 * Holds the update and account flags attached to an API response, together with the ApiTask that
 * made it, and turns a response body into an error code by looking for a top-level "error" object.
 */
package com.valvirio.libra_eorzea.models.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.valvirio.libra_eorzea.common.updater.Log2;

public class ApiError {

	public boolean isAccountError;
	public boolean hasAppUpdate;
	public boolean hasDataUpdate;
	public boolean hasI18NUpdate;
	public ApiTask request;

	/**
	 * Returns null when the body parses but has no "error" key. Returns error.code as an int when
	 * it is present, and -1 when "code" is absent or the body is not valid JSON. For example,
	 * {"error":{"code":401}} gives 401 and {"error":{}} gives -1.
	 */
	public static Integer parseErrorCode(String data) {
		Integer errorCode = null;
		try {
			Gson gson = new GsonBuilder().create();

			JsonObject json = gson.fromJson(data, JsonObject.class);

			if (!json.has("error")) {
				// Accepts response other than JSON error
				return errorCode;
			}

			Log2.debug("ApiError", "JSON has error: " + data);

			JsonObject errorJson = json.getAsJsonObject("error");
			if (errorJson.has("code")) {
				errorCode = errorJson.get("code").getAsInt();
			} else {
				errorCode = -1;
			}
		} catch (JsonSyntaxException ex) {
			Log2.debug("ApiError", data);
			Log2.verboseWithThrowable("ApiError", "Invalid JSON", ex);
			errorCode = -1;
		}

		return errorCode;
	}

	@Override
	public String toString() {
		return "ApiError [isAccountError=" + isAccountError + ", hasAppUpdate=" + hasAppUpdate
				+ ", hasDataUpdate=" + hasDataUpdate + ", hasI18NUpdate=" + hasI18NUpdate
				+ ", request=" + request + "]";
	}

}
