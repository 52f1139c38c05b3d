/*
 * Fetches one JournalGenre row by key, with its category key and its name in the requested
 * language, or returns null when no row has that key.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Formatter;
import java.util.Locale;

/**
 * JournalGenre テーブルアクセス
 */
public class JournalGenreDao {

    /**
     * 検索
     * TABLE : JournalGenre
     * PK : Key
     * @param db
     * @param key
     * @param language
     */
    public static JournalGenre findGenre(SQLiteDatabase db, long key, String language){
    	JournalGenre genre = null;
    	StringBuilder sb = new StringBuilder();
    	// "Name_" plus the language names the projected column, e.g. "en" gives Name_en.
    	Formatter formatter = new Formatter(sb, Locale.getDefault());
    	formatter.format("Name_%s", language);


    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

        Cursor c = db.query("JournalGenre",                            // テーブル名
                            new String[] {"Key", "Category", sb.toString()},  // 取得カラム
                             selection,
                             selectionArgs,
                             null,
                             null,
                             null);
        // Indexes follow the projection: Key, Category, then the name column. Only the first row
        // is read.
        if(c.moveToFirst()){
        	genre = new JournalGenre();
            genre.key = c.getLong(0);
            genre.category = c.getLong(1);
            genre.name = c.getString(2);
        }

        c.close();
        return genre;
    }

}
