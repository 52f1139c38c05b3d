/*
 * Caches system-defined settings read from the database and serves them by name as ints, longs or
 * strings. load fetches the rows for the names in NAMES into a static map. It must run before any
 * getter, because the getters read that map directly and would throw NullPointerException while it
 * is unset. Each getter falls back to a default when a key is missing or its text does not parse,
 * and logs why instead of throwing.
 */
package com.valvirio.libra_eorzea.common;

import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.db.SystemDefineTable;

import java.util.HashMap;

public class LsDefine {
    /**
     * load requests only the keys listed here, so a getter asked for any other key finds nothing
     * and returns its default.
     */
    public static final String[] NAMES = {
            "GRAND_COMPANY_MAELSTROM",
            "GRAND_COMPANY_ORDER_OF_TWIN_ADDER",
            "GRAND_COMPANY_IMMORTAL_FLAMES",

            "ITEM_CATEGORY_WEAPON",
            "ITEM_CATEGORY_WEAPON_MAGIC",
            "ITEM_CATEGORY_SHIELD",
            "ITEM_CATEGORY_ARMOR",
            "ITEM_CATEGORY_FOOD",
            "ITEM_CATEGORY_USABLE_PARAM",
            "ITEM_CATEGORY_USABLE_STATUS",
            "ITEM_CATEGORY_POTION",
            "ITEM_CATEGORY_ETHER",
            "ITEM_CATEGORY_ELIXER",
            "ITEM_CATEGORY_CRYSTAL",
            "ITEM_CATEGORY_CRAFT_MATERIAL",
            "ITEM_CATEGORY_MATERIA",
            "ITEM_CATEGORY_STAIN",
            "ITEM_CATEGORY_COMMON",
            "ITEM_CATEGORY_BAIT",
            "ITEM_CATEGORY_FOOD",
            "ITEM_UICATEGORY_MEAL",
            "ITEM_ALLIANCE_MEDAL",
            "ITEM_ALLIANCE_MEDAL2",
            "ITEM_CRAFTER_TOKEN_A",
            "ITEM_CRAFTER_TOKEN_B",
            "ITEM_CRAFTER_TOKEN_C",
            "ITEM_GATHERER_TOKEN_A",
            "ITEM_GATHERER_TOKEN_B",
            "ITEM_GATHERER_TOKEN_C",
            "ITEM_CURRENCY_RETAINER_TIP",
            "ITEM_CURRENCY_AMALJAA_TOKEN",
            "ITEM_CURRENCY_SYLPH_TOKEN",
            "ITEM_CURRENCY_KOBOLD_TOKEN",
            "ITEM_CURRENCY_SAHAGIN_TOKEN",
            "ITEM_CURRENCY_IXAL_TOKEN",
            "ITEM_CURRENCY_VANUVANU_TOKEN",
            "ITEM_CURRENCY_VATH_TOKEN",
            "ITEM_CURRENCY_MOOGLE_TOKEN",
            "ITEM_CURRENCY_KOJIN_TOKEN",
            "ITEM_CURRENCY_ANANTA_TOKEN",
            "ITEM_GOLDSAUCERCOIN",
            "ITEM_PVP_TOKEN",
            "ITEM_SOULCRYSTAL",
            "ITEM_RARITY_COMMON",
            "ITEM_RARITY_UNCOMMON",
            "ITEM_RARITY_RARE",
            "ITEM_RARITY_EPIC",
            "ITEM_RARITY_LEGENDARY",
            "ITEM_RARITY_ARTIFACT",
            "ITEM_RARITY_MAGIC",
            "BASE_PARAM_EXP_BONUS",
            "ITEM_SPCECIAL_BONUS_HQ",
            "ITEM_SPCECIAL_BONUS_SERIES",
            "ITEM_SPCECIAL_BONUS_SERIES_LV_LIMIT",

            "JOURNAL_CATEGORY_QUEST_SUB_AREA_BEGIN",
            "JOURNAL_CATEGORY_QUEST_SUB_AREA_LAST",

            "QUEST_REWARD_ITEM_ARRAY_TYPE_ALL",
            "QUEST_REWARD_ITEM_ARRAY_TYPE_GRAND_COMPANY",
            "QUEST_REWARD_ITEM_ARRAY_TYPE_SEX",
            "QUEST_REWARD_ITEM_ARRAY_TYPE_RACE",
            "QUEST_REWARD_ITEM_ARRAY_TYPE_WORK",
            "QUEST_REWARD_ITEM_ARRAY_BEAST_DAILY",

            "ITEM_ALLAGAN_TOMESTONE_A",
            "ITEM_ALLAGAN_TOMESTONE_B",
            "ITEM_ALLAGAN_TOMESTONE_C",

            "ACHIEVEMENT_KIND_LEGACY",

            "CLASS_JOB_CATEGORY_INVALID",
            "CLASS_JOB_CATEGORY_ALL",
            "CLASS_JOB_CATEGORY_BATTLE",

            "FINDERPARTYCONDITION_FREE",
            "FINDERPARTYCONDITION_FULL_MEMBER",
            "FINDERPARTYCONDITION_NOT_FULL_MEMBER",
            "FINDERPARTYCONDITION_FREE",
            "FINDERPARTYCONDITION_SET_UP_TO_LIMIT",

            "LDS_LEVEL_CAP",
            "LDS_ALLAGAN_TOMESTONE_00",
            "LDS_ALLAGAN_TOMESTONE_01",
            "LDS_ALLAGAN_TOMESTONE_02",

            "INSTANCECONTENT_TYPE_RAID",
            "INSTANCECONTENT_TYPE_DUNGEON",
            "INSTANCECONTENT_TYPE_GUILD_ORDER",
            "INSTANCECONTENT_TYPE_BATTLE",
            "INSTANCECONTENT_TYPE_COLOSSEUM",
            "INSTANCECONTENT_TYPE_FRONTLINE",
            "INSTANCECONTENT_TYPE_MANEUVERS",
            "INSTANCECONTENT_ID_GUILDORDER_DUMMY",

            "FRONTLINE01_REWARDKEY_1",
            "FRONTLINE04_REWARDKEY_1",
            "MANEUVERS_ID_REWARDKEY_1",

            "QUEST_WEBTYPE_1",
            "QUEST_WEBTYPE_2",
            "QUEST_WEBTYPE_3",
            "QUEST_WEBTYPE_4",
            "QUEST_WEBTYPE_5",
            "QUEST_WEBTYPE_6",
            "QUEST_WEBTYPE_7",
            "QUEST_WEBTYPE_9",
            "QUEST_WEBTYPE_10",
            "QUEST_WEBTYPE_11",

            "FRONTLINE01_ID_1",
            "FRONTLINE02_ID_1",
            "FRONTLINE03_ID_1",
            "FRONTLINE04_ID_1"
    };

