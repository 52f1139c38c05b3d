/*
 * Reads localized place names from the PlaceName table, whose name column is SGL_ followed by the
 * language code. getName returns one name by Key, selectPlaceNameList fetches several rows in one
 * IN query, and mapPlaceNamesByKey indexes that list by Key. Each method closes its cursor before
 * returning.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlaceNameQuery {
    /**
     * Example: key 12 with langc "en" reads column SGL_en where Key=12. No row gives "", and
     * several rows give the first.
     */
    public static String getName(final SQLiteDatabase appDb, long key, String langc) {
        String placeName = "";
        final SQLiteDatabase db = appDb;
        String selectionColumns[] = {
                String.format("SGL_%s", langc)
        };
        String selection = "Key=?";
        String selectionArgs[] = new String[]{String.valueOf(key)};
        String having = null;
        String groupBy = null;
        String orderBy = null;

        Cursor cursor = db.query(
                "PlaceName",
                selectionColumns,
                selection,
                selectionArgs,
                groupBy,
                having,
                orderBy
        );

        if (cursor.moveToFirst()) {
            placeName = cursor.getString(0);
        }

        cursor.close();
        return placeName;
    }

    public static ArrayList<RecordWithName> selectPlaceNameList(final SQLiteDatabase db,
                                                                long[] keys,
                                                                String lang) {

        // ------------------------------------------
        // result
        // ------------------------------------------
        ArrayList<RecordWithName> results = new ArrayList<>();


        // ------------------------------------------
        // projection
        // ------------------------------------------
        List<String> selectionColumns = new ArrayList<>();
        // The order Key, region, name is what the cursor reads by index below, so both must change
        // together.
        selectionColumns.add("Key");
        selectionColumns.add("region");
        selectionColumns.add(String.format("SGL_%s", lang));


        // ------------------------------------------
        // 検索条件
        // ------------------------------------------
        List<String> selectionList = new ArrayList<>();
        String[] selectionArgs = null;
        if (keys != null && keys.length > 0) {

            selectionArgs = new String[keys.length];

            // One placeholder per key keeps the values bound instead of written into the SQL text.
            // Keys {10, 20} give two placeholders with arguments "10" and "20", joined inside Key
            // IN ( ... ) by StringUtil.join.
            for (int i = 0; i < keys.length; i++) {
                selectionList.add("?");
                selectionArgs[i] = String.format("%d", keys[i]);
            }
        }

        String[] sc = new String[selectionColumns.size()];
        sc = selectionColumns.toArray(sc);

        // ------------------------------------------
        // クエリ実行
        // ------------------------------------------

        Cursor cursor = db.query(
                "PlaceName",
                sc,
                "Key IN" + " ( " + StringUtil.join(selectionList) + " )", // selection
                selectionArgs,
                null, // group by
                null, // having
                null // sort order
        );
        // Rows come back in database order because no sort order is given; no match yields an
        // empty list and a log line.
        if (cursor.moveToFirst()) {
            do {
                // --------------------------------------
                // カーソルから値を取り出す
                // --------------------------------------
                RecordWithName record = new RecordWithName();
                // record.id takes the Key column and record.key takes region, so the place key is
                // found in id.
                record.id = cursor.getLong(0);
                record.key = cursor.getLong(1);
                record.name = cursor.getString(2);

                // --------------------------------------
                // list に追加
                // --------------------------------------
                results.add(record);

            } while (cursor.moveToNext());
        } else {

            Log2.verbose("TBLPlaceName", "no data (selectPlaceNameList)");

        }

        cursor.close();
        return results;
    }

    public static HashMap<Long, RecordWithName> mapPlaceNamesByKey(final SQLiteDatabase db,
                                                                   long[] keys,
                                                                   String lang) {

        ArrayList<RecordWithName> records = selectPlaceNameList(db, keys, lang);
        HashMap<Long, RecordWithName> map = new HashMap<>();
        for (RecordWithName record : records) {
            // A duplicate id keeps the last row, and lookups need a Long key, for example
            // map.get(10L) for Key 10.
            map.put(record.id, record);
        }
        return map;
    }
}
