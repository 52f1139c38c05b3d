/*
 * Fetches a linkshell in two stages: an update pre-check, then a ResourceCache load of the
 * linkshell URL with the given precedence. The LinkshellCallback receives the cached body, its
 * date and an ApiError. Parsing takes the "linkshell" element and ranks members from the master
 * and leaders fields only, with no database lookups.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.Linkshell;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LinkshellRequest extends ApiTask {
	public interface LinkshellCallback {
		void onResult(int status, String json, Date updatedAt, ApiError error);
	}

	private LinkshellCallback listener;
	private ResourceCache.Precedence precedence;
	private String linkshellId;

	public LinkshellRequest(Context context, ResourceCache.Precedence precedence, String linkshellId,
			LinkshellCallback listener) {
		super(context);
		this.listener = listener;
		this.precedence = precedence;
		this.linkshellId = linkshellId;
	}

	public static Linkshell parseLinkshell(Context context, SQLiteDatabase db, String lang, String data) {
		Log2.verbose("ApiLinkshell", data);
		Gson gson = new GsonBuilder().create();
		JsonElement linkshellJson = ApiData.getJsonElement(data, "linkshell");
		Linkshell linkshell = gson.fromJson(linkshellJson, Linkshell.class);
		assignRanks(linkshell);
		return linkshell;
	}

	public static String getLinkshellUrl(Context context, String linkshellId) {
		return AppConfig.getBaseUrl(context) +
				String.format("/lodestone/api/linkshell/%s/", linkshellId);
	}

	public static void load(Context context, final ResourceCache.Precedence precedence, String linkshellId, LinkshellCallback listener) {
		new LinkshellRequest(context, precedence, linkshellId, listener).execute();
	}

	/**
	 * Rank order is 0 for the master, 1 for anyone listed in leaders, and 2 for everyone else. The
	 * checks run in that order, so a master who is also listed as a leader stays at 0. Orders 0
	 * and 1 take localized names from string keys, and order 2 gets an empty name. Members are
	 * then sorted with Member.comparator.
	 */
	public static void assignRanks(Linkshell linkshell) {
		if (linkshell.members == null) {
			return;
		}

		for (Member m : linkshell.members) {
			if (linkshell.master != null && linkshell.master.equals(m.id)) {
				m.rankOrder = 0;
				m.rankName = Utility.getStringByKey("linkshell_Rank1");
			} else if (linkshell.leaders != null && linkshell.leaders.contains(m.id)) {
				m.rankOrder = 1;
				m.rankName = Utility.getStringByKey("linkshell_Rank2");
			} else {
				m.rankOrder = 2;
				m.rankName = "";
			}
		}
		Collections.sort(linkshell.members, Member.comparator);
	}

	/**
	 * Called from both branches of execute. The error is non-null only after a failed pre-check
	 * and is then passed on as is. Otherwise update info comes from the headers cached for the
	 * URL.
	 */
	private void handleResult(final String url, final int status, final ApiError error) {
		Map<String, List<String>> headers = ResourceCache.readHeaders(url);
		this.listener.onResult(
				status,
				ResourceCache.getCachedBody(url),
				ResourceCache.parseDate(headers),
				!hasError(status, error) ? UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers) : error);

	}

	/**
	 * On a pre-check error the linkshell is never fetched. On success, the status from
	 * ResourceCache replaces the pre-check status.
	 */
	@Override
	public void execute() {
		UpdateChecker.checkUpdate(asBase(), new UpdateChecker.UpdateListener() {
			@Override
			public void onResult(int status, ApiError error) {
				if (hasError(status, error)) {
					Log2.verbose("ApiLinkshell", String.format("Pre check NG status=%d, error=%s", status, error));
					handleResult(getLinkshellUrl(getContext(), linkshellId), status, error);
				} else {
					ResourceCache.load(getLinkshellUrl(getContext(), linkshellId), precedence, new ResourceCache.ResultCallback() {
						@Override
						public void onResult(String url, int statusCode) {
							handleResult(url, statusCode, null);
						}
					});
				}
			}
		});
	}
}
