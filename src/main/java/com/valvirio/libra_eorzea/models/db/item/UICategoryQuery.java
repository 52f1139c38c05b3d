/*
 * Fetches one ItemUICategory row by key, with its Kind, its name in the given language and its
 * Priority. These are the same Kind and Priority that queryItemListOrdered joins and sorts on.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UICategoryQuery {
    public static UICategoryEntry queryUICategory(SQLiteDatabase db, long uiCategoryId, String lang) {
        UICategoryEntry ret = null;
        Cursor cursor = db.query(
            "ItemUICategory",
            new String[]{"Key", "Kind",
                String.format("Name_%s", lang), "Priority"},
            "Key=?",
            new String[]{String.valueOf(uiCategoryId)},
            null,
            null,
            null);
        // Fields are read by position in the order of the requested columns. Null is returned when
        // no row matches.
        if (cursor.moveToFirst()) {
            int i = 0;
            ret = new UICategoryEntry();
            ret.Key = cursor.getLong(i++);
            ret.Kind = cursor.getLong(i++);
            ret.Name = cursor.getString(i++);
            ret.Priority = cursor.getLong(i++);
        }
        cursor.close();
        return ret;
    }
}
