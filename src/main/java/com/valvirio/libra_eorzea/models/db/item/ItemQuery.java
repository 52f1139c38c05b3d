/*
 * Loads Item rows from SQLite and enriches parsed item JSON with display names. buildColumns and
 * readItem share a positional contract: the column list chosen for a target language is read back
 * by index, so queryItem, queryItemList, queryItemMap and queryItemListOrdered all fill Item
 * objects the same way. queryItemData parses JSON through Gson with custom deserializers. It then
 * fills names either through Utility.getStringByKey or through batched BaseParamQuery lookups, one
 * query per list. queryCategory separately finds which Category the items of a UI category belong
 * to.
 */
package com.valvirio.libra_eorzea.models.db.item;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.item.json.ItemData;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataAction;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataActionDeserializer;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParam;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParamDeserializer;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonusDeserializer;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataCondBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataEffect;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataEffectDeserializer;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataSeriesBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataSeriesBonusElem;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataSeriesBonusElemDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemQuery {

    /**
     * Returns 38 column names whose order is the index order readItem expects. Adding a column
     * means growing the array, adding it here and in readItem at the same position, and adding the
     * Item field. queryItemListOrdered also iterates this list to build its SELECT.
     */
    private static String[] buildColumns(String targetLang) {
        // one entry per column read by readItem, in the same order
        String[] columns = new String[38];
        int i = 0;
        columns[i++] = "Key";
        columns[i++] = "Category";
        columns[i++] = "UICategory";
        columns[i++] = "Level";
        columns[i++] = "EquipLevel";
        columns[i++] = "Rarity";
        columns[i++] = "HQ";
        columns[i++] = "SpecialBonus";
        columns[i++] = "Series";
        columns[i++] = "Slot";
        columns[i++] = "Damage";
        columns[i++] = "Damage_hq";
        columns[i++] = "Defense";
        columns[i++] = "Defense_hq";
        columns[i++] = "MagicDamage";
        columns[i++] = "MagicDamage_hq";
        columns[i++] = "MagicDefense";
        columns[i++] = "MagicDefense_hq";
        columns[i++] = "ShieldRate";
        columns[i++] = "ShieldRate_hq";
        columns[i++] = "ShieldBlockRate";
        columns[i++] = "ShieldBlockRate_hq";
        columns[i++] = "Price";
        columns[i++] = "PriceMin";
        columns[i++] = "MirageItem";
        columns[i++] = "Salvage";
        columns[i++] = "Purify";
        columns[i++] = "SearchCategory";
        columns[i++] = "MateriaProhibition";
        columns[i++] = "SpecialBonusArg";
        columns[i++] = "Icon";
        columns[i++] = "Icon_hq";
        columns[i++] = "data";
        columns[i++] = "path";
        columns[i++] = "classjob";
        // The last three columns are language-specific, so targetLang must match an existing
        // suffix or the query fails on an unknown column.
        columns[i++] = String.format("UIName_%s", targetLang);
        columns[i++] = String.format("Help_%s", targetLang);
        columns[i++] = String.format("Index_%s", targetLang);
        return columns;
    }

    /**
     * The cursor must already be on a row and expose its columns in buildColumns order. Indexes 0
     * to 29 are read as longs and 30 to 37 as strings, so a reordered SELECT fills the wrong
     * fields.
     */
    private static Item readItem(Cursor cursor) {
        int i = 0;
        Item row = new Item();
        row.Key = cursor.getLong(i++);
        row.Category = cursor.getLong(i++);
        row.UICategory = cursor.getLong(i++);
        row.Level = cursor.getLong(i++);
        row.EquipLevel = cursor.getLong(i++);
        row.Rarity = cursor.getLong(i++);
        row.Hq = cursor.getLong(i++);
        row.SpecialBonus = cursor.getLong(i++);
        row.Series = cursor.getLong(i++);
        row.Slot = cursor.getLong(i++);
        row.Damage = cursor.getLong(i++);
        row.DamageHq = cursor.getLong(i++);
        row.Defense = cursor.getLong(i++);
        row.DefenseHq = cursor.getLong(i++);
        row.MagicDamage = cursor.getLong(i++);
        row.MagicDamageHq = cursor.getLong(i++);
        row.MagicDefense = cursor.getLong(i++);
        row.MagicDefenseHq = cursor.getLong(i++);
        row.ShieldRate = cursor.getLong(i++);
        row.ShieldRateHq = cursor.getLong(i++);
        row.ShieldBlockRate = cursor.getLong(i++);
        row.ShieldBlockRateHq = cursor.getLong(i++);
        row.Price = cursor.getLong(i++);
        row.PriceMin = cursor.getLong(i++);
        row.MirageItem = cursor.getLong(i++);
        row.Salvage = cursor.getLong(i++);
        row.Purify = cursor.getLong(i++);
        row.SearchCategory = cursor.getLong(i++);
        row.MateriaProhibition = cursor.getLong(i++);
        row.SpecialBonusArg = cursor.getLong(i++);
        row.Icon = cursor.getString(i++);
        row.IconHq = cursor.getString(i++);
        row.Data = cursor.getString(i++);
        row.Path = cursor.getString(i++);
        row.ClassJob = cursor.getString(i++);
        row.UIName = cursor.getString(i++);
        row.Help = cursor.getString(i++);
        row.Index = cursor.getString(i++);
        return row;
    }

    /**
     * Returns null when no row has itemId. Otherwise only the first matching row is read.
     */
    public static Item queryItem(SQLiteDatabase db, long itemId, String targetLang) {
        Item ret = null;
        Cursor cursor = db.query(
            "Item",
            buildColumns(targetLang),
            "Key=?",
            new String[]{String.valueOf(itemId)},
            null,
            null,
            null);
        if (cursor.moveToFirst()) {
            ret = readItem(cursor);
        }
        cursor.close();
        return ret;
    }

    public static ArrayList<Item> queryItemList(SQLiteDatabase db,
                                                long[] keyList,
                                                String targetLang) {
        ArrayList<Item> ret = new ArrayList<>();

        // カラムの選択
        String[] columns = buildColumns(targetLang);

        ArrayList<String> placeholders = new ArrayList<>();
        String[] selectionArgs = null;
        // With keys 5 and 9 this builds two placeholders and the arguments 5 and 9, bound in
        // order. A null or empty keyList leaves both empty.
        if (keyList != null && keyList.length > 0) {
            int size = keyList.length;
            selectionArgs = new String[size];
            for (int i = 0; i < keyList.length; i++) {
                placeholders.add("?");
                selectionArgs[i] = String.format("%d", keyList[i]);
            }
        }

        // Rows come back in no specified order, and keys with no row are simply absent, so the
        // result can be shorter than keyList.
        Cursor cursor = db.query(
            "Item",
            columns,
            "Key IN ( " + StringUtil.join(placeholders) + " )",
            selectionArgs,
            null,
            null,
            null);

        if (cursor.moveToFirst()) {
            do {
                ret.add(readItem(cursor));
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLItem", "no data (selectItemList)");
        }
        cursor.close();
        return ret;
    }

    /**
     * Indexes the queryItemList result by Key. A missing key yields null from get, and duplicate
     * keys collapse to one entry.
     */
    public static HashMap<Long, Item> queryItemMap(SQLiteDatabase db, long[] keyList, String targetLang) {
        ArrayList<Item> items = queryItemList(db, keyList, targetLang);
        HashMap<Long, Item> ret = new HashMap<>();
        for (Item row : items) {
            ret.put(row.Key, row);
        }
        return ret;
    }

    /**
     * Unlike queryItemList, this returns items sorted for display rather than by any key order.
     * keyList must be non-null because its length is read directly. The keys are formatted as
     * numbers and written into the SQL text itself, so rawQuery runs without bound arguments.
     */
    public static ArrayList<Item> queryItemListOrdered(SQLiteDatabase db,
                                                       long[] keyList,
                                                       String targetLang) {
        ArrayList<Item> ret = new ArrayList<>();

        String[] selectionArgs = new String[keyList.length];
        for (int i = 0; i < keyList.length; i++) {
            selectionArgs[i] = String.format("%d", keyList[i]);
        }

        // カラムの選択
        StringBuilder buf = new StringBuilder();
        buf.append("SELECT ");
        boolean hasAnyText = false;
        for (String col : buildColumns(targetLang)) {
            if (hasAnyText) buf.append(",");
            else hasAnyText = true;
            // EquipLevel is replaced by a CASE expression aliased equip_level at the same
            // position, so readItem stores the result in EquipLevel. An item with Slot 3 and
            // EquipLevel 50 keeps 50. An item with Slot 0 that is not bait gets 0, which is also
            // what the returned Item holds.
            if (col.equals("EquipLevel")) {
                // only equipment and bait keep their equip level for sorting
                buf.append(String.format("CASE WHEN Item.Slot > 0 THEN " + "Item.EquipLevel " +
                                "ELSE CASE WHEN Item.Category = %d THEN " + "Item.EquipLevel " +
                                "ELSE 0 END END AS equip_level",
                        LsDefine.getLong("ITEM_CATEGORY_BAIT")));
            } else {
                // Columns are qualified with Item. because the joined ItemUICategory table also
                // has columns such as Key, which would otherwise be ambiguous.
                buf.append("Item." + col);
            }
        }

        buf.append(" FROM ");
        buf.append("Item");

        // The inner joins drop any item whose UICategory has no ItemUICategory row, or whose
        // category Kind has no ItemUIKind row.
        buf.append(" JOIN ");
        buf.append("ItemUICategory");
        buf.append(" ON Item.UICategory = ItemUICategory.Key");

        buf.append(" JOIN ");
        buf.append("ItemUIKind");
        buf.append(" ON ItemUICategory.Kind = ItemUIKind.Key");

        buf.append(" WHERE ");
        // SQLite matches identifiers case-insensitively, so Item.key refers to the Key column.
        buf.append("Item.key");
        buf.append(" IN (" + StringUtil.join(selectionArgs) + ")");

        // Sorts by UI kind, then category priority, then the adjusted equip level and SortId
        // highest first. Key descending is the last tie-breaker.
        buf.append(" ORDER BY ItemUIKind.Key ASC," + " ItemUICategory.Priority ASC," +
                " equip_level DESC," + " Item.SortId DESC," + " Item.Key DESC");

        String query = buf.toString();
        // The whole statement, including every key, is written to the verbose log.
        Log2.verbose("TBLItem", query);

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                ret.add(readItem(cursor));
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLItem", "no data (selectItemListOrder)");
        }
        cursor.close();
        return ret;
    }

    /**
     * Parses the JSON text into ItemData, then fills in the display names. Each
     * resolve step returns early on a null part, so sections missing from the JSON stay null.
     */
    public static ItemData queryItemData(SQLiteDatabase db, String json, String lang) {
        // A new Gson instance is built on every call, with custom deserializers for the five
        // element types listed. Every other type uses Gson's default field mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ItemDataBasicParam.class, new ItemDataBasicParamDeserializer())
                .registerTypeAdapter(ItemDataAction.class, new ItemDataActionDeserializer())
                .registerTypeAdapter(ItemDataEffect.class, new ItemDataEffectDeserializer())
                .registerTypeAdapter(ItemDataBonus.class, new ItemDataBonusDeserializer())
                .registerTypeAdapter(ItemDataSeriesBonusElem.class, new
                        ItemDataSeriesBonusElemDeserializer()).create();
        ItemData data = gson.fromJson(json, ItemData.class);
        // Each of these nine resolve calls returns early on a null section. Together they issue at
        // most seven BaseParam queries, because basic params are named without the database and
        // each list is resolved in a single batched query.
        resolveBasicParamNames(data.basic_param, lang);
        resolveBasicParamNames(data.basic_param_hq, lang);
        resolveActionNames(data.action, db, lang);
        resolveActionNames(data.action_hq, db, lang);
        resolveEffectName(data.effect, db, lang);
        resolveBonusNames(data.bonus, db, lang);
        resolveBonusNames(data.bonus_hq, db, lang);
        resolveSeriesBonus(data.series_bonus, db, lang);
        resolveCondBonus(data.cond_bonus, db, lang);
        return data;
    }

    /**
     * Groups the items of one UI category by Category and limits the result to one row, so it
     * returns one Category value from that group. With no ORDER BY, which value comes back is not
     * fixed when several exist. Returns 0 when the UI category has no items.
     */
    public static long queryCategory(SQLiteDatabase db, long uiCategoryId) {
        long ret = 0L;
        Cursor cursor = db.query(
            "Item",
            new String[]{"Category"},
            "UICategory=?",
            new String[]{String.valueOf(uiCategoryId)},
            "Category",
            null, null, "1");
        if (cursor.moveToFirst()) {
            ret = cursor.getLong(0);
        }
        cursor.close();
        return ret;
    }

    /**
     * Condition bonuses reuse the bonus naming, so their names come from BaseParam.
     */
    private static void resolveCondBonus(ItemDataCondBonus data, SQLiteDatabase db, String lang) {
        if (data == null) {
            return;
        }
        resolveBonusNames(data.bonus, db, lang);
    }

    /**
     * The effect name becomes an empty string, not null, when BaseParam has no row for its Key,
     * unlike the list resolvers below.
     */
    private static void resolveEffectName(ItemDataEffect data, SQLiteDatabase db, String lang) {
        if (data == null) {
            return;
        }
        data.Name = BaseParamQuery.queryName(db, data.Key, lang);
    }

    private static void resolveSeriesBonus(ItemDataSeriesBonus data, SQLiteDatabase db,
                                           String lang) {
        if (data == null) {
            return;
        }
        resolveSeriesBonusElemNames(data.bonus, db, lang);
    }

    /**
     * Each element gets two names from different sources. Name comes from Utility.getStringByKey
     * on its Key. BonusName comes from BaseParam on its BonusKey, fetched for the whole list in
     * one query. A BonusKey missing from BaseParam leaves BonusName null.
     */
    private static void resolveSeriesBonusElemNames(List<ItemDataSeriesBonusElem> data,
                                                    SQLiteDatabase db, String lang) {
        if (data == null) {
            return;
        }
        int size = data.size();
        // An empty list returns before querying, so no IN query with an empty list is issued.
        if (size <= 0) {
            return;
        }
        long[] keys = new long[size];
        for (int i = 0; i < size; i++) {
            ItemDataSeriesBonusElem elem = data.get(i);
            keys[i] = elem.BonusKey;
        }
        HashMap<Long, String> names = BaseParamQuery.queryNameMap(db, keys, lang);
        for (ItemDataSeriesBonusElem elem : data) {
            elem.Name = Utility.getStringByKey(elem.Key);
            elem.BonusName = names.get(elem.BonusKey);
        }
    }

    /**
     * Batches every Key into one BaseParam query and assigns names back by key. For keys 3, 3 and
     * 7 where only 3 exists, both 3 elements receive the same name and the 7 element gets null.
     */
    public static void resolveBonusNames(List<ItemDataBonus> data, SQLiteDatabase db, String lang) {
        if (data == null) {
            return;
        }
        int size = data.size();
        if (size <= 0) {
            return;
        }
        long[] keys = new long[size];
        for (int i = 0; i < size; i++) {
            ItemDataBonus elem = data.get(i);
            keys[i] = elem.Key;
        }
        HashMap<Long, String> names = BaseParamQuery.queryNameMap(db, keys, lang);
        for (ItemDataBonus elem : data) {
            elem.Name = names.get(elem.Key);
        }
    }

    /**
     * Names come from Utility.getStringByKey with no database access.
     */
    public static void resolveBasicParamNames(List<ItemDataBasicParam> data, String lang) {
        if (data == null) {
            return;
        }
        for (ItemDataBasicParam elem : data) {
            elem.Name = Utility.getStringByKey(elem.Key);
        }
    }

    /**
     * Follows the same batched pattern as resolveBonusNames: action keys are looked up in the
     * BaseParam table, and unmatched keys leave Name null.
     */
    private static void resolveActionNames(List<ItemDataAction> data, SQLiteDatabase db,
                                           String lang) {
        if (data == null) {
            return;
        }
        int size = data.size();
        if (size <= 0) {
            return;
        }
        long[] keys = new long[size];
        for (int i = 0; i < size; i++) {
            ItemDataAction elem = data.get(i);
            keys[i] = elem.Key;
        }
        HashMap<Long, String> names = BaseParamQuery.queryNameMap(db, keys, lang);
        for (ItemDataAction elem : data) {
            elem.Name = names.get(elem.Key);
        }
    }
}
