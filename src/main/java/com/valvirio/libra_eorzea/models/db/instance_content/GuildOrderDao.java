/*
 * Fetches one GuildOrder row by Key into a GuildOrderData holding two experience values and two
 * gil values. guildOrderColumns and fromCursor agree on column position, so both must change
 * together.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GuildOrderDao {

    private static GuildOrderData fromCursor(Cursor cursor) {
        GuildOrderData data = new GuildOrderData();

        int i = 0;
        // Reads positions 0 to 4 as Key, Exp00, Exp01, Gil00 and Gil01. A new column must be added
        // at the same index in both places.
        data.key = cursor.getLong(i++);
        data.exp00 = cursor.getLong(i++);
        data.exp01 = cursor.getLong(i++);
        data.gil00 = cursor.getLong(i++);
        data.gil01 = cursor.getLong(i++);

        return data;
    }


    public static GuildOrderData findGuildOrder(SQLiteDatabase db, long key, String locale) {
        String table = "GuildOrder";
        String[] columns = guildOrderColumns(locale);
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        GuildOrderData data = null;
        // Returns null when no row has the key; only the first matching row is read.
        if(cursor.moveToFirst()) {
            data = fromCursor(cursor);
        }
        cursor.close();
        return data;
    }


    /**
     * GuildOrderテーブルのカラム名一覧を取得します
     * @param locale
     * @return カラム名一覧
     */
    private static String[] guildOrderColumns(String locale) {
        return new String[]{
                "Key",
                "Exp00",
                "Exp01",
                "Gil00",
                "Gil01",
        };
    }
}
