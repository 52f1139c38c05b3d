/*
 * Loads Frontline reward data for one key, choosing among the Frontline, Frontline01 and
 * Frontline02 tables by comparing a condition id against LsDefine values. fromCursor reads Key and
 * two bracketed text lists, and parseLongArray turns each list into a long array. The columns from
 * frontlineColumns and the reads in fromCursor share position order, so the two must change
 * together.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valvirio.libra_eorzea.common.LsDefine;

public class FrontlineDao {

    private static FrontlineData fromCursor(Cursor cursor) {
        FrontlineData data = new FrontlineData();

        int i = 0;
        data.key = cursor.getLong(i++);
        data.winPvPExp = parseLongArray(cursor.getString(i++));
        data.winPvPToken = parseLongArray(cursor.getString(i++));

        return data;
    }


    public static FrontlineData findFrontline(SQLiteDatabase db, long key, long conditionId, String locale) {

        String table = "Frontline";
        // The checks run in order and the first equal id wins. Only FRONTLINE01_ID_1 and
        // FRONTLINE02_ID_1 switch tables; FRONTLINE03_ID_1, FRONTLINE04_ID_1 and any other id
        // query Frontline.
        if(LsDefine.getLong("FRONTLINE01_ID_1")==conditionId) {
            table = "Frontline01";
        } else if(LsDefine.getLong("FRONTLINE02_ID_1")==conditionId) {
            table = "Frontline02";
        } else if(LsDefine.getLong("FRONTLINE03_ID_1")==conditionId) {
            table = "Frontline";
        } else if(LsDefine.getLong("FRONTLINE04_ID_1")==conditionId) {
            table = "Frontline";
        }

        Log.d("TBLFrontline", "Frontline table=" + table);

        String[] columns = frontlineColumns(locale);
        String selection = "Key=?";
        String[] selectionArgs = {
                String.valueOf(key)
        };
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        FrontlineData data = null;
        // Returns null when no row has the key; only the first matching row is read.
        if(cursor.moveToFirst()) {
            data = fromCursor(cursor);
        }
        cursor.close();
        return data;
    }


    /**
     * Frontlineテーブルのカラム名一覧を取得します
     * @param lang
     * @return カラム名一覧
     */
    private static String[] frontlineColumns(String lang) {
        return new String[]{
                "Key",
                "WinPvPExp",
                "WinPvPToken",
        };
    }


    private static long[] parseLongArray(String source) {
        // Strips the brackets and splits on commas, so "[100,200,300]" becomes {100, 200, 300}.
        // Long.valueOf rejects an empty or space-padded item with a NumberFormatException.
        source = source.replace("[", "");
        source = source.replace("]", "");
        String[] items = source.split(",");
        long[] itemLongs = new long[items.length];
        for (int i = 0; i < itemLongs.length; i++) {
            itemLongs[i] = Long.valueOf(items[i]);
        }
        return itemLongs;
    }
}
