/*
 * Reads names from the BaseParam table in one language, chosen by appending the language code to a
 * Name_ column. queryName fetches a single name. queryBaseParamList fetches key and name pairs for
 * a batch of keys in one IN query. queryNameMap turns that list into a key-to-name map for callers
 * such as ItemQuery.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseParamQuery {

    /**
     * Returns an empty string, not null, when no row has the key. lang is pasted into the column
     * name, so it must match an existing Name_ column.
     */
    public static String queryName(SQLiteDatabase db, long nameKey, String lang) {
        String ret = "";
        Cursor cursor = db.query("BaseParam",
            new String[]{String.format("Name_%s", lang)},
            "Key=?", new String[]{String.valueOf(nameKey)}, null, null, null);
        if (cursor.moveToFirst()) {
            ret = cursor.getString(0);
        }
        cursor.close();
        return ret;
    }

    public static ArrayList<BaseParamEntry> queryBaseParamList(SQLiteDatabase db,
                                                               long[] keyList,
                                                               String targetLang) {
        ArrayList<BaseParamEntry> ret = new ArrayList<>();

        // カラムの選択
        ArrayList<String> columns = new ArrayList<>();
        columns.add("Key");
        columns.add(String.format("Name_%s", targetLang));

        ArrayList<String> placeholders = new ArrayList<>();
        String[] selectionArgs = null;
        // A null or empty keyList builds no placeholders and no arguments. Otherwise one ? is
        // added per key, so each binds to the argument at the same index.
        if (keyList != null && keyList.length > 0) {
            int size = keyList.length;
            selectionArgs = new String[size];
            for (int i = 0; i < keyList.length; i++) {
                placeholders.add("?");
                selectionArgs[i] = String.format("%d", keyList[i]);
            }
        }

        // No ORDER BY is given, so row order is whatever SQLite returns. A key repeated in keyList
        // still yields its row only once.
        Cursor cursor = db.query(
            "BaseParam",
            columns.toArray(new String[0]),
            "Key IN ( " + StringUtil.join(placeholders) + " )",
            selectionArgs,
            null,
            null,
            null);

        if (cursor.moveToFirst()) {
            do {
                BaseParamEntry entry = new BaseParamEntry();
                int i = 0;
                entry.Key = cursor.getLong(i++);
                entry.Name = cursor.getString(i++);
                ret.add(entry);
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLBaseParam", "no data (selectBaseParamList)");
        }
        cursor.close();
        return ret;
    }

    /**
     * Keys absent from the table are missing from the map, so get returns null for them.
     */
    public static HashMap<Long, String> queryNameMap(SQLiteDatabase db, long[] keyList, String targetLang) {
        ArrayList<BaseParamEntry> names = queryBaseParamList(db, keyList, targetLang);
        HashMap<Long, String> ret = new HashMap<>();
        for (BaseParamEntry name : names) {
            ret.put(name.Key, name.Name);
        }
        return ret;
    }
}
