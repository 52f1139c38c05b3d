/*
 * Reads InstanceContent rows and turns a content's JSON description into a resolved object tree.
 * The single and batch finders share instanceContentColumns and fromCursor, which list and read
 * the same 44 columns in the same order. parseInstanceContent parses the JSON with Gson, then
 * resolves the main boss, the middle bosses and the maps in turn. Each step fills resolved lists
 * from the item and NPC-name repositories and replaces absent source lists with empty ones.
 * Callers can then iterate Boss, MiddleBoss, Map and each boss's Treasure list without null
 * checks. getNames returns only the localized names for a list of keys.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentData;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataBoss;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataTreasure;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    コンテンツデータアクセスオブジェクト
 */
public class InstanceContentDao {

    /**
     * Reads columns strictly by position, so index i advances in the same order as
     * instanceContentColumns; adding a column in one place but not the other shifts every later
     * field. Several fields are named differently from their columns: RandomContentType fills
     * rouletteId, Area fills placeNameKey, FreeRole fills partyFinderFlag, Time fills timeLimit
     * and ItemLevel fills itemLevelMin.
     */
    private static InstanceContent fromCursor(Cursor cursor) {
        InstanceContent data = new InstanceContent();

        int i = 0;
        data.id = cursor.getLong(i++);
        data.type = cursor.getLong(i++);
        data.sortKey = cursor.getLong(i++);
        // Position 3 is the locale-specific Name column, for example Name_en when the locale is
        // en.
        data.name = cursor.getString(i++);
        data.description = cursor.getString(i++);
        data.levelMin = cursor.getLong(i++);
        data.levelMax = cursor.getLong(i++);
        data.timeLimit = cursor.getLong(i++);
        data.halfway = cursor.getLong(i++);
        data.rouletteId = cursor.getLong(i++);
        data.allianceFlag = cursor.getLong(i++);
        data.finderCondition = cursor.getLong(i++);
        data.memberCount = cursor.getLong(i++);
        data.tankCount = cursor.getLong(i++);
        data.healerCount = cursor.getLong(i++);
        data.meleeDpsCount = cursor.getLong(i++);
        data.rangedDpsCount = cursor.getLong(i++);
        data.dpsSplit = cursor.getLong(i++);
        data.partyCount = cursor.getLong(i++);
        data.partyFinderFlag = cursor.getLong(i++);
        data.itemLevelMin = cursor.getLong(i++);
        data.itemLevelMax = cursor.getLong(i++);
        data.colosseumKey = cursor.getLong(i++);
        data.placeNameKey = cursor.getLong(i++);
        data.forceCount = cursor.getLong(i++);
        data.enableUsingItem = cursor.getLong(i++);
        data.smallPartyMatch = cursor.getLong(i++);
        data.enableLootMode = cursor.getLong(i++);
        data.enableItemLimit = cursor.getLong(i++);
        data.memberLimit = cursor.getLong(i++);
        data.rateMatch = cursor.getLong(i++);
        data.rateChange = cursor.getLong(i++);
        data.jobMatch = cursor.getLong(i++);
        data.enableReplay = cursor.getLong(i++);
        data.effectiveTime = cursor.getLong(i++);
        data.pvpTeam = cursor.getLong(i++);
        data.data = cursor.getString(i++);
        data.path = cursor.getString(i++);
        // is_koeru_usually, is_koeru_annihilation and is_feast are read as longs rather than
        // booleans, so callers compare them numerically.
        data.koeruUsually = cursor.getLong(i++);
        data.koeruAnnihilation = cursor.getLong(i++);
        data.isFeast = cursor.getLong(i++);
        data.contents = cursor.getString(i++);
        data.classJobCategory = cursor.getLong(i++);
        data.index = cursor.getString(i++);

        return data;
    }


    /**
     * Returns the row whose Key equals key, or null when none matches; only the first row is read.
     */
    public static InstanceContent findInstanceContent(SQLiteDatabase db, long key, String locale) {
        String table = "InstanceContent";
        String[] columns = instanceContentColumns(locale);
        String selection = "Key=?";
        String[] selectionArgs = {String.valueOf(key)};

        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        InstanceContent data = null;
        if(cursor.moveToFirst()) {
            data = fromCursor(cursor);
        }
        cursor.close();
        return data;
    }


    /**
     * InstanceContentテーブルのカラム名一覧を取得します
     * @param locale
     * @return カラム名一覧
     */
    private static String[] instanceContentColumns(String locale) {
        // The order here defines the cursor positions that fromCursor reads. Four entries embed
        // the locale, so locale ja yields Name_ja, Description_ja, Contents_ja and Index_ja.
        return new String[]{
                "Key",
                "Type",
                "Sortkey",
                String.format("Name_%s", locale),
                String.format("Description_%s", locale),
                "LevelMin",
                "LevelMax",
                "Time",
                "Halfway",
                "RandomContentType",
                "Alliance",
                "FinderPartyCondition",
                "PartyMemberCount",
                "TankCount",
                "HealerCount",
                "AttackerCount",
                "RangeCount",
                "DifferentiateDPS",
                "PartyCount",
                "FreeRole",
                "ItemLevel",
                "ItemLevelMax",
                "Colosseum",
                "Area",
                "ForceCount",
                "EnableUsingItem",
                "SmallParty",
                "EnableLootMode",
                "EnableItemLimit",
                "EntryPartyMemberNum",
                "RateMatch",
                "RateChange",
                "RaidFinderJobMatching",
                "EnableReplay",
                "EffectiveTime",
                "PvpTeamEntry",
                "data",
                "path",
                "is_koeru_usually",
                "is_koeru_annihilation",
                "is_feast",
                String.format("Contents_%s", locale),
                "AcceptClassJobCategory",
                String.format("Index_%s", locale),
        };
    }


