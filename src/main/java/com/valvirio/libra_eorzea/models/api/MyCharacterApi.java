/*
 * Fetches the signed-in character's data and turns its JSON into a CharacterDetail filled with
 * names from the local database. execute first runs the update check. If that check fails, the
 * callback gets the cached body and the error; if it passes, the URL is loaded with server
 * precedence and then delivered. parseCharacterDetail is called separately on the raw string: Gson
 * reads the "character" element, then populate resolves class, city, deity, status, grand company,
 * equipment and linkshell fields in a fixed order. The equipment existence pass reads names and
 * pattern items set by the equipment pass, so the two must stay in that order.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.models.api.json.ApiData;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;
import com.valvirio.libra_eorzea.models.api.json.CharacterLinkShell;
import com.valvirio.libra_eorzea.models.api.json.CharacterMateria;
import com.valvirio.libra_eorzea.models.db.TownQuery;
import com.valvirio.libra_eorzea.models.db.GridaniaFemaleRankText;
import com.valvirio.libra_eorzea.models.db.GridaniaMaleRankText;
import com.valvirio.libra_eorzea.models.db.LimsaFemaleRankText;
import com.valvirio.libra_eorzea.models.db.LimsaMaleRankText;
import com.valvirio.libra_eorzea.models.db.UldahFemaleRankText;
import com.valvirio.libra_eorzea.models.db.UldahMaleRankText;
import com.valvirio.libra_eorzea.models.db.GrandCompanyTable;
import com.valvirio.libra_eorzea.models.db.GuardianDeityText;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryTable;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobTable;
import com.valvirio.libra_eorzea.models.db.item.BaseParamQuery;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParam;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParamDeserializer;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonusDeserializer;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * マイキャラクター情報ＡＰＩとの通信
 */
public class MyCharacterApi extends ApiTask {

	public interface CharacterCallback {
		void onResult(int statusCode, String rawData, ApiError resultError);
	}

	/**
	 * Receives the outcome of each execute run, both when the pre-check fails and after loading.
	 */
	private CharacterCallback callback;

	public MyCharacterApi(Context c, CharacterCallback callback) {
		super(c);
		this.callback = callback;
	}

	/**
	 * The same URL is used to load the data and, in deliver, to read back the cached headers and
	 * body.
	 */
	public static String buildUrl(Context c) {
		return AppConfig.getBaseUrl(c) + "/lodestone/api/my/character";
	}

	public static void start(Context c, CharacterCallback callback) {
		new MyCharacterApi(c, callback).execute();
	}

	/**
	 * Decodes the raw body handed to the callback; db and langName drive all name lookups, and c
	 * is used only to read and store the selected linkshell.
	 */
	public static CharacterDetail parseCharacterDetail(
		Context c, SQLiteDatabase db, String langName,
		String json) {

		Log2.verbose("ApiMyCharacter", json);
		// Custom deserializers let item basic parameters and bonuses inside equipment be read from
		// the server's JSON form.
		Gson gson = new GsonBuilder()
			.registerTypeAdapter(ItemDataBasicParam.class, new ItemDataBasicParamDeserializer())
			.registerTypeAdapter(ItemDataBonus.class, new ItemDataBonusDeserializer())
			.create();
		// Only the "character" member of the response is mapped; other top-level members are
		// ignored.
		JsonElement jsonElement = ApiData.getJsonElement(json, "character");
		CharacterDetail ret = gson.fromJson(jsonElement, CharacterDetail.class);

		populate(c, db, ret, langName);

		return ret;
	}

	private static void populate(
		Context c, SQLiteDatabase db, CharacterDetail ret, String langName) {

		// Order matters: resolveEquipmentExistence relies on the materia names, empty-slot flags
		// and pattern items that resolveEquipment sets.
		resolveClassJob(db, ret, langName);
		resolveStartingCity(db, ret, langName);
		resolveGuardianDeity(db, ret, langName);
		applyStatus(ret);
		resolveGrandCompany(db, ret, langName);
		resolveEquipment(db, ret, langName);
		resolveEquipmentExistence(db, ret, langName);
		resolveLinkshell(c, ret);
		resolveFreeCompany(ret);
	}

