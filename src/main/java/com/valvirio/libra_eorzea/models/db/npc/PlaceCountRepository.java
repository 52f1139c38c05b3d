/*
 * Counts, for each given BNpcName key, the place links in BNpcName_PlaceName whose place key
 * exists in PlaceName, using one grouped SQL query.
 */
package com.valvirio.libra_eorzea.models.db.npc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;

import java.util.HashMap;

public class PlaceCountRepository {
    static public HashMap<Long,Long> countPlacesByBNpc(SQLiteDatabase db, long[] keys) {
        HashMap<Long,Long> result = new HashMap<Long,Long>();
        String[] keysStr = new String[keys.length];
        for (int i = 0, lim = keys.length; i < lim; i++) {
            keysStr[i] = String.valueOf(keys[i]);
        }
        // %1$s is reused in the select, the filter and the grouping. For keys {5, 7}, where NPC 5
        // has three place links, the result is {5=3}; 7 has no links, so it is absent rather than
        // 0.
        String sql = String.format(
                "SELECT %1$s, COUNT(%2$s) FROM %3$s JOIN %4$s ON %5$s = %6$s WHERE %1$s IN (%7$s) GROUP BY %1$s",
                "BNpcName_Key",
                "PlaceName_Key",
                "BNpcName_PlaceName",
                "PlaceName",
                "BNpcName_PlaceName.PlaceName_Key",
                "PlaceName.Key",
                StringUtil.join(keysStr) );
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                result.put(cursor.getLong(0), cursor.getLong(1));
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLBNpcName_PlaceName", "no data (selectPlaceCountMap)");
        }
        cursor.close();
        return result;
    }
}
