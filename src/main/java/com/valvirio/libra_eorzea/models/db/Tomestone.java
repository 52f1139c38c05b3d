/*
 * Holds a Tomestones row and builds its icon URL and item name. getItemName loads the Item for
 * catalogId on first use and caches it in item, so later calls skip the query.
 */
package com.valvirio.libra_eorzea.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;

public class Tomestone {
    public long key;
    public long catalogId;
    public String path;

    public Item item;

    public String getIconPath(Context activity) {
        String folder = "/tomestoneicon";
        // Example: path "abc" gives "<image URL>/tomestoneicon/abc.png", where the prefix comes
        // from AppConfig.getImageUrl.
        return String.format("%s%s/%s.png", AppConfig.getImageUrl(activity), folder, path);
    }

    public String getItemName(final SQLiteDatabase db, String lang) {

        // アイテム取得を試みる
        if (item == null) {
            // A failed lookup leaves item null, so the next call queries again.
            item = ItemQuery.queryItem(db, catalogId, lang);
        }

        // Item 詳細が取れない場合は空文字を返す
        if (item == null) return "";

        return item.UIName;
    }
}