	private static void resolveClassJob(
		SQLiteDatabase db, CharacterDetail ret, String langName) {

		// クラス・ジョブ
		if (null != ret.classjob) {
			// The server sends the class/job as a label, so it is matched by text in the given
			// language to get its key and local name; an unmatched label leaves all class/job
			// fields unset.
			ClassJobRow classjobRow = ClassJobTable.findByLabel(
				db, ret.classjob, langName);
			if (null != classjobRow) {
				ret.classJobKey = classjobRow.key;
				ret.classJobName = classjobRow.name;

				// The category is looked up only among category keys 30 to 33 that contain this
				// class/job; no match leaves classJobCategory at its default.
				ClassJobCategoryRow classjobCategoryRow =
					ClassJobCategoryTable.findByKeyRangeAndClassJob(
						db,
						30L,
						33L,
						classjobRow.key, langName
					);
				if (null != classjobCategoryRow) {
					ret.classJobCategory = classjobCategoryRow.key;
				}
			}
		}
	}

	private static void resolveStartingCity(
		SQLiteDatabase db, CharacterDetail ret, String langName) {

		// 出身地
		ret.startingCityName = TownQuery.getName(
			db, ret.startingcity, langName);
	}

	private static void resolveGuardianDeity(
		SQLiteDatabase db, CharacterDetail ret, String langName) {

		// 守護神
		ret.guardianDeityName = GuardianDeityText.findNameByKey(
			db, ret.guardiandeity, langName);
	}

	private static void applyStatus(CharacterDetail ret) {
		// ステータス
		if (null != ret.status) {
			// Only the first key of each status map is read; unknown keys are ignored, and a later
			// entry with the same key overwrites an earlier one.
			for (Map<String, Integer> el : ret.status) {
				String key = (String) el.keySet().toArray()[0];
				int val = el.get(key).intValue();
				if ("hp".equals(key)) {
					ret.hp = val;
				} else if ("mp".equals(key)) {
					ret.cp = val;
				} else if ("cp".equals(key)) {
					ret.cp = val;
				} else if ("gp".equals(key)) {
					ret.cp = val;
				} else if ("tp".equals(key)) {
					ret.tp = val;
				}
			}
		}
	}

