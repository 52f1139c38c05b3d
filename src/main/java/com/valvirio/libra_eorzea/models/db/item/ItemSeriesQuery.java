/*
 * Looks up one ItemSeries row by key and returns its key and its name in the requested language,
 * or null when no row matches.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ItemSeriesQuery {
    public static SeriesEntry querySeries(SQLiteDatabase db, long seriesId, String lang) {
        SeriesEntry ret = null;
        Cursor cursor = db.query("ItemSeries", new String[]{"Key",
                        String.format("Name_%s", lang)}, "Key=?",
                new String[]{String.valueOf(seriesId)}, null, null, null);
        // Only the first matching row is read, and lang chooses the Name_ column.
        if (cursor.moveToFirst()) {
            int i = 0;
            ret = new SeriesEntry();
            ret.Key = cursor.getLong(i++);
            ret.Name = cursor.getString(i++);
        }
        cursor.close();
        return ret;
    }
}
