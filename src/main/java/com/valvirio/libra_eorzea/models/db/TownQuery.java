/*
 * Returns the localized name for one Key in the Town table, reading the column Name_ plus the
 * language code. When no row matches it logs and returns ""; with several rows it takes the first,
 * and the cursor is closed either way.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

public class TownQuery {

    public static String getName(final SQLiteDatabase db, long key, String langc) {

        String result = "";
        String[] projetions = {String.format("Name_%s", langc)};
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};

        Cursor cursor = db.query(
                "Town",
                projetions,
                selection,
                selectionArgs,
                null, // GROUP BY
                null, // HAVING
                null // sort order
        );

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);

        } else {

            Log2.verbose("TBLTown", "no data (TBLTown.getName)");

        }

        cursor.close();
        return result;
    }
}
