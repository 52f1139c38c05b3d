/*
 * Fetches one itemUIKind row by key as a UIKindEntry, returning null when no row matches.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ItemUiKindRepository {
    public static UIKindEntry findItemUiKind(SQLiteDatabase db, long key, String lang) {
        UIKindEntry result = null;
        // The name column is picked by lang, so "en" reads Name_en; lang must name an existing
        // column or the query fails.
        Cursor cursor = db.query("itemUIKind", new String[] {
                "Key",
                String.format("Name_%s", lang) },
                "Key=?",
                new String[] { String.valueOf(key) }, null, null, null);
        if (cursor.moveToFirst()) {
            result = new UIKindEntry();
            result.Key  = cursor.getLong(0);
            result.Name = cursor.getString(1);
        }
        cursor.close();
        return result;
    }
}