    /**
     * Builds a new Gson instance on each call. The three resolve steps change the parsed object in
     * place, and each step runs its own database queries, so the cost grows with the number of
     * bosses, treasures and maps in the JSON.
     */
    public static InstanceContentData parseInstanceContent(SQLiteDatabase db, String json, String locale) {
        // JSON を解析して InstanceContentData にセット
        Gson gson = new GsonBuilder().create();
        InstanceContentData data = gson.fromJson(json, InstanceContentData.class);

        // BNpcの解決
        resolveBoss(data, db, locale);
        // Runs after resolveBoss, but the two steps touch separate fields, so swapping their order
        // would not change the result.
        resolveMiddleBosses(data, db, locale);

        // Mapの取得
        resolveMaps(data, db, locale);

        return data;
    }


    /**
     * コンテンツの報酬BossDataをリゾルする
     */
    private static void resolveBoss(InstanceContentData data, SQLiteDatabase db, String locale) {

        // A missing Boss object is created so the later steps can fill its lists; the new boss
        // then takes the branch with no Treasure.
        if(null==data.Boss) {
            data.Boss = new InstanceContentDataBoss();
        }

        // 報酬リストが作られていなければ作る
        // Treasure
        if(null!=data.Boss.Treasure) {
            // 報酬のBossNpcNameを読み込む
            resolveBossNpcNames(data.Boss, db, locale);

            // データの取得
            for(InstanceContentDataTreasure treasure : data.Boss.Treasure) {
                // Each treasure entry resolves its own Currency and Item keys in place; see
                // resolveTreasure.
                resolveTreasure(treasure, db, locale);
            }
            // 報酬アイテムリストの初期化
            initRewardItems(data.Boss);
        } else {
            // When there is no Treasure, the names and RewardItems are still set up.
            resolveBossNpcNames(data.Boss, db, locale);
            // RewardItems is initialized in both branches, so a RewardItems list that came from
            // the JSON is kept and an absent one becomes empty.
            initRewardItems(data.Boss);
            // Treasure is set last, so callers see an empty list rather than null.
            data.Boss.Treasure = new ArrayList<>();
        }
    }

    /**
     * 報酬アイテムリストが無ければ空のリストを作る
     * @param boss
     */
    private static void initRewardItems(InstanceContentDataBoss boss) {
        // Only fills a missing list; a list that is already present, even an empty one, is left as
        // it is.
        if(null==boss.RewardItems) {
            boss.RewardItems = new ArrayList<>(0);
        }
    }

    /**
     * ボスのBNpc名をリゾルする
     * @param boss
     * @param db
     * @param locale
     */
    private static void resolveBossNpcNames(InstanceContentDataBoss boss, SQLiteDatabase db, String locale) {
        // BossのBNpcNames
        if(null!=boss.BNpcNames) {
            // The resolved bnpcNames and subBNpcNames are reassigned on every call in both
            // branches, replacing anything Gson may have set, and come from the key lists as read
            // from the JSON.
            boss.bnpcNames = BNpcNameRepository.listBNpcNamesByKeys(db, boss.BNpcNames, locale);
        } else {
            boss.bnpcNames = new ArrayList<>(0);
        }

        // Boss配下のSubBNpcNames
        if(null!=boss.SubBNpcNames) {
            boss.subBNpcNames = BNpcNameRepository.listBNpcNamesByKeys(db, boss.SubBNpcNames, locale);
        } else {
            boss.subBNpcNames = new ArrayList<>(0);
        }
    }

    /**
     * TreasureDataのItem群をリゾルします
     * @param treasure Treasure
     * @param db データベース
     * @param locale 地域
     */
    private static void resolveTreasure(InstanceContentDataTreasure treasure, SQLiteDatabase db, String locale) {
        // Currency(Item)
        if(null!=treasure.Currency) {
            // currency is rebuilt in the order of the Currency keys, not the map's order. Keys the
            // item query did not return are skipped, and a key listed twice adds its item twice.
            // For example, Currency [5, 9, 5] with only item 5 found gives two entries, both item
            // 5.
            treasure.currency = new ArrayList<>();
            // A single query fetches all currency items at once, keyed for the per-key lookup in
            // the loop below.
            HashMap map = ItemQuery.queryItemMap(db, Utility.toLongArray(treasure.Currency), locale);
            for(Long key : treasure.Currency) {
                if(map.containsKey(key)) {
                    ((List) treasure.currency).add(map.get(key));
                }
            }
        } else {
            // With no Currency list, only the source list is replaced by an empty one; the
            // resolved currency field keeps whatever value Gson left in it.
            treasure.Currency = new ArrayList<>();
        }

        // Item
        if(null!=treasure.Item) {
            // Item keys are resolved in one query, and the ordering is left to ItemQuery.
            treasure.item = ItemQuery.queryItemListOrdered(db, Utility.toLongArray(treasure.Item), locale);
        } else {
            // As with Currency, only the source list is emptied here; the resolved item field is
            // left as Gson set it.
            treasure.Item = new ArrayList<>();
        }
    }


