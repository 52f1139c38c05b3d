/*
 * Looks up one action's localized name by key, reading the Name_<lang> column of Action, and
 * returns an empty string when no row matches.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ActionNameQuery {
	public static String getActionName(SQLiteDatabase db, long actionId, String lang) {
		String ans = "";
		Cursor c = db.query(
			"Action",
			new String[] { String.format("Name_%s", lang) },
			"Key=?",
      new String[] { String.valueOf(actionId) },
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
