/*
 * Looks up one achievement category by key, reading the name from the column for the given
 * language, and returns null when no row matches.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 実績カテゴリ名
 */
@SuppressWarnings("unused")
public class AchievementCategoryQuery {

	public static AchievementCategory getAchievementCategory(SQLiteDatabase db, long key, String language) {
		AchievementCategory result = null;

		// SQL実行
		Cursor cursor = db.query(
				"AchievementCategory",
				new String[]{"Key", "Kind", String.format("Name_%s", language)},
				"Key=?",
				new String[] {
						String.valueOf(key)
				}, null, null, null);

		// カーソルから値を取得
		if (cursor.moveToFirst()) {
			result = new AchievementCategory();
			// Indexes 0 to 2 follow the projection order of Key, Kind, then the name column.
			result.key = cursor.getLong(0);
			result.kind = cursor.getLong(1);
			result.name = cursor.getString(2);
		}

		// The cursor is closed whether or not a row was found, before the result is returned.
		cursor.close();

		return result;
	}
}
