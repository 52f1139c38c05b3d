/*
 * Looks up one row of the Purify table by key and returns it as an ItemIdTriple, or null when no
 * row matches.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ItemPurifyRepository {
    /**
     * Reads values by position, so it relies on purifyColumns listing its three columns in a fixed
     * order.
     */
    private static ItemIdTriple readPurify(Cursor cursor) {
        ItemIdTriple result = new ItemIdTriple();
        result.Key   = cursor.getLong(0);
        result.Count = cursor.getLong(1);
        result.Value = cursor.getLong(2);
        return result;
    }

    public static ItemIdTriple findPurify(SQLiteDatabase db, long key) {
        Cursor cursor = db.query("Purify", purifyColumns(),
                "Key=?",
                new String[] {
                        String.valueOf(key)
                },
                null, null, null);

        try {
            if (cursor.moveToFirst()) {
                return readPurify(cursor);
            }
            return null;
        } finally {
            // Because the close sits in finally, the cursor is closed on both return paths.
            cursor.close();
        }
    }

    private static String[] purifyColumns() {
        return new String[] {
                "Key",
                "Class",
                "Level" };
    }

}
