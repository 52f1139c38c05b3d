package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.updater.AppConfig;

import java.util.List;
import java.util.Map;

public class CharacterRequest extends ApiTask {

	private CharacterCallback listener;
	private String characterId;

	public static interface CharacterCallback {
		void onResult(int status, String json, ApiError error);
	}

	public CharacterRequest(Context context, String characterId, CharacterCallback listener) {
		super(context);
		this.listener = listener;
		this.characterId = characterId;
	}


	/**
	 * The id goes into the path as given: "abc" gives base + "/lodestone/api/character/abc/".
	 */
	public static String getCharacterUrl(Context context, String characterId) {
		return AppConfig.getBaseUrl(context)
		+ String.format("/lodestone/api/character/%s/", characterId);
	}

	// Uses the own-character API when the requested id is the logged-in character
	public static void load(Context context, String characterId, String currentCharacterId,
			final CharacterCallback listener) {
		// characterId must not be null. A null currentCharacterId never matches, so it always takes
		// the public-request branch.
		if (characterId.equals(currentCharacterId)) {
			MyCharacterApi api = new MyCharacterApi(context, new MyCharacterApi.CharacterCallback() {
				@Override
				public void onResult(int status, String json, ApiError error) {
					listener.onResult(status, json, error);
				}
			});
			api.execute();
		} else {
			new CharacterRequest(context, characterId, listener).execute();
		}

	}

	@Override
	public void execute() {
		ApiRequestTask request = new ApiRequestTask(getCharacterUrl(getContext(), characterId),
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