	private static void resolveGrandCompany(
		SQLiteDatabase db, CharacterDetail ret, String langName) {

		// 所属グランドカンパニー
		if (0L != ret.gcid) {
			ret.isBelongToGrandCompany = true;
			ret.grandCompanyName = GrandCompanyTable.findTextByKey(db, ret.gcid, langName);
		}
		// The rank-name table depends on both company and gender: gender 0 uses the male tables
		// and 1 the female ones. Any other gender, a rank of 0 or an unlisted gcid leaves the rank
		// name unset. For example, gcid equal to GRAND_COMPANY_MAELSTROM with gender 1 reads
		// LimsaFemaleRankText.
		if (ret.isBelongToGrandCompany && 0L != ret.gcrank) {
			if (0L == ret.gender) {
				if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_MAELSTROM")) {
					ret.grandCompanyRankName = LimsaMaleRankText.findTextByKey(db, ret.gcrank, langName);
				} else if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_ORDER_OF_TWIN_ADDER")) {
					ret.grandCompanyRankName = GridaniaMaleRankText.findTextByKey(db, ret.gcrank, langName);
				} else if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_IMMORTAL_FLAMES")) {
					ret.grandCompanyRankName = UldahMaleRankText.findTextByKey(db, ret.gcrank, langName);
				}
			} else if (1L == ret.gender) {
				if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_MAELSTROM")) {
					ret.grandCompanyRankName = LimsaFemaleRankText.findTextByKey(db, ret.gcrank, langName);
				} else if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_ORDER_OF_TWIN_ADDER")) {
					ret.grandCompanyRankName = GridaniaFemaleRankText.findTextByKey(db, ret.gcrank, langName);
				} else if (ret.gcid == LsDefine.getLong("GRAND_COMPANY_IMMORTAL_FLAMES")) {
					ret.grandCompanyRankName = UldahFemaleRankText.findTextByKey(db, ret.gcrank, langName);
				}
			}
		}
	}

	private static void resolveEquipment(
		SQLiteDatabase db, CharacterDetail ret, String langName) {

		if (null != ret.equipment) {
			// A fresh map is made for each parse; a later piece with the same slot replaces the
			// earlier entry.
			ret.equipmentMap = new EnumMap<>(EquipmentSlot.class);
			for (CharacterEquipment el : ret.equipment) {

				// The slot number is the server's code plus one, e.g. code 0 gives
				// EquipmentSlot.fromLong(1).
				el.equippedSlot =
					EquipmentSlot.fromLong(el.code + 1L);

				ret.equipmentMap.put(el.equippedSlot, el);

				ItemQuery.resolveBasicParamNames(el.basic_param, langName);
				ItemQuery.resolveBonusNames(el.bonus, db, langName);

				// マテリア
				if (null != el.materia) {
					// Item and base-parameter keys of all materia are collected first, so each
					// kind is fetched with one query; a missing bonus is sent as key 0.
					int matSize = el.materia.size();
					long[] itemKeys = new long[matSize];
					long[] bpKeys   = new long[matSize];
					for (int i = 0; i < matSize; ++i) {
						CharacterMateria mat = el.materia.get(i);
						itemKeys[i] = mat.item;
						bpKeys[i]   = (null != mat.bonus) ? mat.bonus.Key : 0L;
					}

					HashMap<Long, Item> itemMap = ItemQuery.queryItemMap(db, itemKeys, langName);
					HashMap<Long, String> bpMap =
						BaseParamQuery.queryNameMap(db, bpKeys, langName);
					for (CharacterMateria mat : el.materia) {
						// Item key 0 marks an empty materia slot; it gets no name, and the
						// existence check skips it.
						if (0L == mat.item) {
							mat.isEmptySlot = true;
							continue;
						}
						// An item not found in the local database leaves mat.name null, which
						// resolveEquipmentExistence later treats as missing data.
						Item item = itemMap.get(mat.item);
						if (null != item) {
							mat.name = item.UIName;
						}
						// Bonus key 0 means no bonus, so hasBonus stays false.
						if (null != mat.bonus && 0L != mat.bonus.Key) {
							mat.bonus.Name = bpMap.get(mat.bonus.Key);
							mat.hasBonus = true;
						}
					}
				}

				el.hasSignature = (null != el.signature) ? true: false;

				// 模様
				if (0L != el.pattern) {
					el.patternItem = ItemQuery.queryItem(db, el.pattern, langName);
					if (null != el.patternItem) {
						// The pattern item's Data field points to another item holding the pattern
						// body; a non-zero Stain value on that item marks the pattern as dyeable.
						el.patternCanStain = 0L != ItemQuery.queryItemData(
							db,
							el.patternItem.Data,	// パターン本体の情報が格納されたItem
							langName
						).Stain;
					}
				}

				// 染料
				if (0L != el.stain_item_key) {
					// Stain key 0 means no dye, so stainItem stays null.
					el.stainItem = ItemQuery.queryItem(db, el.stain_item_key, langName);
				}
			}
		}
	}

	/**
	 * A piece counts as present only when its item, every filled materia and its pattern (if it
	 * has one) are all found locally; this must run after resolveEquipment.
	 */
	private static void resolveEquipmentExistence(
		SQLiteDatabase db, CharacterDetail ret, String langName) {
		if (null != ret.equipment) {
			// Item keys of all pieces are gathered so they can be fetched in one query.
			long[] rawItemKeys = new long[ret.equipment.size()];
			for (int i = 0; i < ret.equipment.size(); ++i) {
				rawItemKeys[i] = ret.equipment.get(i).Key;
			}
			HashMap<Long, Item> itemMap = ItemQuery.queryItemMap(db, rawItemKeys, langName);
			for (CharacterEquipment el : ret.equipment) {
				el.exist = null != itemMap.get(el.Key);

				if (el.exist) {
					if (null != el.materia) {
						for (CharacterMateria mat : el.materia) {
							if (! mat.isEmptySlot && null == mat.name) {
								el.exist = false;
								break;
							}
						}
						// Once a materia is found missing, the pattern check is skipped.
						if (! el.exist) {
							continue;
						}
					}

					if (0L != el.pattern && null == el.patternItem) {
						el.exist = false;
					}
				}
			}
		}
	}

	private static void resolveLinkshell(Context c, CharacterDetail ret) {
		// リンクシェル
		ret.isBelongToLinkshell = null != ret.linkshells;
		if (ret.isBelongToLinkshell) {
			// The stored choice is kept only if it still names one of this character's linkshells.
			String linkshellId = PreferencesStore.getSelectedLinkshellId(c, ret.id);
			boolean isSelected = false;
			if (null != linkshellId) {
				for (CharacterLinkShell linkshell : ret.linkshells) {
					if (linkshellId.equals(linkshell.id)) {
						isSelected = true;
						break;
					}
				}
			}
			if (! isSelected) {
				// Otherwise the first linkshell becomes the selection and is saved under this
				// character id, or null is saved when the list is empty.
				linkshellId = ret.linkshells.isEmpty() ? null: ret.linkshells.get(0).id;
				PreferencesStore.setSelectedLinkshellId(c, ret.id, linkshellId);
			}
		}
	}

	private static void resolveFreeCompany(CharacterDetail ret) {
		ret.isBelongToFreeCompany = null != ret.freecompany;
	}

	/**
	 * Always hands the body cached under url to the callback, even on error. On success, the error
	 * slot instead carries whatever UpdateChecker.buildUpdateInfo derives from the cached response
	 * headers.
	 */
	private void deliver(
		String url, int statusCode, ApiError resultError) {

		Map<String, List<String>> headers = ResourceCache.readHeaders(url);
		String cached = ResourceCache.getCachedBody(url);
		if (!hasError(statusCode, resultError)) {
			resultError = UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers);
		}
		callback.onResult(statusCode, cached, resultError);
	}

	@Override
	public void execute() {
		// The update check runs before any request; its status and error decide whether the
		// character data is loaded at all.
		UpdateChecker.checkUpdate(asBase(), new UpdateChecker.UpdateListener() {
			@Override
			public void onResult(int statusCode, final ApiError resultError) {
				if (hasError(statusCode, resultError)) {
					// 事前チェックでエラーならば中止
					Log2.verbose("ApiMyCharacter",
						String.format("Pre check NG status=%d, error=%s", statusCode, resultError)
					);
					// On pre-check failure nothing is loaded, but deliver still reads the cache,
					// so the callback gets the previously stored body along with the pre-check
					// error.
					deliver(buildUrl(getContext()), statusCode, resultError);
				} else {
					Log2.verbose("ApiMyCharacter", "Account Check OK");
					// Server precedence is fixed here, whereas the friends task lets its caller
					// choose.
					ResourceCache.load(
						buildUrl(getContext()),
						ResourceCache.Precedence.Server,
						new ResourceCache.ResultCallback() {
							@Override
							public void onResult(String url, int statusCode) {
								// The load status is passed on with no error; deliver then applies
								// the non-2xx test.
								deliver(url, statusCode, null);
							}
						}
					);
				}
			}
		});
	}
}
