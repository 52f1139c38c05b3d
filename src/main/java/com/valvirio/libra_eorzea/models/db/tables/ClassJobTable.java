/*
 * Reads the classjob table in a chosen language. All three queries select the columns from columns
 * and map rows through readRow. findByKey and findByLabel return the first match or null and close
 * the cursor in finally, while selectAll collects every row into a list.
 */
package com.valvirio.libra_eorzea.models.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

import java.util.ArrayList;

public class ClassJobTable {
    /**
     * readRow reads by position, so the order Key, Label, IsJob, Name_, Abbreviation_ must not
     * change; language "en" gives Name_en and Abbreviation_en.
     */
    private static String[] columns(String language) {
        return new String[]{
                "Key",
                "Label",
                "IsJob",
                String.format("Name_%s", language),
                String.format("Abbreviation_%s", language),
        };
    }

    private static ClassJobRow readRow(Cursor cs) {
        ClassJobRow entity = new ClassJobRow();
        entity.key = cs.getLong(0);
        entity.label = cs.getString(1);
        entity.isJob = cs.getLong(2);
        entity.name = cs.getString(3);
        entity.abbreviation = cs.getString(4);
        return entity;
    }

    /**
     * Returns null when no row has the key, leaving callers to check before using the row.
     */
    public static ClassJobRow findByKey(SQLiteDatabase db, long key, String language) {
        final Cursor cs = db.query("classjob",
                columns(language), "Key=?", new String[]{String.valueOf(key)}, null, null, null);
        try {
            if (cs.moveToFirst()) {
                return readRow(cs);
            }
            return null;
        } finally {
            cs.close();
        }
    }

    /**
     * Matches Label exactly through a bound argument; if several rows share a label, only the
     * first one returned is used.
     */
    public static ClassJobRow findByLabel(SQLiteDatabase db, String label, String language) {
        final Cursor cs = db.query("classjob",
                columns(language), "Label=?", new String[]{label}, null, null, null);
        try {
            if (cs.moveToFirst()) {
                return readRow(cs);
            }
            return null;
        } finally {
            cs.close();
        }
    }

    /**
     * No ORDER BY is passed, so the list follows SQLite's row order. An empty table yields an
     * empty list and a verbose log, not null.
     */
    public static ArrayList<ClassJobRow> selectAll(SQLiteDatabase db, String language) {
        ArrayList<ClassJobRow> items = new ArrayList<>();

        final Cursor cs = db.query("classjob",
                columns(language), null, null, null, null, null);
        if (cs.moveToFirst()) {
            do {
                items.add(readRow(cs));
            } while (cs.moveToNext());
        } else {
            Log2.verbose("TBLClassJob", "no data (selectList)");
        }
        cs.close();
        return items;
    }
}
