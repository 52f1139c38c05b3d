/*
 * Loads Shop table rows for a set of shop keys into NpcPlaceRow objects. Each row holds the key,
 * the lang-suffixed name, BeastTribe and Quest. selectShops runs the query, and selectShopMap
 * indexes that result by key for lookups such as fillShopDetails.
 */
package com.valvirio.libra_eorzea.models.db.npc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopQuery {
	/**
	 * 店舗キーを指定して、店舗リストを返す。
	 */
	public static ArrayList<NpcPlaceRow> selectShops(SQLiteDatabase db, long[] shopKeys, String lang) {
		ArrayList<NpcPlaceRow> list = new ArrayList<NpcPlaceRow>();

		// query
		ArrayList<String> columnList = new ArrayList<String>();
		columnList.add("Key");
		columnList.add(String.format("Name_%s", lang));
		columnList.add("BeastTribe");
		columnList.add("Quest");

		ArrayList<String> placeholders = new ArrayList<String>();
		String[] params = null;
		// Adds one "?" per key and binds the keys in the same order through params, so the
		// placeholder count always equals the key count.
		if (shopKeys != null && shopKeys.length > 0) {
			params = new String[shopKeys.length];
			for (int i = 0; i < shopKeys.length; i++) {
				placeholders.add("?");
				params[i] = String.format("%d", shopKeys[i]);
			}
		}

		Cursor cur = db.query(
				"Shop",
				columnList.toArray(new String[columnList.size()]),
				"Key IN ( " + StringUtil.join(placeholders) + " )",
				params,
				null, null, null
		);

		// get
		if (cur.moveToFirst()) {
			do {
				NpcPlaceRow row = new NpcPlaceRow();
				row.key = cur.getLong(0);
				row.name = cur.getString(1);
				row.beastTribe = cur.getLong(2);
				row.quest = cur.getLong(3);
				list.add(row);

			} while (cur.moveToNext());
		} else {
			Log2.verbose("TBLShop", "no data (selectShopList)");
		}
		cur.close();

		return list;
	}

	/**
	 * 店舗キーを指定して、店舗キーをキーにした店舗情報のマップを返す。
	 */
	public static HashMap<Long, NpcPlaceRow> selectShopMap(SQLiteDatabase db, long[] shopKeys, String lang) {
		ArrayList<NpcPlaceRow> list = selectShops(db, shopKeys, lang);
		HashMap<Long, NpcPlaceRow> map = new HashMap<Long, NpcPlaceRow>();

		// build map
		for (NpcPlaceRow item : list) {
			// A later row with the same key would replace an earlier one. Callers get null for any
			// key the table lacks.
			map.put(item.key, item);
		}

		return map;
	}
}
