/*
 * Looks up a localized content-type name through a join clause supplied by SqlQueries, filtered
 * either on IT.Type or on IC.ContentType. Both methods bind the key as the only argument, read
 * column 0 of the first row, and return an empty string when nothing matches.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.db.SqlQueries;

// インスタンスコンテンツに紐づく参照リレーション
public class InstanceContentTypeDao {

    /**
     * Typeで指定してTypeの名前を返す
     * @param db
     * @param key
     * @param locale
     * @return
     */
    public static String getTypeName(SQLiteDatabase db, long key, String locale) {
        // Starts as an empty string, so a missing row yields an empty name instead of null.
        String name = "";
        StringBuilder query = new StringBuilder();
        // The locale picks the column: locale en gives SELECT CT.Name_en FROM, then the join
        // clause, then WHERE IT.Type = ?. Only the key is bound; the locale is written into the
        // SQL text.
        query.append("SELECT ")
             .append(String.format("CT.Name_%s ", locale))
             .append("FROM ")
             .append(SqlQueries.instanceContentAltJoinClause())
             .append(" ")
             .append("WHERE IT.Type = ?")
             .append(" ")
        ;
        Log2.verbose("TBLInstanceContentType",query.toString());
        Cursor cursor = db.rawQuery(query.toString(), new String[] {
                String.valueOf(key)
        });
        // If the join yields several rows, only the first name is used.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        } else {
            Log2.verbose("TBLInstanceContentType","no data (getName)");
        }
        cursor.close();
        return name;
    }

    /**
     * ContentTypeで指定してTypeの名前を返す
     * @param db
     * @param key
     * @param locale
     * @return
     */
    public static String getContentTypeName(SQLiteDatabase db, long key, String locale) {
        // Uses the same empty-name default as getTypeName.
        String name = "";
        StringBuilder query = new StringBuilder();
        // Identical to getTypeName except that the key filters on IC.ContentType.
        query.append("SELECT ")
                .append(String.format("CT.Name_%s ", locale))
                .append("FROM ")
                .append(SqlQueries.instanceContentAltJoinClause())
                .append(" ")
                .append("WHERE IC.ContentType = ?")
                .append(" ")
        ;
        Log2.verbose("TBLInstanceContentType",query.toString());

        Cursor cursor = db.rawQuery(query.toString(), new String[] {
                String.valueOf(key)
        });

        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
        } else {
            Log2.verbose("TBLInstanceContentType","no data (getName)");
        }
        cursor.close();
        return name;
    }

}
