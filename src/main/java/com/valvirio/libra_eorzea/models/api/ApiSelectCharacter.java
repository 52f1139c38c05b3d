package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.valvirio.libra_eorzea.common.updater.AppConfig;

import java.util.List;
import java.util.Map;

/**
 * Tells the server which character of the account is in use; a POST of its id, so the request
 * also carries the csrf_token. The listener also gets update info derived from the response
 * headers.
 */
public class ApiSelectCharacter extends ApiTask {

	public interface SelectCharacterListener {
		void onResult(int code, ApiError error);
	}

	private SelectCharacterListener listener;
	private String characterId;

	public ApiSelectCharacter(Context context, String characterId, SelectCharacterListener listener) {
		super(context);
		this.listener = listener;
		this.characterId = characterId;
	}

	public static String getSelectCharacterUrl(Context context) {
		return AppConfig.getBaseUrl(context) + "/lodestone/api/my/character/select";
	}

	public static void selectCharacter(Context context, String characterId, SelectCharacterListener listener) {
		new ApiSelectCharacter(context, characterId, listener).execute();
	}

	@Override
	public void execute() {
		ApiRequestTask request = new ApiRequestTask(getSelectCharacterUrl(getContext()), getContext());
		request.addParam("cicuid", characterId);
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int code, String body, Map<String, List<String>> headers) {
				listener.onResult(code, UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers));
			}
		});
		request.execute(new Void[0]);
	}
}
