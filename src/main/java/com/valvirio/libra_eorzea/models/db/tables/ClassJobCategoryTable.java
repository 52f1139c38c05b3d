/*
 * Reads ClassJobCategory rows in a chosen language. Both finders query the columns listed in
 * columns, turn the first row into a ClassJobCategoryRow through readRow, and return null when
 * nothing matches. Each closes its cursor in a finally block, so the cursor is released even if
 * readRow throws.
 */
package com.valvirio.libra_eorzea.models.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ClassJobCategoryTable {
    /**
     * Keeps the index order Key, classjob, localized Name_ that readRow relies on.
     */
    private static String[] columns(String language) {
        return new String[]{
                "Key",
                "classjob",
                String.format("Name_%s", language),
        };
    }

    private static ClassJobCategoryRow readRow(Cursor cs) {
        ClassJobCategoryRow entity = new ClassJobCategoryRow();
        entity.key = cs.getLong(0);
        entity.classJob = cs.getString(1);
        entity.name = cs.getString(2);
        return entity;
    }

    /**
     * BETWEEN makes both key bounds inclusive. For classJob 5 the format string yields the pattern
     * %,5,%, since %% prints a literal %. The limit "1" returns at most one row, and with no ORDER
     * BY, which of several matches comes back is left to SQLite.
     */
    public static ClassJobCategoryRow findByKeyRangeAndClassJob(SQLiteDatabase db, long keyFirst, long keyLast,
                                                                long classJob, String language) {
        // the classjob column holds a comma-delimited id list, so the id is matched between commas
        final Cursor cs = db.query("ClassJobCategory",
                columns(language), "Key BETWEEN ? AND ? AND classjob LIKE ?",
                new String[]{String.valueOf(keyFirst), String.valueOf(keyLast), String.format("%%,%d,%%", classJob)}, null, null, null, "1");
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
     * Exact-key lookup that returns null, not an empty row, when the key is missing.
     */
    public static ClassJobCategoryRow findByKey(SQLiteDatabase db, long key, String language) {
        final Cursor cs = db.query("ClassJobCategory",
                columns(language), "Key=?",
                new String[]{String.valueOf(key)}, null, null, null);
        try {
            if (cs.moveToFirst()) {
                return readRow(cs);
            }
            return null;
        } finally {
            cs.close();
        }
    }
}
