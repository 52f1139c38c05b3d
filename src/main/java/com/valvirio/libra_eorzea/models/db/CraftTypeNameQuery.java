/*
 * Resolves a craft type's display name for one language by joining CraftType to ClassJob and
 * returns an empty string when no row matches.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

public class CraftTypeNameQuery {
	public static String getCraftTypeName(SQLiteDatabase db, long craftTypeId, String lang) {
		String ans = "";
		StringBuilder sb = new StringBuilder();
		// The name comes from the ClassJob table (alias J) through craftTypeJoinClause, while the
		// filter applies to the CraftType key (alias T).
		sb.append("SELECT ").append(String.format("J.Name_%s ", lang))
		.append("FROM ").append(SqlQueries.craftTypeJoinClause()).append(" ")
		.append("WHERE T.Key = ?").append(" ")
		;
		
		Log2.verbose("TBLCraftType", sb.toString());
		Cursor c = db.rawQuery(
      sb.toString(),
      new String[] { String.valueOf(craftTypeId) }
		);
		if (c.moveToFirst()) {
			ans = c.getString(0);
		} else {
			Log2.verbose("TBLCraftType", "no data (getName)");
		}
		c.close();
		return ans;
	}
}
