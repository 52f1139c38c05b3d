/*
 * Looks up one achievement kind by key, reading the name from the column for the given language,
 * and returns null when no row matches.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * アチーブメント 種別マスタ
 */
@SuppressWarnings("unused")
public class AchievementKindQuery {

	public static AchievementKind getAchievementKind(SQLiteDatabase db, long key, String language) {
		AchievementKind result = null;

		Cursor cursor = db.query(
				"AchievementKind",
				new String[]{"Key", String.format("Name_%s", language)},
				"Key=?",
				new String[] {
						String.valueOf(key)
				}, null, null, null);

		// カーソルから値を取得
		if (cursor.moveToFirst()) {
			result = new AchievementKind();
			// Indexes 0 and 1 follow the projection order of Key, then the name column.
			result.key = cursor.getLong(0);
			result.name = cursor.getString(1);
		}

		cursor.close();

		return result;
	}
}
