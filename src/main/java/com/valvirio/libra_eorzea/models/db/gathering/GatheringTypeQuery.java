/*
 * Looks up the text of a gathering type by key from the Text column for the given language. It
 * logs the built SQL and returns an empty string rather than null when no row matches.
 */
package com.valvirio.libra_eorzea.models.db.gathering;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

/**
 * Gathering 種別名称
 */
@SuppressWarnings("unused")
public class GatheringTypeQuery {

	public static String getTypeName(SQLiteDatabase db, long key, String language) {
		String result = "";

		String sql = "SELECT ";
		// Only the column name is formatted into the SQL, while the key is bound through the
		// placeholder.
		sql += String.format("Text_%s ", language);
		sql += "FROM GatheringType ";
		sql += "WHERE Key = ?";

		Log2.verbose("TBLGatheringType", sql);

		String[] selectionArgs = new String[]{String.valueOf(key)};
		Cursor cursor = db.rawQuery(sql, selectionArgs);

		if (cursor.moveToFirst()) {
			result = cursor.getString(0);
		} else {
			// The miss is logged, and the result stays the empty string.
			Log2.verbose("TBLGatheringType", "no data (getName)");
		}
		cursor.close();

		return result;
	}
}
