/*
 * Fetches the character's friends list through the same update-check-then-load flow as the
 * character task. Here the caller chooses the cache precedence, and the callback also receives the
 * response's last-updated time. parseFriends separately maps the "friends" element of the raw body
 * to a list of Member objects.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * フレンド情報取得
 */
public class MyFriendsApi extends ApiTask {

	public interface FriendsCallback {
		void onResult(
			int statusCode, // 通信ステータス
			String rawData, // 生データ
			Date lastUpdated, // 最終更新日時
			ApiError resultError // 処理結果
		);
	}

	private FriendsCallback callback;
	/**
	 * Passed unchanged to ResourceCache.load, where it decides whether the cache or the server is
	 * preferred.
	 */
	private ResourceCache.Precedence precedence;

	public MyFriendsApi(
		Context c, ResourceCache.Precedence precedence, FriendsCallback callback) {

		super(c);

		this.callback = callback;
		this.precedence = precedence;
	}

	public static String buildUrl(Context c) {
		// The character id from preferences is appended as the whole query string, so each
		// character gets its own URL, which deliver also uses to read the cache.
		String chara_id = PreferencesStore.getCharacterId(c);
		return AppConfig.getBaseUrl(c) + "/lodestone/api/my/friends" + "?" + chara_id;
	}

	public static List<Member> parseFriends(
		Context c, SQLiteDatabase db, String langName,
		String json) {

		Log2.verbose("ApiMyFriends", json);
		Gson gson = new GsonBuilder().create();
		// TypeToken keeps the List<Member> element type that Gson needs to build a generic list.
		Type friendsType = new TypeToken<List<Member>>() { }.getType();
		return gson.fromJson(
			ApiData.getJsonElement(json, "friends"),
			friendsType
		);
	}

	public static void start(
		Context c, ResourceCache.Precedence precedence, FriendsCallback listener) {

		new MyFriendsApi(c, precedence, listener).execute();
	}

	private void deliver(
		String url, int statusCode, ApiError resultError) {

		Map<String, List<String>> headers = ResourceCache.readHeaders(url);
		String cached = ResourceCache.getCachedBody(url);
		// The last-updated time comes from the cached headers, so it is read on errors as well.
		Date lastUpdated = ResourceCache.parseDate(headers);
		if (!hasError(statusCode, resultError)) {
			resultError = UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers);
		}
		callback.onResult(statusCode, cached, lastUpdated, resultError);
	}

	@Override
	public void execute() {
		UpdateChecker.checkUpdate(asBase(), new UpdateChecker.UpdateListener() {
			@Override
			public void onResult(int statusCode, final ApiError resultError) {
				if (hasError(statusCode, resultError)) {
					// 事前チェックでエラーならば中止
					Log2.verbose("ApiMyFriends",
						String.format("Pre check NG status=%d, error=%s", statusCode, resultError)
					);
					// As on the success path, the callback still receives whatever body is cached
					// for the URL.
					deliver(buildUrl(getContext()), statusCode, resultError);
				} else {
					// 事前ＣＨＥＣＫ ＯＫ
					ResourceCache.load(
						buildUrl(getContext()),
						precedence,
						new ResourceCache.ResultCallback() {
							@Override
							public void onResult(String url, int statusCode) {
								deliver(url, statusCode, null);
							}
						}
					);
				}
			}
		});
	}
}
