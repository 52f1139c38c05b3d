/*
 * Reads the first row of app_data into a KeyValueRecord, or returns null when the table is empty;
 * readAppData relies on the column order that appDataColumns sets.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AppDataQuery {
	private static KeyValueRecord readAppData(Cursor c) {
		KeyValueRecord o = new KeyValueRecord();
		o.label = c.getString(0);
		o.value = c.getString(1);
		// The columns map by position: label gets schema_version, value gets data_version, and key
		// gets data_sequence_no.
		o.key = c.getLong(2);
		return o;
	}
	
	public static KeyValueRecord queryAppData(SQLiteDatabase db) {
		KeyValueRecord o = null;
		Cursor c = db.query(
			"app_data",
			appDataColumns(),
			null,
			null,
			null,
			null,
			null
		);
		if (c.moveToFirst()) {
			o = readAppData(c);
		}
		c.close();
		return o;
	}
	
	private static String[] appDataColumns() {
		return new String[] {
			"schema_version",
			"data_version",
			"data_sequence_no"
		};
	}
}
