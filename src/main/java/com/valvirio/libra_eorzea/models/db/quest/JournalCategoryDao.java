/*
 * Looks up one JournalCategory row by its key and maps it onto a JournalCategory object, taking
 * the name from the column for the requested language. A second helper tells whether a category is
 * one of the two quest kinds that QuestDao.findQuestsByKeys lists first.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Formatter;
import java.util.Locale;

/**
 * JournalCategory テーブルアクセスクラス
 */
public class JournalCategoryDao {

    /**
     * 検索
     * TABLE : JournalCategory
     * PK : Key
     * @param db DBインスタンス
     * @param key
     * @param language
     */
    public static JournalCategory findCategory(SQLiteDatabase db, long key, String language){
    	JournalCategory category = null;
    	StringBuilder sb = new StringBuilder();
    	// The name column is "Name_" plus the language, so "en" selects Name_en; the table must
    	// have that column or the query fails.
    	Formatter formatter = new Formatter(sb, Locale.getDefault());
    	formatter.format("Name_%s", language);

    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

        Cursor c = db.query("JournalCategory",                            // テーブル名
                            new String[] {"Key", "Section", sb.toString(), "Label"},  // 取得カラム
                             selection,
                             selectionArgs,
                             null,
                             null,
                             null);
        // Values come back in projection order, so index 2 is the language name column; with no
        // matching key the method returns null.
        if(c.moveToFirst()){
        	category = new JournalCategory();
            category.key = c.getLong(0);
            category.section = c.getLong(1);
            category.name = c.getString(2);
            category.label = c.getString(3);
        }

        c.close();
        return category;
    }

    /**
     * category and its label must be non-null; the same two labels form the SQL filter in
     * QuestDao.findQuestsByKeys.
     */
    public static boolean isMainOrSubCategory(JournalCategory category) {
        return category.label.equals("QUEST_MAIN") || category.label.equals("QUEST_SUB");
    }

}
