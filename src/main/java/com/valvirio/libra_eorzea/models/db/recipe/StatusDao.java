/*
 * Reads one row of the Status table by key into a Status, with the name taken from the column for
 * the given language. getColumns and readStatus must list columns in the same order.
 */
package com.valvirio.libra_eorzea.models.db.recipe;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * レシピ作成時必要ステータス情報取得リクエストクラス
 *
 */
public class StatusDao {
	
	/** テーブル情報 */
	private final static String TABLE = "Status";

	/**
	 * ステータスデータ一件取得メソッド
	 * @param db
	 * @param key
	 * @param lang
	 * @return ステータス情報、該当なしの場合はnull
	 */
	public static Status getStatus(SQLiteDatabase db, long key, String lang) {
		//クエリ作成
		final String[] columns = getColumns(lang);
		final String selection = "Key=?";
		final String[] selectionArgs = {String.valueOf(key)};
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, null);
		
		//データ読み込み
		Status status = null;
		// Only the first matching row is read; no match returns null.
		if (cursor.moveToFirst()) {
			status = readStatus(cursor);
		}
		cursor.close();
		
		return status;
	}

	/**
	 * ステータスの取得カラムを設定します
	 *
	 * @return カラム名の配列
	 */
	private static String[] getColumns(String lang){
		String[] columns = new String[2];
		columns[0] = "Key";
		// lang is formatted into the column name, so "en" selects Name_en.
		columns[1] = String.format("Name_%s", lang);
		return columns;
	}


	/**
	 * SQLiteCursorからのステータス情報読み込み
	 */
	private static Status readStatus(Cursor cursor) {
		Status data = new Status();
		
		// index walks 0 then 1, matching Key and the Name column in getColumns.
		int index = 0;
		data.key = cursor.getLong(index++);
		data.name = cursor.getString(index++);
		
		return data;
	}

}
