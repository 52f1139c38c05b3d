/*
 * Loads a free company in two stages. UpdateChecker.checkUpdate runs first, and only when it
 * reports no error is the company URL fetched through ResourceCache with the chosen precedence.
 * Either way, handleResult reads that URL's cached body, headers and date and passes them to the
 * FreeCompanyCallback. Parsing deserializes the "freecompany" element, then fills reputations, the
 * grand company name and member ranks from local database tables.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.FreeCompany;
import com.valvirio.libra_eorzea.models.api.json.FreeCompanyRank;
import com.valvirio.libra_eorzea.models.api.json.Member;
import com.valvirio.libra_eorzea.models.db.FcReputationTable;
import com.valvirio.libra_eorzea.models.db.FreeCompanyReputation;
import com.valvirio.libra_eorzea.models.db.GrandCompanyTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FreeCompanyRequest extends ApiTask {
	public interface FreeCompanyCallback {
		void onResult(int status, String json, Date updatedAt, ApiError error);
	}

	private FreeCompanyCallback listener;
	private ResourceCache.Precedence precedence;
	private String companyId;

	public FreeCompanyRequest(Context context, ResourceCache.Precedence precedence, String companyId, FreeCompanyCallback listener) {
		super(context);
		this.listener = listener;
		this.precedence = precedence;
		this.companyId = companyId;
	}

	public static FreeCompany parseFreeCompany(Context context, SQLiteDatabase db, String lang, String data) {
		Log2.verbose("ApiFreeCompany", data);
		Gson gson = new GsonBuilder().create();
		JsonElement companyJson = ApiData.getJsonElement(data, "freecompany");
		FreeCompany company = gson.fromJson(companyJson, FreeCompany.class);
		fillDetails(company, db, lang);
		return company;
	}

	public static String getFreeCompanyUrl(Context context, String companyId) {
		return AppConfig.getBaseUrl(context) +
				String.format("/lodestone/api/freecompany/%s/", companyId);
	}

	public static void load(Context context, final ResourceCache.Precedence precedence, String companyId, FreeCompanyCallback listener) {
		new FreeCompanyRequest(context, precedence, companyId, listener).execute();
	}

	/**
	 * Each member takes the name and order of the first rank whose member list holds its id.
	 * Members in no rank keep the values they already had. The list is then sorted with
	 * Member.comparator. Nothing is done if members or ranks is null.
	 */
	public static void assignRanks(FreeCompany company) {
		if (company.members == null || company.ranks == null) {
			return;
		}
		for (Member m : company.members) {
			for (FreeCompanyRank fr : company.ranks) {
				if (fr.members.contains(m.id)) {
					m.rankName = fr.name;
					m.rankOrder = fr.rankorder;
					break;
				}
			}
		}
		Collections.sort(company.members, Member.comparator);
	}

	/**
	 * Changes company in place. Reputations and the grand company name each come from their own
	 * table lookup, and ranking and sorting run last.
	 */
	public static void fillDetails(FreeCompany company, SQLiteDatabase db, String lang) {
		loadReputations(company, db, lang);
		loadGrandCompany(company, db, lang);
		assignRanks(company);
	}

	/**
	 * Body, headers and date are what the cache holds for the URL, even when a failed pre-check
	 * meant no fetch was started. With no error, update info is rebuilt from those cached headers.
	 * Otherwise the pre-check's ApiError is forwarded unchanged.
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
	 * Always replaces fcReputations with a new list, so it ends up empty rather than null when
	 * reputation is null. Keys are looked up one by one in their given order, and each result is
	 * added as returned.
	 */
	public static void loadReputations(FreeCompany company, SQLiteDatabase db, String lang) {
		company.fcReputations = new ArrayList<FreeCompanyReputation>();
		if (company.reputation == null) {
			return;
		}
		for (String key : company.reputation) {
			FreeCompanyReputation reputation = FcReputationTable.findByCurrentPoint(db, key, lang);
			company.fcReputations.add(reputation);
		}
	}

	public static void loadGrandCompany(FreeCompany company, SQLiteDatabase db, String lang) {
		company.grandCompanyName = GrandCompanyTable.findTextByKey(db, company.gcid, lang);
	}

	/**
	 * The pre-check gates the fetch. On error, no ResourceCache.load starts and the callback gets
	 * the pre-check status. On success, null is passed as the error so that handleResult builds
	 * update info from the headers.
	 */
	@Override
	public void execute() {
		UpdateChecker.checkUpdate(asBase(), new UpdateChecker.UpdateListener() {
			@Override
			public void onResult(int status, ApiError error) {
				if (hasError(status, error)) {
					Log2.verbose("ApiFreeCompany", String.format("Pre check NG status=%d, error=%s", status, error));
					handleResult(getFreeCompanyUrl(getContext(), companyId), status, error);
				} else {
					ResourceCache.load(getFreeCompanyUrl(getContext(), companyId), precedence, new ResourceCache.ResultCallback() {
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
