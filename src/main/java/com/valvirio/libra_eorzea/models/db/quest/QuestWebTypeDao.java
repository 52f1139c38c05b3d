/*
 * Returns the text of one QuestWebType row in the requested language, or an empty string when no
 * row has the key.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Formatter;
import java.util.Locale;

/**
 * QuestWebType テーブルアクセスクラス
 */
public class QuestWebTypeDao {

    /**
     * Webタイプのテキストを取得します。
     * TABLE : QuestWebType
     * PK : Key
     * @param db
     * @param key
     * @param language
     */
    public static String findWebTypeText(SQLiteDatabase db, long key, String language){
    	// Starts as the empty string, so a missing key yields "" rather than null.
    	String text = "";
    	StringBuilder sb = new StringBuilder();
    	Formatter formatter = new Formatter(sb, Locale.getDefault());
    	// Unlike the other lookups, this table's column prefix is "Text_", e.g. "en" selects
    	// Text_en.
    	formatter.format("Text_%s", language);

    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

        Cursor c = db.query("QuestWebType",                            // テーブル名
                            new String[] {sb.toString()},  // 取得カラム
                             selection,
                             selectionArgs,
                             null,
                             null,
                             null);
        // Only the language column is projected, so it is read at index 0.
        if(c.moveToFirst()){
        	text = c.getString(0);
        }

        c.close();
        return text;
    }

}
