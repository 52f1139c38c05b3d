/*
 * Fetches one ItemSpecialBonus row by key, reading the key and the name column for the given
 * language into a SpecialBonusEntry.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SpecialBonusQuery {
    public static SpecialBonusEntry querySpecialBonus(SQLiteDatabase db, long specialBonusId,
                                                      String lang) {
        SpecialBonusEntry ret = null;
        Cursor cursor = db.query(
                "ItemSpecialBonus",
                new String[]{"Key", String.format("Name_%s", lang)},
                "Key=?",
                new String[]{String.valueOf(specialBonusId)},
                null, null, null);
        // Returns null rather than an empty entry when no row has the key, so callers must check
        // before reading Name. Only the first row is used.
        if (cursor.moveToFirst()) {
            int i = 0;
            ret = new SpecialBonusEntry();
            ret.Key = cursor.getLong(i++);
            ret.Name = cursor.getString(i++);
        }
        cursor.close();
        return ret;
    }
}
