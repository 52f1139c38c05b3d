/*
 * Returns the text of one QuestWebEx row in the requested language, or an empty string when no row
 * has the key.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Formatter;
import java.util.Locale;

/**
 * QuestWebEx テーブルアクセスクラス
 */
public class QuestWebExDao {

    /**
     * 言語に応じた名前を取得します。見つからない場合は空文字を返します。
     * TABLE : QuestWebEx
     * PK : Key
     * @param db
     * @param key
     * @param language
     */
    public static String findWebExText(SQLiteDatabase db, long key, String language){
    	// Starts as the empty string, so a missing key yields "" rather than null.
    	String text = "";
    	StringBuilder sb = new StringBuilder();
    	Formatter formatter = new Formatter(sb, Locale.getDefault());
    	// The column is "Name_" plus the language, e.g. "en" selects Name_en.
    	formatter.format("Name_%s", language);

    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

        Cursor c = db.query("QuestWebEx",                            // テーブル名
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
