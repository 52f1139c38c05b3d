/*
 * Looks up the reputation tier that a point value falls in, using the FCReputation table.
 * findByCurrentPoint queries the columns from columns in descending CurrentPoint order, limited to
 * one row, and passes that row to readRow to build the entity.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FcReputationTable {
    /**
     * readRow reads by position, so this order must stay as it is; language "en" selects Text_en.
     */
    private static String[] columns(String language) {
        return new String[]{"Key", "Color", "CurrentPoint", "NextPoint", String.format("Text_%s", language)};
    }

    private static FreeCompanyReputation readRow(Cursor cs) {
        FreeCompanyReputation entity = new FreeCompanyReputation();
        entity.key = cs.getLong(0);
        entity.color = cs.getLong(1);
        entity.currentPoint = cs.getString(2);
        entity.nextPoint = cs.getString(3);
        entity.reputation = cs.getString(4);
        return entity;
    }

    /**
     * Returns the row with the largest CurrentPoint that is not above point, or null when no row
     * qualifies. The cursor is closed either way.
     */
    public static FreeCompanyReputation findByCurrentPoint(SQLiteDatabase db, String point, String language) {
        FreeCompanyReputation entity = null;
        final Cursor cs = db.query("FCReputation",
                columns(language),
                "CurrentPoint <= ?",
                new String[]{point},
                null, null,
                "CurrentPoint DESC",
                "1");
        if (cs.moveToFirst()) {
            entity = readRow(cs);
        }
        cs.close();
        return entity;
    }
}
