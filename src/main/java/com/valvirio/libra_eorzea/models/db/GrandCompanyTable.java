/*
 * Reads the GrandCompany table in a chosen language. findTextByKey returns one SGL_ text for a
 * key. selectAll returns every row as NamedKey objects, built by readRow from the columns listed
 * in columns.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

import java.util.ArrayList;

public class GrandCompanyTable {
    /**
     * Index 0 is Key and index 1 is the localized SGL_ text; readRow depends on that order.
     */
    private static String[] columns(String language) {
        return new String[]{
                "Key",
                String.format("SGL_%s", language),
        };
    }

    private static NamedKey readRow(Cursor cs) {
        NamedKey entity = new NamedKey();
        entity.key = cs.getLong(0);
        entity.name = cs.getString(1);
        return entity;
    }

    public static String findTextByKey(SQLiteDatabase db, long key, String language) {
        // Left as "" when no row matches the key.
        String ret = "";

        final Cursor cs = db.query("GrandCompany",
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

    /**
     * Rows come back sorted by Key. An empty table gives an empty list plus a verbose log entry,
     * never null.
     */
    public static ArrayList<NamedKey> selectAll(SQLiteDatabase db, String language) {
        ArrayList<NamedKey> items = new ArrayList<>();

        final Cursor cs = db.query("GrandCompany",
                columns(language),
                null, null, null, null,
                "Key");
        if (cs.moveToFirst()) {
            do {
                items.add(readRow(cs));
            } while (cs.moveToNext());
        } else {
            Log2.verbose("TBLGrandCompany", "no data (selectList)");
        }
        cs.close();
        return items;
    }
}
