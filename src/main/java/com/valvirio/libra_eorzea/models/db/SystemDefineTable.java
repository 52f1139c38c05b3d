/*
 * Fetches several name/value pairs from LodestoneSystemDefine in one query and returns them as a
 * map keyed by DefineName.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.HashMap;

public class SystemDefineTable {
    public static HashMap<String, String> findDefinesByNames(SQLiteDatabase db, String[] names) {
        final HashMap<String, String> map = new HashMap<String, String>();

        // One "?" per name, so each entry of names binds to its own placeholder; two names give
        // two placeholders.
        final String[] placeholders = new String[names.length];
        for (int i = 0; i < placeholders.length; i++) {
            placeholders[i] = "?";
        }

        final Cursor cs = db.query("LodestoneSystemDefine",
                new String[]{
                        "DefineName",
                        "DefineValue",
                },
                "DefineName IN(" + StringUtil.join(placeholders) + ")",
                names, null, null, null);
        // Names with no matching row are simply absent from the map. If two rows share a
        // DefineName, the later row overwrites the earlier one.
        if (cs.moveToFirst()) {
            do {
                map.put(cs.getString(0), cs.getString(1));
            } while (cs.moveToNext());
        }
        cs.close();
        return map;
    }
}
