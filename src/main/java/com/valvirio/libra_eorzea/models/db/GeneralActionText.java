/*
 * Reads one localized name from the GeneralAction table by key; the language picks the Name_
 * column.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GeneralActionText {
    public static String findNameByKey(SQLiteDatabase db, long key, String language) {
        // Stays the empty string when no row has the key, so callers get "" rather than null.
        String ret = "";

        final Cursor cs = db.query("GeneralAction",
                new String[]{
                        String.format("Name_%s", language),
                },
                "Key=?",
                new String[]{String.valueOf(key)}, null, null, null);
        if (cs.moveToFirst()) {
            ret = cs.getString(0);
        }
        cs.close();
        return ret;
    }
}
