/*
 * Builds the appdata URL for a Target and issues one ApiRequestTask per fetch call. On a 2xx
 * status the body's "appdata" element is parsed by Gson into AppData and passed to the listener
 * with the code. There is no instance state: all the work lives in the static fetch and its
 * anonymous callback.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.AppData;

import java.util.List;
import java.util.Map;

/**
 * Asks the update server for the current database or strings file: where to download it, its
 * date, sizes and checksum.
 */
public class ApiAppData {

	public enum Target {
		Database, I18N
	}

	public interface AppDataListener {
		void onResult(int code, AppData data);
	}

	public static String getAppDataUrl(Context context, Target target) {
		// Database selects the database path; any other target, which here means I18N, selects the
		// i18n path.
		return AppConfig.getBaseUrl(context)
			+ (target == Target.Database ? "/lodestone/api/appdata/database" : "/lodestone/api/appdata/i18n");
	}

	/**
	 * data is null unless the code is 2xx.
	 */
	public static void fetch(Context context, Target target, final AppDataListener listener) {
		ApiRequestTask request = new ApiRequestTask(getAppDataUrl(context, target), context);
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int code, String body, Map<String, List<String>> headers) {
				AppData data = null;
				// Integer division keeps only the status class. For example, 204 / 100 is 2, so
				// the body is parsed, while 404 / 100 is 4, so data stays null.
				if (code / 100 == 2) {
					Log2.verbose("ApiAppData", body);
					Gson gson = new GsonBuilder().create();
					data = gson.fromJson(ApiData.getJsonElement(body, "appdata"), AppData.class);
				}
				listener.onResult(code, data);
			}
		});
		request.execute(new Void[0]);
	}
}
