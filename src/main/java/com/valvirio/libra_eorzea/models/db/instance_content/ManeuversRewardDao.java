/*
 * Loads one ManeuversReward row by Key into a ManeuversRewardData holding win and loss PvP
 * experience and token values. findManeuversReward asks for the columns from
 * maneuversRewardColumns, and fromCursor reads them back by position, so the two lists must stay
 * in the same order.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ManeuversRewardDao {

    private static ManeuversRewardData fromCursor(Cursor cursor) {
        ManeuversRewardData data = new ManeuversRewardData();

        int i=0;
        data.key = cursor.getLong(i++);                 // ID
        data.winPvPExp = cursor.getLong(i++);           // 勝利:PVP経験値
        data.winPvPToken = cursor.getLong(i++);         // 勝利:PVPトークン
        data.losePvPExp = cursor.getLong(i++);          // 敗北:PVP経験値
        data.losePvPToken = cursor.getLong(i++);        // 敗北:PVPトークン

        return data;
    }


    public static ManeuversRewardData findManeuversReward(SQLiteDatabase db, long key, long conditionId, String locale) {
        String table = "ManeuversReward";
        String[] columns = maneuversRewardColumns(locale);
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        ManeuversRewardData data = null;
        // Returns null when no row has the key; only the first matching row is read.
        if(cursor.moveToFirst()) {
            data = fromCursor(cursor);
        }
        cursor.close();
        return data;
    }


    /**
     * ManeuversRewardテーブルのカラム名一覧を取得します
     * @param locale
     * @return カラム名一覧
     */
    private static String[] maneuversRewardColumns(String locale) {
        // These positions 0 to 4 are the ones fromCursor reads; for example, LosePvPExp at
        // position 3 fills losePvPExp.
        return new String[]{
            "Key",
            "WinPvPExp",
            "WinPvPToken",
            "LosePvPExp",
            "LosePvPToken",
        };
    }
}
