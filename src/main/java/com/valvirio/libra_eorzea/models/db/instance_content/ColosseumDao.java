/*
 * Fetches one Colosseum row by Key into a ColosseumData holding win and lose points and tokens.
 * findColosseum asks for the columns from colosseumColumns, and fromCursor reads them back by
 * position, so reordering one list without the other mixes up the fields.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ColosseumDao {

    /**
     * Reads positions 0 to 4 in the column-list order; for example, WinToken at position 2 fills
     * winToken and LoseToken at position 4 fills loseToken.
     */
    private static ColosseumData fromCursor(Cursor cursor) {
        ColosseumData data = new ColosseumData();
        int i=0;

        data.key = cursor.getLong(i++);
        data.winPoint = cursor.getLong(i++);
        data.winToken = cursor.getLong(i++);
        data.losePoint = cursor.getLong(i++);
        data.loseToken = cursor.getLong(i++);

        return data;
    }


    public static ColosseumData findColosseum(SQLiteDatabase db, long key, String locale) {
        String table = "Colosseum";
        String[] columns = colosseumColumns(locale);
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        ColosseumData data = null;
        // When no row has the key, data stays null and the caller receives null; when several rows
        // match, only the first is read.
        if(cursor.moveToFirst()) {
            data = fromCursor(cursor);
        }
        cursor.close();
        return data;
    }


    /**
     * Colosseumテーブルのカラム名一覧を取得します
     * @return カラム名一覧
     */
    private static String[] colosseumColumns(String locale) {
        return new String[]{
            "Key",
            "WinPoint",
            "WinToken",
            "LosePoint",
            "LoseToken"
        };
    }
}