    /**
     * コンテンツの中ボスデータをリゾルする
     * @param db
     * @param locale
     */
    private static void resolveMiddleBosses(InstanceContentData data, SQLiteDatabase db, String locale) {
        // An absent MiddleBoss list becomes empty, and resolution stops there because there are no
        // bosses to walk.
        if(null==data.MiddleBoss) {
            data.MiddleBoss = new ArrayList<>();
            return;
        }

        // MiddleBoss Data Resolve
        for(InstanceContentDataBoss boss : data.MiddleBoss) {
            // BNpcの解決
            resolveBossNpcNames(boss, db, locale);

            // 中ボスのデータリゾルブ
            if(null!=boss.Treasure) {
                // データの取得
                for(InstanceContentDataTreasure treasure : boss.Treasure) {
                    resolveTreasure(treasure, db, locale);
                }
            } else {
                // Like the main Boss, middle bosses get their names and RewardItems set even when
                // they have no Treasure.
                boss.Treasure = new ArrayList<>();
            }

            // 報酬アイテムリストの初期化
            initRewardItems(boss);
        }
    }


    /**
     * コンテンツのMapをリゾルする
     * @param data
     * @param db
     * @param locale
     */
    private static void resolveMaps(InstanceContentData data, SQLiteDatabase db, String locale) {
        // Map entries have the same shape as treasures, so each one is resolved like a boss
        // treasure; an absent list becomes empty and the method returns early.
        if(null==data.Map) {
            data.Map = new ArrayList<>();
            return;
        }

        // Map のデータリゾルブ
        for(InstanceContentDataTreasure treasure : data.Map) {
            resolveTreasure(treasure, db, locale);
        }
    }


    /**
     * Returns the localized names of the rows whose Key is in keys. The keys are written into the
     * IN list directly, so no selection arguments are passed. The list carries no keys: it holds
     * one name per matched row, drops keys that have no row, and lists a row once even if its key
     * repeats. For example, keys [1, 2, 99] with no row for 99 yield two names.
     */
    public static ArrayList<String> getNames(SQLiteDatabase db, ArrayList<Long> keys, String locale) {

        ArrayList<String> list = new ArrayList<>();
        String table = "InstanceContent";
        String[] columns = new String[] {
                String.format("Name_%s", locale),
        };
        String selection = "Key IN ( " + StringUtil.joinWith(keys, ",") + " )";
        String[] selectionArgs = null;
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
            // Reads only column 0, the Name column for the locale.
            do {
                String name = cursor.getString(0);
                list.add(name);
            } while (cursor.moveToNext());
        } else {
            // Logs at verbose level when no key matched, and the returned list is then empty.
            Log2.verbose("TBLInstanceContent", "no data (getSgl)");
        }
        cursor.close();
        return list;
    }


    // find multiple instance contents
    public static HashMap<Long, InstanceContent> findInstanceContentMap(
            SQLiteDatabase db,
            long[] ids,
            String locale
    ) {
        // Loads every requested row in one query and keys the result by id. Ids without a row are
        // absent from the map, and duplicate ids collapse into a single entry.
        HashMap<Long, InstanceContent> map = new HashMap<>();

        String table = "InstanceContent";
        String[] columns = instanceContentColumns(locale);
        ArrayList<String> q = new ArrayList<>();
        String[] selectionArgs = null;
        // Null or empty ids add no placeholders and leave selectionArgs null.
        if(null!=ids) {
            if(0<ids.length) {
                selectionArgs = new String[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    // Adding one placeholder per id keeps the placeholder count equal to the
                    // selectionArgs length, which binding requires. For example, ids {3, 7} give
                    // two placeholders bound to "3" and "7".
                    q.add("?");
                    selectionArgs[i] = String.format("%d", ids[i]);
                }
            }
        }

        // Each ? in the joined IN list is bound, in order, to the matching entry of selectionArgs.
        String selection = "Key IN ( " + StringUtil.join(q) + " )";
        Cursor cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
        InstanceContent item = null;
        if (cursor.moveToFirst()) {
            do {
                item = fromCursor(cursor);
                map.put(item.id, item);
            } while (cursor.moveToNext());
        } else {
            Log2.verbose("TBLInstanceContent", "no data (selectInstanceContentMap)");
        }
        cursor.close();

        return map;
    }
}
