/*
 * Reads one Title row by key, taking the female, front and male columns for the given language,
 * and returns null when the key is missing.
 */
package com.valvirio.libra_eorzea.models.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TitleTable {
    public static TitleRow findByKey(SQLiteDatabase db, long key, String language) {
        TitleRow entity = null;
        final Cursor cs =
                db.query("Title",
                        new String[]{
                                "Key",
                                String.format("Female_%s", language),
                                String.format("Front_%s", language),
                                String.format("Male_%s", language),
                        },
                        "Key=?",
                        new String[]{String.valueOf(key)}, null, null, null);
        if (cs.moveToFirst()) {
            // The row object is only created once a row exists, which is why a missing key leaves
            // entity null.
            entity = new TitleRow();
            entity.key = cs.getLong(0);
            entity.female = cs.getString(1);
            // Any positive stored integer counts as true, so 1 gives true and 0 gives false.
            entity.front = cs.getInt(2) > 0;
            entity.male = cs.getString(3);
        }
        cs.close();
        return entity;
    }
}
