/*
 * Holds the filter state of a step-by-step search and turns it into the next screen to show and
 * into SQL conditions. getResultClass checks which selections are still unset (-1 or an Other
 * constant) and picks the fragment class for the next step. For quest and instance content it may
 * run count queries, so that a picker with only one choice is skipped. buildWhereClauses and
 * getAvailableSortOrders both call getResultClass first and branch on its answer, so the same
 * field values decide the screen, its WHERE fragments and its sort menu. The object moves between
 * screens as a Parcelable, written and read field by field in one fixed order.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.enums.ItemUIKind;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategoryDao;
import com.valvirio.libra_eorzea.screens.search.achievement.AchievementCategoryFragment;
import com.valvirio.libra_eorzea.screens.search.achievement.AchievementFragment;
import com.valvirio.libra_eorzea.screens.search.achievement.AchievementKindFragment;
import com.valvirio.libra_eorzea.screens.search.crafting.CraftTypeFragment;
import com.valvirio.libra_eorzea.screens.search.crafting.RecipeFragment;
import com.valvirio.libra_eorzea.screens.search.crafting.RecipeLevelFragment;
import com.valvirio.libra_eorzea.screens.search.gathering.ResultGatheringFragment;
import com.valvirio.libra_eorzea.screens.search.gathering.ResultGatheringLevelFragment;
import com.valvirio.libra_eorzea.screens.search.gathering.ResultGatheringTypeFragment;
import com.valvirio.libra_eorzea.screens.search.nonequipresult.NonEquipItemResultFragment;
import com.valvirio.libra_eorzea.screens.search.nonequipresult.ResultEquipItemFragment;
import com.valvirio.libra_eorzea.screens.search.nonequipresult.ResultItemCategoryFragment;
import com.valvirio.libra_eorzea.screens.search.nonequipresult.ResultItemKindFragment;
import com.valvirio.libra_eorzea.screens.search.nonequipresult.ResultItemLevelFragment;
import com.valvirio.libra_eorzea.screens.search.npc.NpcAreaFragment;
import com.valvirio.libra_eorzea.screens.search.npc.NpcFragment;
import com.valvirio.libra_eorzea.screens.search.npc.NpcRegionFragment;
import com.valvirio.libra_eorzea.screens.search.npc.ResultNpcTypeFragment;
import com.valvirio.libra_eorzea.screens.search.questsection.QuestSectionFragment;
import com.valvirio.libra_eorzea.screens.search.questsection.ResultJournalCategoryFragment;
import com.valvirio.libra_eorzea.screens.search.questsection.ResultQuestAreaFragment;
import com.valvirio.libra_eorzea.screens.search.questsection.ResultQuestFragment;
import com.valvirio.libra_eorzea.screens.search.questsection.ResultQuestGenreFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentResultFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentTypeResultFragment;
import com.valvirio.libra_eorzea.screens.search.result.InstanceContentVersionResultFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * All filter fields are public and mutable. The copy constructor gives an independent keywords
 * array, so a copy can be edited without changing its source.
 */
public class SearchParams implements Parcelable {

    /**
     * Each element becomes its own LIKE clause on the language index column.
     */
    public String[] keywords = new String[0];
    /**
     * Chooses which branch of getResultClass runs; Other leads to ResultTopFragment.
     */
    public SearchCategory category = SearchCategory.Other;
    /**
     * This and the other long and int filters use -1 for "not chosen". The checks in
     * getResultClass and buildWhereClauses compare with -1, so 0 is a real value and does filter.
     */
    public long itemKind = -1;
    public long itemUiCategory = -1;
    public long questSection = -1;
    public long questCategory = -1;
    public long questGenre = -1;
    public long questArea = -1;
    /**
     * NpcType.Other counts as no NPC type chosen, and getResultClass then shows
     * ResultNpcTypeFragment.
     */
    public NpcType npcType = NpcType.Other;
    public long npcRegion = -1;
    public long npcArea = -1;
    public long achievementKind = -1;
    public long achievementCategory = -1;
    public long craftTypeKey = -1;
    /**
     * When true, recipe searches add R.Meister = 1.
     */
    public boolean needMeister = false;
    /**
     * Once the craft or gathering type is set, any value other than -1 sends recipe and gathering
     * searches straight to their list screens and skips the level step.
     */
    public long notebookDivision = -1;
    public long instanceContentType = -1;
    public long instanceContentVersion = -1;
    public long gatheringTypeKey = -1;
    public long gatheringSubCategory = -1;
    /**
     * Item and gathering searches use this to pick a level-grouped screen instead of a flat list.
     */
    public boolean listByLevel = false;
    public long itemClassJob = -1;
    public long questClassJob = -1;
    public LevelType levelType = LevelType.Other;
    /**
     * The item level bounds serve both the item branch and the recipe branch of buildWhereClauses,
     * where both compare them with I.Level.
     */
    public int itemLvLowerBound = -1;
    public int itemLvUpperBound = -1;
    public int equipLvLowerBound = -1;
    public int equipLvUpperBound = -1;
    public int questLvLowerBound = -1;
    public int questLvUpperBound = -1;
    /**
     * The entry bounds are both compared with IC.LevelMin.
     */
    public int entryLvLowerBound = -1;
    public int entryLvUpperBound = -1;
    public int recipeLvLowerBound = -1;
    public int recipeLvUpperBound = -1;
    public int gatheringLvLowerBound = -1;
    public int gatheringLvUpperBound = -1;
    public long itemRarity = -1;
    /**
     * Picks both the item category restriction and the stat column that basicPerformanceValue is
     * compared with. Other adds neither.
     */
    public BasicPerformanceType basicPerformanceType = BasicPerformanceType.Other;
    /**
     * Read only when basicPerformanceType is one of the six stat types handled in
     * buildWhereClauses; otherwise it has no effect on the query.
     */
    public int basicPerformanceValue = -1;
    /**
     * When true, the stat test also accepts the _hq column for items whose HQ flag is 1.
     */
    public boolean itemIsHq = false;
    public int achievementPoint = -1;
    /**
     * TitleAward and Item each require a nonzero reward column; any other value adds no reward
     * filter.
     */
    public RewardType rewardType = RewardType.Other;
    /**
     * Only carried, parcelled and printed in this class; the allowed values for a screen come from
     * getAvailableSortOrders.
     */
    public SortOrder sortOrder = SortOrder.Default;

