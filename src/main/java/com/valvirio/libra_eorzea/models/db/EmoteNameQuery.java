/*
 * Looks up one emote's localized name by key, reading the Name_<lang> column of Emote, and returns
 * an empty string when no row matches.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EmoteNameQuery {
	public static String getEmoteName(SQLiteDatabase db, long emoteId, String lang) {
		String ans = "";
		Cursor c = db.query(
			"Emote",
			new String[] { String.format("Name_%s", lang) },
			"Key=?",
      new String[] { String.valueOf(emoteId) },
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
