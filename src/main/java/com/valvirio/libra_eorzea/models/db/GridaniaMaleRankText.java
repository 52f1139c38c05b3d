/*
 * Returns the SGL_ text for a key from GCRankGridaniaMaleText; the language selects the column,
 * e.g. "en" gives SGL_en.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GridaniaMaleRankText {
    public static String findTextByKey(SQLiteDatabase db, long key, String language) {
        // Returned unchanged as "" if no row has that key.
        String ret = "";

        final Cursor cs = db.query("GCRankGridaniaMaleText",
                new String[]{String.format("SGL_%s", language)},
                "Key=?",
                new String[]{String.valueOf(key)},
                null, null, null);
        if (cs.moveToFirst()) {
            ret = cs.getString(0);
        }
        cs.close();
        return ret;
    }
}
