/*
 * Reads a localized deity name from the GuardianDeity table by key, returning "" when the key is
 * absent.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

public class GuardianDeityText {
    public static String findNameByKey(SQLiteDatabase db, long key, String language) {
        String ret = "";

        final Cursor cs = db.query("GuardianDeity",
                new String[]{
                        String.format("Name_%s", language),
                },
                "Key=?",
                new String[]{String.valueOf(key)}, null, null, null);
        if (cs.moveToFirst()) {
            ret = cs.getString(0);
        } else {
            // A missing key is only logged at verbose level; the caller still receives the empty
            // string set at the start.
            Log2.verbose("TBLGuardianDeity", "no data (TBLGuardianDeity.getName)");
        }
        cs.close();
        return ret;
    }
}
