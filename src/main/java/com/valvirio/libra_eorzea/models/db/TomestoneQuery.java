/*
 * Reads one row of the Tomestones table into a Tomestone, selected by Key or by CatalogId. Both
 * public lookups go through getByColumn, which reads the first matching row via readRow and
 * returns null when none match. The item field is not filled here; Tomestone.getItemName loads it
 * later.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TomestoneQuery {

    private static Tomestone readRow(Cursor cursor) {
        Tomestone record = new Tomestone();
        // Indexes follow projection order (0 Key, 1 CatalogId, 2 path), so a change to one needs
        // the same change to the other.
        record.key = cursor.getLong(0);
        record.catalogId = cursor.getLong(1);
        record.path = cursor.getString(2);
        return record;
    }

    public static Tomestone getByKey(final SQLiteDatabase db, long key, String lang) {
        return getByColumn(db, "Key", key, lang);
    }

    private static Tomestone getByColumn(final SQLiteDatabase db, String column, long val, String lang) {
        Tomestone record = null;
        Cursor cursor = db.query(
                "Tomestones",
                projection(lang),
                column + "=?",
                new String[]{String.valueOf(val)},
                null, // GROUP BY
                null, // HAVING
                null // sort order
        );

        if (cursor.moveToFirst()) {
            record = readRow(cursor);
        }

        cursor.close();
        return record;
    }

    private static String[] projection(String lang) {
        String[] projection = {
                "Key",
                "CatalogId",
                "path"
        };

        return projection;
    }

    public static Tomestone getByCatalogId(final SQLiteDatabase db, long catalogId, String lang) {
        return getByColumn(db, "CatalogId", catalogId, lang);
    }
}
