/*
 * Fetches one JournalSection row by key, with its name in the requested language, or returns null
 * when the key is absent.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Formatter;
import java.util.Locale;

/**
 * JournalSection テーブルアクセス
 */
public class JournalSectionDao {
    /** 検索
     * TABLE : JournalSection
     * PK : Key
     * @param db
     * @param key
     * @param language
     */
    public static JournalSection findSection(SQLiteDatabase db, long key, String language){
    	JournalSection section = null;
    	StringBuilder sb = new StringBuilder();
    	// The name column is "Name_" plus the language, e.g. "en" gives Name_en; the table must
    	// have that column.
    	Formatter formatter = new Formatter(sb, Locale.getDefault());
    	formatter.format("Name_%s", language);

    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

        Cursor c = db.query("JournalSection",                            // テーブル名
                            new String[] {"Key", sb.toString()},  // 取得カラム
                             selection,
                             selectionArgs,
                             null,
                             null,
                             null);
        // Index 0 is Key and index 1 the language name column, following the projection; only the
        // first row is used.
        if(c.moveToFirst()){
            section = new JournalSection();
            section.key = c.getLong(0);
            section.name = c.getString(1);
        }

        c.close();
        return section;
    }
}
