/*
 * Fetches the localized name of one ContentRoulette row by its Key.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ContentRouletteDao {
    private static final String TABLE = "ContentRoulette";

    /**
     * ルーレット名の取得
     * @param db データベースのオブジェクト
     * @param key ルーレットID
     * @param locale 地域
     * @return ルーレット名
     */
    public static String getRouletteName(SQLiteDatabase db, long key, String locale) {
        String table = TABLE;
        // Only the locale-specific column is selected, so locale en selects Name_en. The locale is
        // written into the column name, while the key is bound as a selection argument.
        String[] columns = new String[] {
                String.format("Name_%s", locale),
        };
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        // Stays null when no row matches; when several rows match, the first one is used.
        String name = null;
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        }
        cursor.close();
        return name;
    }
}
