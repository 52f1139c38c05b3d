/*
 * Looks up a secret recipe book's text in one language from the SecretRecipeBook table by key.
 */
package com.valvirio.libra_eorzea.models.db.recipe;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;

/**
 * 極意書情報取得リクエストクラス
 *
 */
public class SecretRecipeBookDao {

	/** テーブル情報 */
	private final static String TABLE = "SecretRecipeBook";
	
	
	/**
	 * 極意書Nameを返す。
	 */
	public static String getName(SQLiteDatabase db, long key, String lang) {
		//検索
		//クエリ作成
		final String column = String.format("Text_%s", lang);
		// The single column is Text_ followed by lang, e.g. Text_en.
		final String[] columns = {column};
		final String selection = "Key=?";
		final String[] selectionArgs = {String.valueOf(key)};
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, null);
		//データ読み込み
		String str = "";
		// When no row matches, the method logs and returns an empty string rather than null.
		if (cursor.moveToFirst()) {
			str = cursor.getString(0);
		} else {
			Log2.verbose("TBLSecretRecipeBook", "no data (TBLSecretRecipeBook.getName)");
		}
		cursor.close();
		
		return str;
	}
	
}