    /**
     * Every field keeps its initial value, so category Other leads getResultClass to the top
     * screen with no filters applied.
     */
    public SearchParams() {
    }

    /**
     * Copies each field one by one. The keywords array is cloned, so changing the copy's array
     * leaves src untouched, while the enum fields refer to the same shared constants. A null src
     * throws NullPointerException.
     */
    public SearchParams(SearchParams src) {
        keywords = src.keywords.clone();
        category = src.category;
        itemKind = src.itemKind;
        itemUiCategory = src.itemUiCategory;
        questSection = src.questSection;
        questCategory = src.questCategory;
        questGenre = src.questGenre;
        questArea = src.questArea;
        npcType = src.npcType;
        npcRegion = src.npcRegion;
        npcArea = src.npcArea;
        achievementKind = src.achievementKind;
        achievementCategory = src.achievementCategory;
        craftTypeKey = src.craftTypeKey;
        needMeister = src.needMeister;
        notebookDivision = src.notebookDivision;
        instanceContentType = src.instanceContentType;
        instanceContentVersion = src.instanceContentVersion;
        gatheringTypeKey = src.gatheringTypeKey;
        gatheringSubCategory = src.gatheringSubCategory;
        listByLevel = src.listByLevel;
        itemClassJob = src.itemClassJob;
        questClassJob = src.questClassJob;
        levelType = src.levelType;
        itemLvLowerBound = src.itemLvLowerBound;
        itemLvUpperBound = src.itemLvUpperBound;
        equipLvLowerBound = src.equipLvLowerBound;
        equipLvUpperBound = src.equipLvUpperBound;
        questLvLowerBound = src.questLvLowerBound;
        questLvUpperBound = src.questLvUpperBound;
        entryLvLowerBound = src.entryLvLowerBound;
        entryLvUpperBound = src.entryLvUpperBound;
        recipeLvLowerBound = src.recipeLvLowerBound;
        recipeLvUpperBound = src.recipeLvUpperBound;
        gatheringLvLowerBound = src.gatheringLvLowerBound;
        gatheringLvUpperBound = src.gatheringLvUpperBound;
        itemRarity = src.itemRarity;
        basicPerformanceType = src.basicPerformanceType;
        basicPerformanceValue = src.basicPerformanceValue;
        itemIsHq = src.itemIsHq;
        achievementPoint = src.achievementPoint;
        rewardType = src.rewardType;
        sortOrder = src.sortOrder;
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them, and each read takes the
     * next value by position. Adding or reordering a field on one side only would shift every
     * later value. Booleans come back from ints, where nonzero means true, and enums come back
     * from their ids through fromInteger.
     */
    private SearchParams(Parcel in) {
        keywords = in.createStringArray();
        category = SearchCategory.fromInteger(in.readInt());
        itemKind = in.readLong();
        itemUiCategory = in.readLong();
        questSection = in.readLong();
        questCategory = in.readLong();
        questGenre = in.readLong();
        questArea = in.readLong();
        npcType = NpcType.fromInteger(in.readInt());
        npcRegion = in.readLong();
        npcArea = in.readLong();
        achievementKind = in.readLong();
        achievementCategory = in.readLong();
        craftTypeKey = in.readLong();
        needMeister = in.readInt() != 0;
        notebookDivision = in.readLong();
        instanceContentType = in.readLong();
        instanceContentVersion = in.readLong();
        gatheringTypeKey = in.readLong();
        gatheringSubCategory = in.readLong();
        listByLevel = in.readInt() != 0;
        itemClassJob = in.readLong();
        questClassJob = in.readLong();
        levelType = LevelType.fromInteger(in.readInt());
        itemLvLowerBound = in.readInt();
        itemLvUpperBound = in.readInt();
        equipLvLowerBound = in.readInt();
        equipLvUpperBound = in.readInt();
        questLvLowerBound = in.readInt();
        questLvUpperBound = in.readInt();
        entryLvLowerBound = in.readInt();
        entryLvUpperBound = in.readInt();
        recipeLvLowerBound = in.readInt();
        recipeLvUpperBound = in.readInt();
        gatheringLvLowerBound = in.readInt();
        gatheringLvUpperBound = in.readInt();
        itemRarity = in.readLong();
        basicPerformanceType = BasicPerformanceType.fromInteger(in.readInt());
        basicPerformanceValue = in.readInt();
        itemIsHq = in.readInt() != 0;
        achievementPoint = in.readInt();
        rewardType = RewardType.fromInteger(in.readInt());
        sortOrder = SortOrder.fromInteger(in.readInt());
    }

    /**
     * Splits on runs of whitespace, so "iron  ore" gives ["iron", "ore"]. Trailing whitespace
     * leaves no empty element, but leading whitespace yields an empty first element, and a null
     * text throws NullPointerException.
     */
    public static String[] splitBySpace(String text) {
        return text.split("\\s+");
    }

    /**
     * Appends SQL condition fragments to clauses and their bound values to whereArgs for the
     * screen that getResultClass picks; neither list is cleared first. Each ? placeholder gets one
     * arg, appended in the same order as its clause, so the args line up when the clauses are
     * joined in list order. The aliases used here (I, Q, CJC, IC, P, A, R, GA) must exist in the
     * query built for that screen.
     */
    public void buildWhereClauses(Context context, SQLiteDatabase db, ArrayList<String> clauses,
                                  ArrayList<String> whereArgs) {
        // Read up front because the keyword clauses at the end take their column name from it.
        String lang = PreferencesStore.getCurrentLang(context);

        // This call may query the database for counts or item categories before any clause is
        // built.
        final Class<?> c = getResultClass(context, db);
        if (c == ResultItemCategoryFragment.class
                || c == ResultItemLevelFragment.class
                || c == ResultEquipItemFragment.class
                || c == NonEquipItemResultFragment.class) {
            if (itemRarity != -1) {
                clauses.add("I.Rarity = ?");
                whereArgs.add(String.valueOf(itemRarity));
            }

            // Matches a comma-delimited list column. For itemClassJob 12 the arg is "%,12,%",
            // which hits ",3,12,19," but not ",112,".
            if (itemClassJob != -1) {
                clauses.add("I.classjob LIKE ?");
                whereArgs.add(String.format("%%,%d,%%", itemClassJob));
            }

            if (itemLvLowerBound != -1) {
                // CAST makes SQLite compare as integers even though the arg is bound as text.
                clauses.add("I.Level >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(itemLvLowerBound));
            }

            if (itemLvUpperBound != -1) {
                clauses.add("I.Level <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(itemLvUpperBound));
            }

            if (equipLvLowerBound != -1) {
                clauses.add("I.EquipLevel >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(equipLvLowerBound));
            }

            if (equipLvUpperBound != -1) {
                clauses.add("I.EquipLevel <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(equipLvUpperBound));
            }

            // The first switch only limits the item category to the one that carries the chosen
            // stat; for example, Defense and MagicDefense both limit it to the armor category. The
            // category id is formatted into the SQL rather than bound.
            switch (basicPerformanceType) {
                case PhysicalDamange:
                    clauses.add(String.format("I.Category = %d", LsDefine.getLong("ITEM_CATEGORY_WEAPON")));
                    break;
                case MagicDamage:
                    clauses.add(String.format("I.Category = %d", LsDefine.getLong("ITEM_CATEGORY_WEAPON_MAGIC")));
                    break;
                case Defense:
                case MagicDefense:
                    clauses.add(String.format("I.Category = %d", LsDefine.getLong("ITEM_CATEGORY_ARMOR")));
                    break;
                case ShieldRate:
                case ShieldBlockRate:
                    clauses.add(String.format("I.Category = %d", LsDefine.getLong("ITEM_CATEGORY_SHIELD")));
                    break;
            }

            // The second switch adds the threshold on the column named by columnName(). Types not
            // listed here, such as Other, add no clause and no arg.
            switch (basicPerformanceType) {
                case PhysicalDamange:
                case MagicDamage:
                case Defense:
                case MagicDefense:
                case ShieldRate:
                case ShieldBlockRate:
                    // With itemIsHq and a value of 100, an item passes if its normal column is at
                    // least 100, or if its _hq column is at least 100 and its HQ flag is 1. The
                    // value is added twice because the clause has two placeholders.
                    if (itemIsHq) {
                        clauses.add(String.format("(I.%s >= CAST(? AS INTEGER) OR (I.%s_hq >= CAST(? AS INTEGER) AND I.HQ = 1))",
                                basicPerformanceType.columnName(), basicPerformanceType.columnName()));
                        whereArgs.add(String.valueOf(basicPerformanceValue));
                        whereArgs.add(String.valueOf(basicPerformanceValue));
                    } else {
                        // Without HQ, only the normal stat column is tested.
                        clauses.add(basicPerformanceType.columnName() + ">= CAST(? AS INTEGER)");
                        whereArgs.add(String.valueOf(basicPerformanceValue));
                    }
                    break;
            }
        } else if (c == ResultJournalCategoryFragment.class
                || c == ResultQuestGenreFragment.class
                || c == ResultQuestAreaFragment.class
                || c == ResultQuestFragment.class) {
            // Adds two clauses but only one arg. The first matches CJC.ClassJob against "%,id,%"
            // as the item filter does. The second has no placeholder and ties the quest's first or
            // second class to that CJC row, but only when the matching class level is nonzero.
            if (questClassJob != -1) {
                clauses.add("CJC.ClassJob like ? ");
                clauses.add("((Q.ClassJob = CJC.key AND Q.ClassLevel != 0) OR (Q.ClassJob2 = CJC.key AND Q.ClassLevel2 != 0)) ");
                whereArgs.add(String.format("%%,%d,%%", questClassJob));
            }

            // The area filter is left out when the final quest list is shown, so it narrows only
            // the genre, area and journal category screens.
            if (questArea != -1 && c != ResultQuestFragment.class) {
                clauses.add("Q.Area = ?");
                whereArgs.add(String.valueOf(questArea));
            }

            if (questLvLowerBound != -1) {
                // Quest level is derived as ClassLevel plus QuestLevelOffset. A quest with
                // ClassLevel 50 and offset 2 is compared as 52, so a lower bound of 52 keeps it
                // and 53 drops it.
                clauses.add("(Q.ClassLevel + Q.QuestLevelOffset) >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(questLvLowerBound));
            }

            if (questLvUpperBound != -1) {
                clauses.add("(Q.ClassLevel + Q.QuestLevelOffset) <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(questLvUpperBound));
            }
        } else if (c == InstanceContentTypeResultFragment.class
                || c == InstanceContentVersionResultFragment.class
                || c == InstanceContentResultFragment.class) {
            if (instanceContentVersion != -1) {
                clauses.add("IC.ExVersion = ?");
                whereArgs.add(String.valueOf(instanceContentVersion));
            }

            // Both entry bounds test IC.LevelMin, so a duty is in range by its minimum entry level
            // alone.
            if (entryLvLowerBound != -1) {
                clauses.add("IC.LevelMin >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(entryLvLowerBound));
            }

            if (entryLvUpperBound != -1) {
                clauses.add("IC.LevelMin <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(entryLvUpperBound));
            }
        } else if (c == NpcRegionFragment.class
                || c == NpcAreaFragment.class
                || c == NpcFragment.class) {
            // Only the region is filtered here; npcType and npcArea add no clauses in this method.
            if (npcRegion != -1) {
                clauses.add("P.region = ?");
                whereArgs.add(String.valueOf(npcRegion));
            }
        } else if (c == AchievementCategoryFragment.class
                || c == AchievementFragment.class) {
            if (achievementPoint != -1) {
                clauses.add("A.Point >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(achievementPoint));
            }

            // Title and item rewards are tested by a nonzero column; no arg is used.
            if (rewardType == RewardType.TitleAward) {
                clauses.add("A.Title != 0");
            } else if (rewardType == RewardType.Item) {
                clauses.add("A.Item != 0");
            }
        } else if (c == RecipeFragment.class
                || c == RecipeLevelFragment.class
                || c == CraftTypeFragment.class) {
            // Recipe screens filter on both the recipe alias R and the item alias I, so the item
            // UI category and item level bounds below apply to I.
            if (craftTypeKey != -1) {
                clauses.add("R.CraftType = ?");
                whereArgs.add(String.valueOf(craftTypeKey));
            }

            if (needMeister) {
                clauses.add("R.Meister = 1");
            }
            if (itemUiCategory != -1) {
                clauses.add("I.UICategory = ?");
                whereArgs.add(String.valueOf(itemUiCategory));
            }
            if (itemLvLowerBound != -1) {
                clauses.add("I.Level >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(itemLvLowerBound));
            }
            if (itemLvUpperBound != -1) {
                clauses.add("I.Level <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(itemLvUpperBound));
            }
            // When either item level bound is set, items are also limited to those with a nonzero
            // Slot or in the bait category. That category comes from LsDefine.getString and is
            // formatted into the SQL.
            if (itemLvLowerBound != -1 || itemLvUpperBound != -1) {
                clauses.add(String.format("(I.Slot != 0 OR I.Category = %s)", LsDefine.getString("ITEM_CATEGORY_BAIT")));
            }

            // The recipe level bounds use R.levelView and are separate from the item level bounds.
            // getResultClass also uses them to go straight to RecipeFragment.
            if (recipeLvLowerBound != -1) {
                clauses.add("R.levelView >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(recipeLvLowerBound));
            }

            if (recipeLvUpperBound != -1) {
                clauses.add("R.levelView <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(recipeLvUpperBound));
            }
        } else if (c == ResultGatheringFragment.class
                || c == ResultGatheringLevelFragment.class
                || c == ResultGatheringTypeFragment.class) {
            // The gathering type, sub category and levelView bounds each add a clause only when
            // set.
            if (gatheringTypeKey != -1) {
                clauses.add("GA.GatheringType = ?");
                whereArgs.add(String.valueOf(gatheringTypeKey));
            }
            if (gatheringSubCategory != -1) {
                clauses.add("GA.GatheringSubCategory = ?");
                whereArgs.add(String.valueOf(gatheringSubCategory));
            }
            if (gatheringLvLowerBound != -1) {
                clauses.add("GA.levelView >= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(gatheringLvLowerBound));
            }
            if (gatheringLvUpperBound != -1) {
                clauses.add("GA.levelView <= CAST(? AS INTEGER)");
                whereArgs.add(String.valueOf(gatheringLvUpperBound));
            }
        }

        // The keyword index column depends on the language. For example, "en" gives "Index_en LIKE
        // ?". Each keyword adds its own clause, and an empty keywords array adds none.
        final String indexColumn = String.format("Index_%s", lang);
        final String indexClause = String.format("%s LIKE ?", indexColumn);
        for (int i = 0; i < keywords.length; i++) {
            // A keyword containing % has each % escaped with a backslash and gets an ESCAPE
            // clause, so "50%" becomes the arg "%50\%%" and matches a literal percent sign. Other
            // keywords are wrapped in % as they are, so a match anywhere in the index text counts.
            if (keywords[i].contains("%")){
                whereArgs.add("%"+keywords[i].replace("%","\\%")+"%");
                clauses.add(indexClause+" escape '\\'");
            }else {
                whereArgs.add("%" + keywords[i] + "%");
                clauses.add(indexClause);
            }
        }
    }

    /**
     * The range is inclusive on both ends, so the begin and last ids themselves count.
     * getResultClass uses this to choose between the area picker and the genre picker.
     */
    public boolean isQuestSubArea() {
        final long beginId = LsDefine.getLong("JOURNAL_CATEGORY_QUEST_SUB_AREA_BEGIN");
        final long lastId = LsDefine.getLong("JOURNAL_CATEGORY_QUEST_SUB_AREA_LAST");

        return beginId <= questCategory && questCategory <= lastId;
    }

    /**
     * Looks up the journal category for questCategory in the current language and asks
     * JournalCategoryDao whether it is a main or sub category. getResultClass checks this before
     * isQuestSubArea.
     */
    public boolean isQuestInArea(final Context context, final SQLiteDatabase db) {
        final String lang = PreferencesStore.getCurrentLang(context);
        return JournalCategoryDao.isMainOrSubCategory(JournalCategoryDao.findCategory(db, questCategory, lang));
    }

    /**
     * Short-circuits: for the Arms, Armor, Tools or Accessories kinds it returns true without a
     * query. Otherwise it looks up the category of itemUiCategory and compares it with the bait
     * category.
     */
    public boolean isEquipmentOrBait(final SQLiteDatabase db) {
        return itemKind == ItemUIKind.Arms.id
                || itemKind == ItemUIKind.Armor.id
                || itemKind == ItemUIKind.Tools.id
                || itemKind == ItemUIKind.Accessories.id
                || ItemQuery.queryCategory(db, itemUiCategory)
                == LsDefine.getLong("ITEM_CATEGORY_BAIT");
    }

    /**
     * Counts the distinct P.Key values in the quest join where G.Category equals questCategory,
     * with the category bound as an arg. A result of 0 or 1 lets getResultClass skip the area
     * picker. Each call runs a query.
     */
    public long countDistinctPlaces(Context context, SQLiteDatabase db) {
        StringBuilder foundBuf = new StringBuilder();
        foundBuf.append("SELECT COUNT(*) FROM (");
        foundBuf.append("SELECT DISTINCT P.Key FROM ");
        foundBuf.append(SqlQueries.questJoinClause()).append(" ");
        foundBuf.append("WHERE G.Category=?");
        foundBuf.append(")");
        String query = foundBuf.toString();

        return DatabaseUtils.longForQuery(db, query, new String[]{
                String.valueOf(questCategory)
        });
    }

    /**
     * Unlike isEquipmentOrBait, this queries on every call, comparing the category of
     * itemUiCategory with the bait category. getResultClass and getAvailableSortOrders both use
     * it.
     */
    public boolean isBait(final SQLiteDatabase db) {
        return ItemQuery.queryCategory(db, itemUiCategory)
                == LsDefine.getLong("ITEM_CATEGORY_BAIT");
    }

    /**
     * Same query shape as countDistinctPlaces, but it counts distinct G.Key values, so
     * getResultClass can skip the genre picker when the category holds at most one genre.
     */
    public long countDistinctGenres(Context context, SQLiteDatabase db) {
        StringBuilder foundBuf = new StringBuilder();
        foundBuf.append("SELECT COUNT(*) FROM (");
        foundBuf.append("SELECT DISTINCT G.Key FROM ");
        foundBuf.append(SqlQueries.questJoinClause()).append(" ");
        foundBuf.append("WHERE G.Category=?");
        foundBuf.append(")");
        String query = foundBuf.toString();

        return DatabaseUtils.longForQuery(db, query, new String[]{
                String.valueOf(questCategory)
        });
    }

    /**
     * Counts the distinct V.Key values in the instance content join where CT.Key equals
     * instanceContentType. getResultClass shows the version picker only when this is above 1: two
     * versions show it, and one goes straight to the list.
     */
    public long countDistinctVersions(Context context, SQLiteDatabase db)
    {
        StringBuilder foundBuf = new StringBuilder();
        foundBuf.append("SELECT COUNT(*) FROM (");
        foundBuf.append("SELECT DISTINCT V.Key FROM ");
        foundBuf.append(SqlQueries.instanceContentJoinClause()).append(" ");
        foundBuf.append("WHERE CT.Key=?");
        foundBuf.append(")");
        String query = foundBuf.toString();

        return DatabaseUtils.longForQuery(db, query, new String[]{
                String.valueOf(instanceContentType)
        });
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Walks the chosen category's steps in order and returns the first screen whose selection is
     * still unset, so filling that field and calling again moves to the next step. Item, quest and
     * instance content checks may query the database, so the answer depends on stored data as well
     * as the fields. A category not named in the switch leaves the result null.
     */
    public Class<?> getResultClass(final Context context, final SQLiteDatabase db) {
        Class<?> c = null;
        switch (category) {
            case Other:
                c = ResultTopFragment.class;
                break;
            case Item:
                // Example: with itemKind Armor, itemUiCategory set and listByLevel false, the
                // result is ResultEquipItemFragment without a query. A non-equipment kind instead
                // queries the category and gives NonEquipItemResultFragment unless that category
                // is bait.
                if (itemKind == -1) {
                    c = ResultItemKindFragment.class;
                } else if (itemUiCategory == -1) {
                    c = ResultItemCategoryFragment.class;
                } else if (listByLevel) {
                    // When listing by level, bait goes to the equipment list instead of the level
                    // screen.
                    if (isBait(db)) {
                        c = ResultEquipItemFragment.class;
                    } else {
                        c = ResultItemLevelFragment.class;
                    }
                } else {
                    if (isEquipmentOrBait(db)) {
                        c = ResultEquipItemFragment.class;
                    } else {
                        c = NonEquipItemResultFragment.class;
                    }
                }
                break;
            case Quest:
                if (questSection == -1) {
                    c = QuestSectionFragment.class;
                } else if (questCategory == -1) {
                    c = ResultJournalCategoryFragment.class;
                } else if (isQuestInArea(context, db)) {
                    // an extra selection step is shown only when more than one entry exists
                    if (isQuestSubArea()) {
                        // A chosen area, or at most one distinct place, goes straight to the quest
                        // list. The || short-circuits, so the count query is skipped once
                        // questArea is set.
                        if (questArea != -1 || countDistinctPlaces(context, db) <= 1) {
                            c = ResultQuestFragment.class;
                        } else {
                            c = ResultQuestAreaFragment.class;
                        }
                    } else {
                        if (questGenre != -1 || countDistinctGenres(context, db) <= 1) {
                            c = ResultQuestFragment.class;
                        } else {
                            c = ResultQuestGenreFragment.class;
                        }
                    }
                } else {
                    // Outside main or sub categories only the genre step applies, with the same
                    // skip when at most one genre exists.
                    if (questGenre != -1 || countDistinctGenres(context, db) <= 1) {
                        c = ResultQuestFragment.class;
                    } else {
                        c = ResultQuestGenreFragment.class;
                    }
                }
                break;
            case InstanceContent:
                if (instanceContentType == -1) {
                    c = InstanceContentTypeResultFragment.class;
                } else if (instanceContentVersion == -1
                        && 1 < countDistinctVersions(context, db)) {
                    c = InstanceContentVersionResultFragment.class;
                } else {
                    c = InstanceContentResultFragment.class;
                }
                break;
            case Npc:
                // Each NPC step needs the previous one: type, then region, then area, before
                // NpcFragment lists the NPCs.
                if (npcType == NpcType.Other) {
                    c = ResultNpcTypeFragment.class;
                } else if (npcRegion == -1) {
                    c = NpcRegionFragment.class;
                } else if (npcArea == -1) {
                    c = NpcAreaFragment.class;
                } else {
                    c = NpcFragment.class;
                }
                break;
            case Achievement:
                if (achievementKind == -1) {
                    c = AchievementKindFragment.class;
                } else if (achievementCategory == -1) {
                    c = AchievementCategoryFragment.class;
                } else {
                    c = AchievementFragment.class;
                }
                break;
            case Recipe:
                // A notebook division or any recipe level bound is enough to go straight to
                // RecipeFragment; with neither, the level picker is shown.
                if (craftTypeKey == -1) {
                    c = CraftTypeFragment.class;
                } else if (notebookDivision != -1) {
                    c = RecipeFragment.class;
                } else if (recipeLvLowerBound != -1 || recipeLvUpperBound != -1) {
                    c = RecipeFragment.class;
                } else {
                    c = RecipeLevelFragment.class;
                }
                break;
            case Gathering:
                if (gatheringTypeKey == -1) {
                    c = ResultGatheringTypeFragment.class;
                } else if (notebookDivision != -1) {
                    c = ResultGatheringFragment.class;
                } else if (listByLevel) {
                    c = ResultGatheringLevelFragment.class;
                } else {
                    c = ResultGatheringFragment.class;
                }
                break;
        }
        return c;
    }

    /**
     * Returns the sort choices for the screen getResultClass picks. Any screen not handled here
     * gets an empty array. Every name sort is offered only when the language is not "ja".
     */
    public SortOrder[] getAvailableSortOrders(final Context context, final SQLiteDatabase db) {
        SortOrder[] sortOrders = new SortOrder[]{};
        final String lang = PreferencesStore.getCurrentLang(context);

        final Class<?> c = getResultClass(context, db);
        if (c == NonEquipItemResultFragment.class) {
            // Outside "ja", a meal UI category whose item category is food gets name and item
            // level sorts.
            if (!lang.equals("ja")) {
                if (itemUiCategory == LsDefine.getLong("ITEM_UICATEGORY_MEAL")
                        && ItemQuery.queryCategory(db, itemUiCategory)
                        == LsDefine.getLong("ITEM_CATEGORY_FOOD")) {
                    sortOrders = new SortOrder[]{
                            SortOrder.Default,
                            SortOrder.NameAsc,
                            SortOrder.NameDesc,
                            SortOrder.ItemLevelDesc,
                            SortOrder.ItemLevelAsc,
                    };
                }

                // A length of 0 here means the meal-and-food test failed, so the name-only list is
                // used.
                if (sortOrders.length == 0) {
                    sortOrders = new SortOrder[]{
                            SortOrder.Default,
                            SortOrder.NameAsc,
                            SortOrder.NameDesc,
                    };
                }
            } else {
                // In "ja", only the meal-and-food case has choices; other non-equipment categories
                // return the empty array.
                if (itemUiCategory == LsDefine.getLong("ITEM_UICATEGORY_MEAL") &&
                        ItemQuery.queryCategory(db, itemUiCategory) == LsDefine.getLong("ITEM_CATEGORY_FOOD")) {
                     sortOrders = new SortOrder[]{
                            SortOrder.Default,
                            SortOrder.ItemLevelDesc,
                            SortOrder.ItemLevelAsc,
                    };
                }
            }
        } else if (c == ResultQuestFragment.class) {
            sortOrders = new SortOrder[]{
                    SortOrder.Default,
                    SortOrder.LevelDesc,
                    SortOrder.LevelAsc,
            };
        } else if (c == NpcFragment.class) {
            // In "ja", NPC lists get no sort choices.
            if (!lang.equals("ja")) {
                sortOrders = new SortOrder[]{
                        SortOrder.Default,
                        SortOrder.NameAsc,
                        SortOrder.NameDesc,
                };
            }
        } else if (c == ResultEquipItemFragment.class) {
            // Bait lists offer only name sorts, and none in "ja". Other equipment gets item and
            // equip level sorts, plus name sorts outside "ja".
            if (isBait(db)) {
                if (!lang.equals("ja")) {
                    sortOrders = new SortOrder[]{
                            SortOrder.Default,
                            SortOrder.NameAsc,
                            SortOrder.NameDesc,
                    };
                }
            } else {
            if (lang.equals("ja")) {
                sortOrders = new SortOrder[]{
                        SortOrder.Default,
                        SortOrder.ItemLevelDesc,
                        SortOrder.ItemLevelAsc,
                        SortOrder.EquipLevelDesc,
                        SortOrder.EquipLevelAsc
                };
            } else {
                sortOrders = new SortOrder[]{
                        SortOrder.Default,
                        SortOrder.NameAsc,
                        SortOrder.NameDesc,
                        SortOrder.ItemLevelDesc,
                        SortOrder.ItemLevelAsc,
                        SortOrder.EquipLevelDesc,
                        SortOrder.EquipLevelAsc,
                };
            }
            }
        } else if (c == AchievementFragment.class) {
            sortOrders = new SortOrder[]{
                    SortOrder.Default,
                    SortOrder.PointDesc,
                    SortOrder.PointAsc
            };
        } else if (c == RecipeFragment.class) {
            sortOrders = new SortOrder[]{
                    SortOrder.Default,
                    SortOrder.RecipeLevelDesc,
                    SortOrder.RecipeLevelAsc
            };
        } else if( c == InstanceContentResultFragment.class ) {
            sortOrders = new SortOrder[] {
                    SortOrder.Default,
                    SortOrder.InstanceContentEntryLevelDesc,
                    SortOrder.InstanceContentEntryLevelAsc,
                    SortOrder.InstanceContentItemLevelDesc,
                    SortOrder.InstanceContentItemLevelAsc,
            };
        } else if( c == ResultGatheringFragment.class ) {
            sortOrders = new SortOrder[] {
                    SortOrder.Default,
                    SortOrder.GatheringLevelDesc,
                    SortOrder.GatheringLevelAsc
            };
        }

        return sortOrders;
    }

    /**
     * Formats the filter fields on one line using the default locale, with keywords joined by
     * commas through StringUtil.joinWith.
     */
    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
                "{" +
                        "keywords=%s " +
                        "search_category=%s " +
                        "item_kind=%d " +
                        "item_ui_category=%d " +
                        "quest_section=%d " +
                        "quest_category=%d " +
                        "quest_genre=%d " +
                        "quest_area=%d " +
                        "npc_type=%s " +
                        "npc_region=%d " +
                        "npc_area=%d " +
                        "achievement_kind=%d " +
                        "achievement_category=%d " +
                        "craft_type_key=%d " +
                        "need_meister=%b " +
                        "notebook_division=%d " +
                        "instance_content_type=%d " +
                        "instance_content_version=%d " +
                        "gathering_type_key=%d " +
                        "list_by_level=%b " +
                        "item_classjob=%d " +
                        "quest_classjob=%d " +
                        "level_type=%s " +
                        "item_lv_lower_bound=%d " +
                        "item_lv_upper_bound=%d " +
                        "equip_lv_lower_bound=%d " +
                        "equip_lv_upper_bound=%d " +
                        "quest_lv_lower_bound=%d " +
                        "quest_lv_upper_bound=%d " +
                        "entry_lv_lower_bound=%d " +
                        "entry_lv_upper_bound=%d " +
                        "recipe_lv_lower_bound=%d " +
                        "recipe_lv_upper_bound=%d " +
                        "gathering_lv_lower_bound=%d " +
                        "gathering_lv_upper_bound=%d " +
                        "item_rarity=%d " +
                        "basic_perf_type=%s " +
                        "basic_perf_value=%d " +
                        "item_is_hq=%b " +
                        "achievement_point=%d " +
                        "reward_type=%s " +
                        "sort_order=%s",
                StringUtil.joinWith(keywords, ","),
                category,
                itemKind,
                itemUiCategory,
                questSection,
                questCategory,
                questGenre,
                questArea,
                npcType,
                npcRegion,
                npcArea,
                achievementKind,
                achievementCategory,
                craftTypeKey,
                needMeister,
                notebookDivision,
                instanceContentType,
                instanceContentVersion,
                gatheringTypeKey,
                listByLevel,
                itemClassJob,
                questClassJob,
                levelType,
                itemLvLowerBound,
                itemLvUpperBound,
                equipLvLowerBound,
                equipLvUpperBound,
                questLvLowerBound,
                questLvUpperBound,
                entryLvLowerBound,
                entryLvUpperBound,
                recipeLvLowerBound,
                recipeLvUpperBound,
                gatheringLvLowerBound,
                gatheringLvUpperBound,
                itemRarity,
                basicPerformanceType,
                basicPerformanceValue,
                itemIsHq,
                achievementPoint,
                rewardType,
                sortOrder);
    }

    /**
     * Writes the fields in the fixed order that the Parcel constructor reads back. Booleans are
     * written as 1 or 0 and enums as their id. keywords goes through writeStringArray to match
     * createStringArray on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(keywords);
        dest.writeInt(category.id);
        dest.writeLong(itemKind);
        dest.writeLong(itemUiCategory);
        dest.writeLong(questSection);
        dest.writeLong(questCategory);
        dest.writeLong(questGenre);
        dest.writeLong(questArea);
        dest.writeInt(npcType.id);
        dest.writeLong(npcRegion);
        dest.writeLong(npcArea);
        dest.writeLong(achievementKind);
        dest.writeLong(achievementCategory);
        dest.writeLong(craftTypeKey);
        dest.writeInt(needMeister ? 1 : 0);
        dest.writeLong(notebookDivision);
        dest.writeLong(instanceContentType);
        dest.writeLong(instanceContentVersion);
        dest.writeLong(gatheringTypeKey);
        dest.writeLong(gatheringSubCategory);
        dest.writeInt(listByLevel ? 1 : 0);
        dest.writeLong(itemClassJob);
        dest.writeLong(questClassJob);
        dest.writeInt(levelType.id);
        dest.writeInt(itemLvLowerBound);
        dest.writeInt(itemLvUpperBound);
        dest.writeInt(equipLvLowerBound);
        dest.writeInt(equipLvUpperBound);
        dest.writeInt(questLvLowerBound);
        dest.writeInt(questLvUpperBound);
        dest.writeInt(entryLvLowerBound);
        dest.writeInt(entryLvUpperBound);
        dest.writeInt(recipeLvLowerBound);
        dest.writeInt(recipeLvUpperBound);
        dest.writeInt(gatheringLvLowerBound);
        dest.writeInt(gatheringLvUpperBound);
        dest.writeLong(itemRarity);
        dest.writeInt(basicPerformanceType.id);
        dest.writeInt(basicPerformanceValue);
        dest.writeInt(itemIsHq ? 1 : 0);
        dest.writeInt(achievementPoint);
        dest.writeInt(rewardType.id);
        dest.writeInt(sortOrder.id);
    }

    /**
     * Android rebuilds instances through this field, which hands off to the private Parcel
     * constructor. newArray only allocates an array of nulls.
     */
    public final static Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel source) {
            return new SearchParams(source);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