    /**
     * Null until load runs; each load call replaces the whole map, so results from earlier loads
     * are not merged in.
     */
    private static HashMap<String, String> values;

    public static int getInt(String key) {
        // Returns -1 when the key is missing or not an integer, which cannot be told apart from a
        // stored value of -1; use the two-argument form to choose a different sentinel.
        return getInt(key, -1);
    }

    public static int getInt(String key, int defaultValue) {
        String rawValue = values.get(key);

        int result = defaultValue;
        // A missing key is logged at debug level, while a value that is present but does not parse
        // is logged verbosely with its exception; both cases keep defaultValue.
        if (rawValue != null) {
            try {
                // Accepts only a decimal int with an optional sign: "42" gives 42, but "4.2", "
                // 42" or "3000000000" (beyond int range) throw, which leaves defaultValue in
                // place.
                result = Integer.parseInt(rawValue);
            } catch (Exception e) {
                Log2.verboseWithThrowable("LSDefine", String.format("[%s] is not integer value.", key), e);
            }
        } else {
            Log2.debug("LSDefine", String.format("[%s] is not found.", key));
        }

        return result;
    }

    public static long getLong(String key) {
        // The same -1 sentinel caveat as getInt(String) applies here.
        return getLong(key, -1L);
    }

    public static long getLong(String key, long defaultValue) {
        String rawValue = values.get(key);

        long result = defaultValue;
        if (rawValue != null) {
            try {
                // Parses 64-bit values, so "3000000000", which getInt rejects, yields 3000000000
                // here; decimal or blank text still falls back to defaultValue.
                result = Long.parseLong(rawValue);
            } catch (Exception e) {
                Log2.verboseWithThrowable("LSDefine", String.format("[%s] is not long value.", key), e);
            }
        } else {
            Log2.debug("LSDefine", String.format("[%s] is not found.", key));
        }

        return result;
    }

    public static String getString(String key) {
        // Falls back to the empty string when the key is absent.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        String result = values.get(key);

        // Only a missing key uses defaultValue; a stored value is returned as it is, even if it is
        // empty or numeric text.
        if (result == null) {
            result = defaultValue;
            Log2.debug("LSDefine", String.format("[%s] is not found.", key));
        }

        return result;
    }

    public static void load(SQLiteDatabase dbReader) {
        // Fetches only the names in NAMES through dbReader; load does not close dbReader, so the
        // caller still owns the handle.
        values = SystemDefineTable.findDefinesByNames(dbReader, NAMES);
    }
}
