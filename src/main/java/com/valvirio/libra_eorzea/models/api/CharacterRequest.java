package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.updater.AppConfig;

import java.util.List;
import java.util.Map;

public class CharacterRequest extends ApiTask {

	private CharacterCallback listener;
	private String characterName;

	public static interface CharacterCallback {
		void onResult(int status, String json, ApiError error);
	}

	public CharacterRequest(Context context, String name, CharacterCallback listener) {
		super(context);
		this.listener = listener;
		this.characterName = name;
	}


	/**
	 * The name goes into the path as given: "abc" gives base + "/lodestone/api/character/abc/".
	 */
	public static String getCharacterUrl(Context context, String name) {
		return AppConfig.getBaseUrl(context)
		+ String.format("/lodestone/api/character/%s/", name);
	}

	// Uses the own-character API when the requested id is the logged-in character
	public static void load(Context context, String name, String characterId,
			final CharacterCallback listener) {
		// name must not be null. A null characterId never matches, so it always takes the
		// public-request branch.
		if (name.equals(characterId)) {
			MyCharacterApi api = new MyCharacterApi(context, new MyCharacterApi.CharacterCallback() {
				@Override
				public void onResult(int status, String json, ApiError error) {
					listener.onResult(status, json, error);
				}
			});
			api.execute();
		} else {
			CharacterRequest request = new CharacterRequest(context, name, listener);
			request.execute();
		}

	}

	@Override
	public void execute() {
		ApiRequestTask request = new ApiRequestTask(getCharacterUrl(getContext(), characterName),
				getContext());
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int status, String body, Map<String, List<String>> headers) {
				// With no listener the response is dropped and no update info is built from its
				// headers.
				if (CharacterRequest.this.listener != null) {
					ApiError error = UpdateChecker.buildUpdateInfo(getContext(),
							asBase(), headers);
					CharacterRequest.this.listener.onResult(status, body, error);
				}
			}
		});
		request.execute(new Void[0]);
	}

	
}
