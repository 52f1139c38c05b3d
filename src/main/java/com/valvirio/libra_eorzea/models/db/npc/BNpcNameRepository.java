/*
 * Reads BNpcName rows from SQLite and turns an NPC's stored JSON into a BNpcNameData whose areas,
 * items and instance contents are resolved to records. Every row reader goes through readBNpcName,
 * which reads values by column position. The column arrays in findBNpcName, columnsFor and
 * qualifiedColumns must therefore keep one six-column order. Localized columns take the lang code
 * as a suffix, so "en" selects SGL_en and Index_en.
 */
package com.valvirio.libra_eorzea.models.db.npc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.RecordWithName;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.npc.json.BNpcNameData;
import com.valvirio.libra_eorzea.models.db.npc.json.BNpcNameDataArea;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BNpcNameRepository {
    /**
     * Maps the current row by index: 0 key, 1 single name, 2 area, 3 data, 4 path, 5 index.
     */
    private static BNpcNameRow readBNpcName(Cursor cursor) {
        BNpcNameRow result = new BNpcNameRow();
        result.key        = cursor.getLong(0);
        result.singleName = cursor.getString(1);
        result.area       = cursor.getString(2);
        result.data       = cursor.getString(3);
        result.path       = cursor.getString(4);
        result.index      = cursor.getString(5);
        return result;
    }

    /**
     * Returns null when no row has the key, and closes the cursor before returning.
     */
    public static BNpcNameRow findBNpcName(SQLiteDatabase db, long key, String lang) {
        String[] columns = new String[] {
                "Key",
                String.format("SGL_%s", lang),
                "area",
                "data",
                "path",
                String.format("Index_%s", lang) };

        BNpcNameRow result = null;
        Cursor cursor = db.query("BNpcName", columns, "Key=?",
                new String[] { String.valueOf(key) }, null, null, null);

        if (cursor.moveToFirst()) {
            result = readBNpcName(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Gson fills only the fields present in the JSON. Each fill step then sets Areas, Items or
     * InstanceContents to a new non-null list, even when its source list is absent.
     */
    public static BNpcNameData loadBNpcNameData(SQLiteDatabase db, String json, String lang) {
        Log2.verbose("TBLBNpcName", json);
        Gson gson = new GsonBuilder().create();
        BNpcNameData result = gson.fromJson(json, BNpcNameData.class);
        fillAreas(result, db, lang);
        fillItems(result, db, lang);
        fillInstanceContents(result, db, lang);
        return result;
    }

    /**
     * Resolves all ids with one bulk lookup, then walks the original list, so order and duplicates
     * follow the JSON; an id the lookup did not return adds a null entry.
     */
    private static void fillInstanceContents(BNpcNameData result, SQLiteDatabase db, String lang) {
        result.InstanceContents = new ArrayList<>();
        if (result.instance_contents != null) {
            int l = result.instance_contents.size();
            if (l > 0) {
                long[] ids = new long[l];
                for (int i = 0; i < l; i++) {
                    ids[i] = result.instance_contents.get(i);
                }
                HashMap map = InstanceContentDao.findInstanceContentMap(db, ids, lang);
                for (long id : result.instance_contents) {
                    ((List) result.InstanceContents).add(map.get(id));
                }
            }
        }
    }

    /**
     * Follows the same pattern for item ids: item [10, 20, 10] yields three entries in that order,
     * with the record for 10 appearing twice.
     */
    private static void fillItems(BNpcNameData result, SQLiteDatabase db, String lang) {
        result.Items = new ArrayList<>();
        if (result.item != null) {
            int l = result.item.size();
            if (l > 0) {
                long[] ids = new long[l];
                for (int i = 0; i < l; i++) {
                    ids[i] = result.item.get(i);
                }
                HashMap map = ItemQuery.queryItemMap(db, ids, lang);
                for (long id : result.item) {
                    ((List) result.Items).add(map.get(id));
                }
            }
        }
    }

    /**
     * region maps each region key to a map from area key to a list of strings, which becomes
     * Level. Each region makes one place-name lookup for all of its areas.
     */
    private static void fillAreas(BNpcNameData result, SQLiteDatabase db, String lang) {
        result.Areas = new ArrayList<BNpcNameDataArea>();
        if (result.region != null) {
            for (Long region : result.region.keySet()) {
                Map<Long, List<String>> e = result.region.get(region);
                List<Long> areaKeys = new ArrayList<Long>(e.keySet());

                long[] areaKeysArray = new long[areaKeys.size()];
                for (int i = 0, cnt = areaKeys.size(); i < cnt; i++) {
                    areaKeysArray[i] = areaKeys.get(i);
                }

                HashMap<Long, RecordWithName> nameMap = PlaceNameQuery.mapPlaceNamesByKey(db, areaKeysArray, lang);

                for (Long area : areaKeys) {
                    BNpcNameDataArea r = new BNpcNameDataArea();
                    r.Region = region;
                    r.Area = area;
                    // Every area key must come back from the lookup, because name is read without
                    // a null check.
                    r.PlaceName = nameMap.get(area).name;
                    r.Level = e.get(area);
                    // With a null nonpop list, every area gets false.
                    r.Nonpop = result.nonpop != null && result.nonpop.contains(r.Area);
                    result.Areas.add(r);
                }
            }
            // sort by region, name
            Collections.sort(result.Areas, new Comparator<BNpcNameDataArea>() {
                @Override
                public int compare(BNpcNameDataArea l, BNpcNameDataArea r) {
                    int cmp;
                    // For example, (1,"B"), (2,"A"), (1,"A") sorts to (1,"A"), (1,"B"), (2,"A");
                    // the sort is stable, so fully equal pairs keep their insertion order.
                    if ((cmp = l.Region.compareTo(r.Region)) == 0) {
                        cmp = l.PlaceName.compareTo(r.PlaceName);
                    }
                    return cmp;
                }
            });
        }
    }

    /**
     * Keys are joined with commas directly into the IN clause. Rows come back sorted by the
     * localized single name, not in key order, and no match gives an empty list.
     */
    static public List<BNpcNameRow> listBNpcNamesByKeys(SQLiteDatabase db, List<Long> keys, String lang) {
        List<BNpcNameRow> result = new ArrayList<BNpcNameRow>();
        String[] columns = columnsFor(lang);
        Cursor cursor = db.query(
                "BNpcName", columns,
                "Key IN (" + StringUtil.joinWith(keys, ",") + ")",
                null, null, null, String.format("SGL_%s", lang));
        if (cursor.moveToFirst()) {
            do {
                result.add(readBNpcName(cursor));
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLBNpcName", "no data (selectBNpcNameMap)");
        }
        cursor.close();
        return result;
    }

    /**
     * Returns each matching NPC once, ordered by region, then localized place name, then its own
     * localized name, then key. The inner joins drop any NPC that has no place link, or whose
     * place key has no PlaceName row.
     */
    static public ArrayList<BNpcNameRow> listBNpcNamesOrdered(SQLiteDatabase db, long[] keys, String lang) {
        ArrayList<BNpcNameRow> result = new ArrayList<BNpcNameRow>();
        String[] keysStr = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keysStr[i] = String.format("%d", keys[i]);
        }

        // The BNpcName prefix is needed because PlaceName also has Key and SGL_ columns, which
        // would make unqualified names ambiguous in the join.
        String[] columns = qualifiedColumns(lang);
        String columnList = StringUtil.join(columns);
        String keyList = StringUtil.join(keysStr);

        String sql = "SELECT " + columnList;
        sql += " FROM BNpcName";
        sql += " JOIN BnpcName_PlaceName ON BNpcName.Key = BnpcName_PlaceName.BnpcName_Key";
        sql += " JOIN PlaceName ON BnpcName_PlaceName.PlaceName_Key = PlaceName.Key";
        sql += " WHERE BNpcName.Key IN (" + keyList + ")";
        // Collapses the join's one row per place back to one row per NPC.
        sql += " GROUP BY BNpcName.Key";
        sql += " ORDER BY";
        sql += " BnpcName_PlaceName.region ASC,";
        sql += " " + String.format("PlaceName.SGL_%s", lang) + " ASC,";
        sql += " " + String.format("BNpcName.SGL_%s", lang) + " ASC,";
        sql += " BNpcName.Key";
        Log2.verbose("TBLBNpcName", sql);

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                result.add(readBNpcName(cursor));
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLBNpcName", "no data (selectBNpcNameListOrder)");
        }
        cursor.close();
        return result;
    }

    /**
     * This order must match the indexes that readBNpcName uses.
     */
    static private String[] columnsFor(String lang) {
        return new String[] {
                        "Key",
                        String.format("SGL_%s", lang),
                        "area",
                        "data",
                        "path",
                        String.format("Index_%s", lang) };
    }

    /**
     * For example, SGL_en becomes BNpcName.SGL_en.
     */
    static private String[] qualifiedColumns(String lang) {
        String[] columns = columnsFor(lang);
        String[] result = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            result[i] = "BNpcName." + columns[i];
        }
        return result;
    }

}
