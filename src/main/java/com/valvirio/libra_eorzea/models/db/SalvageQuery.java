/*
 * Reads one row of the Salvage table into an IdPair, matched by Key or by a column passed in.
 * getByColumn hands the first matching row to readRow and returns null when none match.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SalvageQuery {

    public static IdPair readRow(Cursor cursor) {
        IdPair rec = new IdPair();
        // Indexes follow projection: column 0 (Key) goes into id and column 1 (Level) goes into
        // key.
        rec.id = cursor.getLong(0);
        rec.key = cursor.getLong(1);
        return rec;
    }

    public static IdPair getByKey(final SQLiteDatabase db, long key, String lang) {
        return getByColumn(db, "Key", key, lang);
    }

    /**
     * The column name is placed into the WHERE text as given, while only the value is bound, so
     * column must name a real column.
     */
    public static IdPair getByColumn(final SQLiteDatabase db, String column, long val, String lang) {
        IdPair rec = null;
        Cursor cursor = db.query(
                "Salvage",
                projection(lang),
                column + "=?",
                new String[]{String.valueOf(val)},
                null, // GROUP BY
                null, // HAVING
                null // sort order
        );

        if (cursor.moveToFirst()) {
            rec = readRow(cursor);
        }

        cursor.close();
        return rec;
    }

    public static String[] projection(String lang) {
        String[] projection = {
                "Key",
                "Level"
        };

        return projection;
    }
}
