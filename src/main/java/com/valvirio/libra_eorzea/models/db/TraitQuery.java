/*
 * Returns the localized name for one Key in the Trait table from the column Name_ plus the
 * language code. It returns "" silently when no row matches and closes the cursor either way.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TraitQuery {

    public static String getName(final SQLiteDatabase db, long key, String langc) {

        String result = "";
        String[] projetions = {String.format("Name_%s", langc)};
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};

        Cursor cursor = db.query(
                "Trait",
                projetions,
                selection,
                selectionArgs,
                null, // GROUP BY
                null, // HAVING
                null // sort order
        );

        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }

        cursor.close();
        return result;
    }
}
