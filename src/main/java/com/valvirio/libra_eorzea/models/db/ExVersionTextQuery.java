/*
 * Looks up one expansion's localized text by key, reading the Text_<lang> column of ExVersion, and
 * returns an empty string when no row matches.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ExVersionTextQuery {
	public static String getExVersionText(SQLiteDatabase db, long exVersionId, String lang) {
		String ans = "";
		Cursor c = db.query(
			"ExVersion",
			new String[] { String.format("Text_%s", lang) },
			"Key=?",
      new String[] { String.valueOf(exVersionId) },
      null,
      null,
      null
		);
		if (c.moveToFirst()) {
			ans = c.getString(0);
		}
		c.close();
		return ans;
	}
}
