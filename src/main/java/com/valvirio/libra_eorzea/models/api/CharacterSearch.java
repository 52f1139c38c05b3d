/*
 * Builds a character search URL from a MyMenuState, sends it through ApiRequestTask, and passes
 * the raw body and an ApiError built from the response headers to a SearchCallback. The static
 * parse helpers later read that body, taking the "pager" element into a Pager and the "characters"
 * element into a list of Member. Query parameters are always added in the same order: lang, page,
 * q, worldname, classjob, gcid. Empty parts are left out.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.Member;
import com.valvirio.libra_eorzea.models.api.json.Pager;
import com.valvirio.libra_eorzea.screens.mymenu.MyMenuState;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CharacterSearch extends ApiTask {

	public interface SearchCallback {
		void onResult(int status, String jsonBody, ApiError error);
	}

	private SearchCallback listener;
	private MyMenuState searchParams;


	/**
	 * Returns null for a null or empty body. Otherwise it deserializes only the "pager" element
	 * that ApiData.getJsonElement picks out.
	 */
	public static Pager parsePager(Context context, String json) {
		if (json != null && json.length() > 0) {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<Pager>() {}.getType();

			JsonElement pagerJson = ApiData.getJsonElement(json, "pager");
			return gson.fromJson(pagerJson, type);
		}

		return null;
	}

	public CharacterSearch(Context context, MyMenuState searchParams, SearchCallback listener) {
		super(context);
		this.listener = listener;
		this.searchParams = new MyMenuState(searchParams);
	}

	/**
	 * Example: langs {"ja","en"}, page 2 and name "Al Be" give base +
	 * "/lodestone/api/character?lang=ja&lang=en&page=2&q=Al+Be". When every part is empty, the URL
	 * has no "?".
	 */
	public static String getSearchUrl(Context context, MyMenuState params) {
		String url = AppConfig.getBaseUrl(context) + String.format("/lodestone/api/character");

		ArrayList<String> queries = new ArrayList<String>();

		String langQuery = buildLangQuery(params);
		if (langQuery.length() > 0) {
			queries.add(langQuery);
		}

		String pageQuery = buildPageQuery(params);
		if (pageQuery.length() > 0) {
			queries.add(pageQuery);
		}

		String keywordQuery = buildKeywordQuery(params);
		if (keywordQuery.length() > 0) {
			queries.add(keywordQuery);
		}

		String worldQuery = buildWorldQuery(params);
		if (worldQuery.length() > 0) {
			queries.add(worldQuery);
		}

		String classJobQuery = buildClassJobQuery(params);
		if (classJobQuery.length() > 0) {
			queries.add(classJobQuery);
		}

		String gcidQuery = buildGcidQuery(params);
		if (gcidQuery.length() > 0) {
			queries.add(gcidQuery);
		}

		// "&" goes only between fragments, so no fragment starts or ends the query with a
		// separator. A fragment that already holds several lang or gcid pairs is appended whole.
		String query = "";
		if (queries.size() > 0) {
			for (String item : queries) {
				if (query.length() > 0) {
					query += "&";
				}
				query += item;
			}
			url = url + "?" + query;
		}

		return url;
	}

	private static String buildLangQuery(MyMenuState params) {
		String langQuery = "";
		// Each language becomes its own repeated lang parameter, joined by "&".
		if (params.langs != null && params.langs.length > 0) {
			for (String lang : params.langs) {
					if (langQuery.length() > 0) {
						langQuery += "&";
					}
					langQuery += buildParam("lang", lang);
			}
		}
		return langQuery;
	}

	/**
	 * Only the value is form-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26". The
	 * key is inserted as given. If encoding throws, the value stays empty and the result is
	 * "key=".
	 */
	private static String buildParam(String key, String value) {
		String encodedValued = "";
		// 第2引数以降で変換したいエンコード文字コードを指定する
		try {
			encodedValued = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return String.format("%s=%s", key, encodedValued);
	}

	/**
	 * Logs the raw body, then deserializes just the "characters" element into a List<Member> using
	 * a TypeToken, so the generic element type is kept.
	 */
	public static List<Member> parseMembers(Context context, SQLiteDatabase db, String lang, String json) {
		Log2.verbose("ApiCharacterSearch", json);
		Gson gson = new GsonBuilder().create();
		Type type = new TypeToken<List<Member>>() {}.getType();

		JsonElement membersJson = ApiData.getJsonElement(json, "characters");
		return gson.fromJson(membersJson, type);
	}

	public static void search(Context context, MyMenuState params, SearchCallback listener) {
		new CharacterSearch(context, params, listener).execute();
	}

	/**
	 * Update info is built from the response headers alone, whatever the status. When listener is
	 * null, nothing is built or reported.
	 */
	@Override
	public void execute() {
		ApiRequestTask request = new ApiRequestTask(getSearchUrl(getContext(), searchParams), getContext());
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int status, String body, Map<String, List<String>> headers) {
				if (CharacterSearch.this.listener != null) {
					ApiError error = UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers);
					CharacterSearch.this.listener.onResult(status, body, error);
				}
			}
		});
		request.execute(new Void[0]);
	}

	private static String buildPageQuery(MyMenuState params) {
		// page is sent only when positive. 0 or a negative value leaves paging to the server.
		if (params.page > 0) {
			return buildParam("page", String.valueOf(params.page));
		}
		return "";
	}

	/**
	 * The name is sent as the q parameter only when it is non-null and non-empty. worldname and
	 * classjob below follow the same rule.
	 */
	private static String buildKeywordQuery(MyMenuState params) {
		if (params.name != null && params.name.length() > 0) {
			return buildParam("q", params.name);
		}
		return "";
	}

	private static String buildWorldQuery(MyMenuState params) {
		if (params.worldName != null && params.worldName.length() > 0) {
			return buildParam("worldname", params.worldName);
		}
		return "";
	}

	private static String buildClassJobQuery(MyMenuState params) {
		if (params.classJob != null && params.classJob.length() > 0) {
			return buildParam("classjob", params.classJob);
		}
		return "";
	}

	/**
	 * Like the lang parameters, each grand company id becomes its own repeated gcid parameter. For
	 * example, {"1","2"} gives "gcid=1&gcid=2".
	 */
	private static String buildGcidQuery(MyMenuState params) {
		String gcidQuery = "";
		if (params.grandCompanyIds != null && params.grandCompanyIds.length > 0) {
			for (String gcid : params.grandCompanyIds) {
					if (gcidQuery.length() > 0) {
						gcidQuery += "&";
					}
					gcidQuery += buildParam("gcid", gcid);
			}
		}
		return gcidQuery;
	}

	

}
