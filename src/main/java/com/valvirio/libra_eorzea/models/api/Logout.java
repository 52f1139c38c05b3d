/*
 * Sends the logout request and, when the response listener runs, clears the local session: all
 * WebView cookies plus the stored session and character ids.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.webkit.CookieManager;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;

import java.util.List;
import java.util.Map;

public class Logout {

	public static interface LogoutCallback {
		void onResult(int status);
	}

	public static ApiRequestTask logout(final Context context, final LogoutCallback listener) {
		ApiRequestTask request = new ApiRequestTask(getLogoutUrl(context), context);
		request.setListener(new ApiRequestTask.ResponseListener() {
			@Override
			public void onResult(int status, String body, Map<String, List<String>> headers) {
				// Clearing does not depend on the status, so a non-success reply still logs the
				// app out locally.
				clearSession(context);
				if (listener != null) {
					listener.onResult(status);
				}
			}

		});
		request.execute(new Void[0]);
		return request;
	}

	public static String getLogoutUrl(Context context) {
		return AppConfig.getBaseUrl(context) +
				"/lodestone/account/logout?via=app";
	}

	/**
	 * Can also be called on its own. It resets cookies and both stored ids without any network
	 * call.
	 */
	public static void clearSession(Context context) {
		CookieManager.getInstance().removeAllCookie();
		PreferencesStore.setSessionId(context, null);
		PreferencesStore.setCharacterId(context, null);
	}

}
