/*
 * Loads one BeastTribe row by key into an ItemBasic, choosing the singular-name and reputation
 * columns for the given language, and returns null when nothing matches.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BeastTribeQuery {
	private static ItemBasic readBeastTribe(Cursor c) {
		ItemBasic o = new ItemBasic();
		o.key = c.getLong(0);
		o.name = c.getString(1);
		// The icon field is filled from the third selected column, ReputationValue_<lang>, so it
		// holds that column's text.
		o.icon = c.getString(2);
		return o;
	}
	
	public static ItemBasic queryBeastTribe(SQLiteDatabase db, long key, String lang) {
		ItemBasic o = null;
		Cursor c = db.query(
			"BeastTribe",
			beastTribeColumns(lang),
			"Key=?",
			new String[] { String.valueOf(key) },
			null,
			null,
			null
		);
		if (c.moveToFirst()) {
			o = readBeastTribe(c);
		}
		c.close();
		return o;
	}
	
	private static String[] beastTribeColumns(String lang) {
		return new String[] {
			"Key",
			String.format("SGL_%s", lang),
			String.format("ReputationValue_%s", lang)
		};
	}
}
