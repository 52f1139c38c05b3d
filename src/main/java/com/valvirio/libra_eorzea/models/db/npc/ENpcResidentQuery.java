/*
 * Reads ENpcResident rows from SQLite, picking the name and index columns by the lang suffix.
 * fromCursor maps each row through the fixed column order of getColumns, and findByKey,
 * selectByShopKeys and selectByQuestKeys all use it. parseJson turns a JSON string into
 * ENPCResidentData with a custom shop deserializer, then setDefaults swaps null collections for
 * empty ones. fillShopDetails then adds names and flags from the Shop table and Item objects to
 * those shops, in two batched queries. formatCoordinates renders the first stored coordinate from
 * the parsed coordinate map.
 */
package com.valvirio.libra_eorzea.models.db.npc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentData;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataItem;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataShop;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataShopDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ENpcResidentQuery {
	/**
	 * Columns are read by position, so indices 0 to 8 must follow the order in getColumns.
	 * getQualifiedColumns keeps that order, which lets rows from both db.query and rawQuery map
	 * the same way.
	 */
	private static ENpcResident fromCursor(Cursor cur) {
		ENpcResident row = new ENpcResident();
		row.key = cur.getLong(0);
		row.name = cur.getString(1);
		row.area = cur.getString(2);
		row.data = cur.getString(3);
		row.path = cur.getString(4);
		row.hasShop = cur.getLong(5);
		row.hasQuest = cur.getLong(6);
		row.hasConditionShop = cur.getLong(7);
		row.index = cur.getString(8);
		// area holds comma-separated area keys, so "12,40" gives placeNames [12, 40].
		row.placeNames = StringUtil.splitToLongs(row.area, ",");
		return row;
	}

	/**
	 * The key is passed as a bound parameter. The method returns null when no row matches, and
	 * maps only the first row.
	 */
	public static ENpcResident findByKey(SQLiteDatabase db, long key, String lang) {
		Cursor cur = db.query(
				"ENpcResident",
				getColumns(lang),
				"Key=?",
				new String[]{String.valueOf(key)},
				null, null, null
		);

		ENpcResident data = null;
		if (cur.moveToFirst()) data = fromCursor(cur);
		cur.close();

		return data;
	}

	/**
	 * Only ENPCResidentDataShop goes through the custom deserializer; every other field uses
	 * Gson's default field mapping. setDefaults runs afterwards so callers can iterate shop,
	 * quest, client_quest and coordinate without null checks.
	 */
	public static ENPCResidentData parseJson(SQLiteDatabase db, String data, String lang) {
		Log2.verbose("TBLENpcResident", data);
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(ENPCResidentDataShop.class, new ENPCResidentDataShopDeserializer())
				.create();
		ENPCResidentData result = gson.fromJson(data, ENPCResidentData.class);
		setDefaults(result);
		return result;
	}

	public static String formatCoordinates(Map<Long, List<List<String>>> coordinate, List<Long> areaKeys) {
		String result = "";
		if (areaKeys.size() > 0 && coordinate.size() > 0) {
			// Only the first area key is used. Its list holds coordinate patterns, each read as
			// [X, Y] strings, so a pattern needs at least two entries.
			List<List<String>> patternList = coordinate.get(areaKeys.get(0));
			if (patternList != null && patternList.size() > 0) {
				// get pattern number 0
				String pointX = String.format(Utility.getStringByKey("db_npc_zahyou_X"), patternList.get(0).get(0));
				String pointY = String.format(Utility.getStringByKey("db_npc_zahyou_Y"), patternList.get(0).get(1));
				// Each half comes from a format string fetched by key, so the result is "(" +
				// formatted X + " " + formatted Y + ")". The method returns an empty string when
				// either input is empty or the first area has no patterns.
				result = String.format("(%s %s)", pointX, pointY);

				// if multiple coordinates
				if (1 < patternList.size() || 1 < areaKeys.size()) {
					result += String.format(" %s", Utility.getStringByKey("db_npc_area_in_addition_to"));
				}
			}
		}
		return result;
	}

	/**
	 * ENpcResidentキーを指定して、ENpcResidentリストを取得する。
	 */
	public static ArrayList<ENpcResident> selectByShopKeys(SQLiteDatabase db, long[] npcKeys, String lang) {
		ArrayList<ENpcResident> list = new ArrayList<ENpcResident>();

		// build query
		// SELECT ENpcResident.(columns)
		// FROM ENpcResident
		// JOIN ENpcResident_PlaceName ON ENpcResident.Key = ENpcResident_PlaceName.ENpcResident_Key
		// JOIN PlaceName ON ENpcResident_PlaceName.PlaceName_Key = PlaceName.Key
		// WHERE ENpcResident.Key IN (keys)
		// ORDER BY PlaceName.Region, PlaceName.SGL_ja, ENpcResident.SGL_ja, ENpcResident.Key
		String[] params = new String[npcKeys.length];
		if (npcKeys != null && npcKeys.length > 0) {
			for (int i = 0; i < npcKeys.length; i++) {
				params[i] = String.format("%d", npcKeys[i]);
			}
		}

		String sql = "SELECT ";
		sql += StringUtil.join(getQualifiedColumns(lang));
		sql += " FROM ENpcResident";
		sql += " JOIN ENpcResident_PlaceName ON ENpcResident.Key = ENpcResident_PlaceName.ENpcResident_Key";
		sql += " JOIN PlaceName ON ENpcResident_PlaceName.PlaceName_Key = PlaceName.Key";
		// Inner joins drop NPCs that have no ENpcResident_PlaceName link. There is no GROUP BY
		// here, so an NPC linked to several place names comes back once per link.
		sql += " WHERE ENpcResident.Key IN ( " + StringUtil.join(params) + " )";
		// Sorting uses the lang-suffixed name columns, so lang "ja" sorts by region, then place
		// name, then NPC name. Key is the last tie-breaker, which keeps equal names in a fixed
		// order.
		sql += " ORDER BY PlaceName.Region, PlaceName." + String.format("SGL_%s", lang);
		sql += "," + "ENpcResident." + String.format("SGL_%s", lang) + ", ENpcResident.Key";

		Cursor cur = db.rawQuery(sql, null);

		// build result
		if (cur.moveToFirst()) {
			do {
				ENpcResident row = fromCursor(cur);
				list.add(row);

			} while (cur.moveToNext());

		} else {
			Log2.verbose("TBLENpcResident", "no data (selectENpcResidentListItem)");
		}
		cur.close();

		return list;
	}

	/**
	 * クエストを持つENpcResidentのキーを指定して、ENpcResidentリストを取得する。
	 */
	public static ArrayList<ENpcResident> selectByQuestKeys(SQLiteDatabase db, long[] npcKeys, String lang) {
		ArrayList<ENpcResident> list = new ArrayList<ENpcResident>();

		// build query
		// SELECT ENpcResident.(columns)
		// FROM ENpcResident
		// JOIN ENpcResident_Quest ON ENpcResident.Key = ENpcResident_Quest.ENpcResident_Key
		// JOIN ENpcResident_PlaceName ON ENpcResident.Key = ENpcResident_PlaceName.ENpcResident_Key
		// JOIN PlaceName ON ENpcResident_PlaceName.PlaceName_Key = PlaceName.Key
		// WHERE ENpcResident_Quest.ENpcResident_Key IN (keys)
		// GROUP BY ENpcResident.Key
		// ORDER BY PlaceName.Region, PlaceName.SGL_ja, ENpcResident.SGL_ja, ENpcResident.Key
		String[] params = new String[npcKeys.length];

		for (int i = 0; i < npcKeys.length; i++) {
			params[i] = String.format("%d", npcKeys[i]);
		}

		String sql = " SELECT ";
		sql += StringUtil.join(getQualifiedColumns(lang));
		sql += " FROM ENpcResident";
		// Joining ENpcResident_Quest and ENpcResident_PlaceName multiplies rows, one per quest and
		// place pair for each NPC.
		sql += " JOIN ENpcResident_Quest ON ENpcResident.Key = ENpcResident_Quest.ENpcResident_Key ";
		sql += " JOIN ENpcResident_PlaceName ON ENpcResident.Key = ENpcResident_PlaceName.ENpcResident_Key";
		sql += " JOIN PlaceName ON ENpcResident_PlaceName.PlaceName_Key = PlaceName.Key";
		sql += " WHERE ENpcResident_Quest.ENpcResident_Key IN ( " + StringUtil.join(params) + " )";
		// GROUP BY collapses that product back to one row per NPC. The ORDER BY then uses the
		// place name of the row kept for each group.
		sql += " GROUP BY ENpcResident.Key";
		sql += " ORDER BY PlaceName.Region, PlaceName." + String.format("SGL_%s", lang);
		sql += "," + "ENpcResident." + String.format("SGL_%s", lang) + ", ENpcResident.Key";

		Cursor cur = db.rawQuery(sql, null);

		// build result
		if (cur.moveToFirst()) {
			do {
				ENpcResident row = fromCursor(cur);
				list.add(row);

			} while (cur.moveToNext());

		} else {
			Log2.verbose("TBLENpcResident", "no data (selectENpcResidentListQuest)");
		}
		cur.close();

		return list;
	}

	/**
	 * Gson leaves fields null when the JSON omits them. Each missing list or map is replaced with
	 * an empty one of size zero.
	 */
	private static void setDefaults(ENPCResidentData result) {
		if (result.shop == null) {
			result.shop = new ArrayList<ENPCResidentDataShop>(0);
		}
		if (result.client_quest == null) {
			result.client_quest = new ArrayList<Long>(0);
		}
		if (result.quest == null) {
			result.quest = new ArrayList<Long>(0);
		}
		if (result.coordinate == null) {
			result.coordinate = new HashMap<Long, List<List<String>>>(0);
		}
	}

	/**
	 * 店舗キーを指定して、店舗情報と品物情報をセットする。
	 */
	public static void fillShopDetails(ENPCResidentData result, SQLiteDatabase db, String lang) {
		// check
		if (result.shop == null) {
			return;
		}

		// collect keys
		ArrayList<Long> itemKeys = new ArrayList<Long>();
		// Shop keys are collected first so that one Shop query covers every shop instead of one
		// query per shop.
		long[] shopKeys = new long[result.shop.size()];
		for (int i = 0; i < result.shop.size(); i++) {
			shopKeys[i] = result.shop.get(i).Key;
		}

		// query shop data and copy values from shop map
		HashMap<Long, NpcPlaceRow> shopMap = ShopQuery.selectShopMap(db, shopKeys, lang);
		for (ENPCResidentDataShop shopData : result.shop) {
			NpcPlaceRow shopRow = shopMap.get(shopData.Key);
			if (shopRow != null) {
				shopData.Name = shopRow.name;
				shopData.BeastTribe = shopRow.beastTribe;
				shopData.Quest = shopRow.quest;
			}

			// collect items
			for (ENPCResidentDataItem itemData : shopData.Item) {
				// Item keys from all shops are gathered into one list, so a key sold by two shops
				// appears twice.
				itemKeys.add(itemData.Key);
			}
		}

		// query item data and copy values from item map
		HashMap<Long, Item> itemMap = ItemQuery.queryItemMap(db, Utility.toLongArray(itemKeys), lang);
		for (ENPCResidentDataShop shopData : result.shop) {
			for (ENPCResidentDataItem itemData : shopData.Item) {
				itemData.Item = itemMap.get(itemData.Key);
			}
		}
	}

	/**
	 * カラムリストを返す。
	 */
	private static String[] getColumns(String lang)
	{
		// The lang suffix selects per-language columns. For example, "ja" gives SGL_ja and
		// Index_ja. The array order fixes the indices that fromCursor reads.
		String[] t = {
		"Key",
		String.format("SGL_%s", lang),
		"area",
		"data",
		"path",
		"has_shop",
		"has_quest",
		"has_condition_shop",
		String.format("Index_%s", lang),
		};
		return t;
	}

	/**
	 * カラムリストを返す。（修飾名付き）
	 */
	private static String[] getQualifiedColumns(String lang)
	{
		String[] source = getColumns(lang);
		String[] t = new String[source.length];
		for (int i = 0; i < source.length; i++) {
			// The prefix is needed because PlaceName, joined in the raw queries, also has a Key
			// column and SGL_ columns. Unqualified names would be ambiguous there.
			t[i] = "ENpcResident." + source[i];
		}
		return t;
	}
}
