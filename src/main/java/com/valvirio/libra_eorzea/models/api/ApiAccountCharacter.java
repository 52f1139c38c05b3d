/*
 * Fetches the account and character list through one ApiRequestTask per execute and hands the raw
 * body, not a parsed list, to a CharactersListener. Callers turn that body into ServiceAccount
 * objects later with parseCharacters. The constructor stores the listener, and execute builds the
 * request from getAccountCharacterUrl. The response callback then derives the error argument from
 * the headers through UpdateChecker.buildUpdateInfo before calling back. fetchCharacters does
 * construction and execute in one step.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Fetches the service accounts of the logged-in user with their characters. The listener also
 * gets update info derived from the response headers.
 */
public class ApiAccountCharacter extends ApiTask {

	public interface CharactersListener {
		void onResult(int code, String json, ApiError error);
	}

	private CharactersListener listener;

	public ApiAccountCharacter(Context context, CharactersListener listener) {
		super(context);
		this.listener = listener;
	}

	public static String getAccountCharacterUrl(Context context) {
		return AppConfig.getBaseUrl(context) + "/lodestone/api/my/accounts";
	}

	public static void fetchCharacters(Context context, CharactersListener listener) {
		new ApiAccountCharacter(context, listener).execute();
	}

	/**
	 * Only the "accounts" element of the response is parsed into the list.
	 */
	public static List<ServiceAccount> parseCharacters(String json) {
		Log2.verbose("ApiAccountCharacter", json);
		Gson gson = new GsonBuilder().create();
		// The anonymous TypeToken subclass keeps the generic element type at runtime, which Gson
		// needs to build ServiceAccount objects rather than plain maps.
		Type type = new TypeToken<List<ServiceAccount>>() { }.getType();
		return gson.fromJson(ApiData.getJsonElement(json, "accounts"), type);
	}

	@Override
	public void execute() {
		ApiRequestTask request = new ApiRequestTask(getAccountCharacterUrl(getContext()), getContext());
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int code, String body, Map<String, List<String>> headers) {
				// The body is forwarded unparsed whatever the status code. The error argument
				// comes from asBase() and the response headers.
				listener.onResult(code, body, UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers));
			}
		});
		// The listener is set above, before the request starts, so the response always has a
		// callback to reach.
		request.execute(new Void[0]);
	}
}
