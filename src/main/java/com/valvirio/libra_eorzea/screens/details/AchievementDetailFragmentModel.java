/*
 * Loads one achievement and its related records from SQLite for the detail screen, in the current
 * language from PreferencesStore. The constructor runs the lookups in order: achievement, parsed
 * data, category, kind, reward item and title. It stops early when the achievement, category or
 * kind is not found, leaving the fields after it null. The getters supply text for the fragment's
 * fixed views, while buildQuestRows and buildAchievementRows turn the condition lists in the
 * parsed data into ListCell rows for the DATA section.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.tables.TitleRow;
import com.valvirio.libra_eorzea.models.db.tables.TitleTable;
import com.valvirio.libra_eorzea.models.db.achievement.Achievement;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementCategory;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementCategoryQuery;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementDao;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementKind;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementKindQuery;
import com.valvirio.libra_eorzea.models.db.achievement.json.AchievementData;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.quest.QuestDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestRecord;

import java.util.ArrayList;
import java.util.List;

public class AchievementDetailFragmentModel {
    
    /**
     * One row of the DATA list. Only Quest and Achievement cells set id, title and summary; header
     * and condition cells carry only their kind.
     */
    class ListCell {
        ListCellKind kind;
        long id;
        String title;
        String summary;
    }
    
    /**
     * Display order comes from the order in which the build methods add cells, not from the order
     * of these constants.
     */
    enum ListCellKind {
        QuestHeader,
        Quest,
        QuestConditionText,
        AchievementHeader,
        Achievement,
        AchievementConditionText
    }
    
    private SQLiteDatabase database;
    private String language;
    private Achievement achievement;
    private AchievementData achievementData;
    private AchievementCategory category;
    private AchievementKind kind;
    private Item item;
    private TitleRow title;
    
    /**
     * Each lookup depends on the one before it: the category uses achievement.category and the
     * kind uses category.kind. Item and title are looked up last and may be null, which hasItem
     * and hasTitle report.
     */
    public AchievementDetailFragmentModel(Context context, SQLiteDatabase database, long key) {
        this.database = database;
        language = PreferencesStore.getCurrentLang(context);
        achievement = AchievementDao.getAchievement(database, key, language);
        if (null == achievement) {
            Log2.debug("AchievementDetailFragmentModel", "Achievement not found.");
            return;
        }
        achievementData = AchievementDao.parseAchievementData(database, achievement.data, language);
        category = AchievementCategoryQuery.getAchievementCategory(database, achievement.category, language);
        if (null == category) {
            Log2.debug("AchievementDetailFragmentModel", "AchievementCategory not found.");
            return;
        }
        kind = AchievementKindQuery.getAchievementKind(database, category.kind, language);
        if (null == kind) {
            Log2.debug("AchievementDetailFragmentModel", "AchievementKind not found.");
            return;
        }
        item = ItemQuery.queryItem(database, achievement.item, language);
        title = TitleTable.findByKey(database, achievement.title, language);
    }
    
    public String getCategoryName() {
        return category.name;
    }
    
    public String getKindName() {
        return kind.name;
    }
    
    public String getAchievementName() {
        return achievement.name;
    }
    
    /**
     * The point count as decimal text, so 10 becomes "10".
     */
    public String getPointText() {
        return Long.toString(achievement.point);
    }
    
    public String getHelpText() {
        return achievement.help;
    }
    
    public boolean hasTitle() {
        return null != title;
    }
    
    /**
     * Reads title, so call it only after hasTitle returned true; the two strings are compared by
     * content.
     */
    public boolean isTitleUniform() {
        return title.male.equals(title.female);
    }
    
    public String getMaleTitle() {
        return title.male;
    }
    
    public String getFemaleTitle() {
        return title.female;
    }
    
    public boolean hasItem() {
        return null != item;
    }
    
    public Item getItem() {
        return item;
    }
    
    /**
     * Achievements of the legacy kind get an empty list. Otherwise the quest keys are copied into
     * a primitive array for QuestDao. If any quests are found, the list gets a header, one row per
     * quest with its place name as summary, and a condition row only when two or more were found.
     * Example: three keys all found give five cells, and a single quest found gives two.
     */
    public List<ListCell> buildQuestRows() {
        final ArrayList<ListCell> cells = new ArrayList<ListCell>();
        if (kind.key != LsDefine.getLong("ACHIEVEMENT_KIND_LEGACY")) {
            List<Long> questKeys = achievementData.condition_quest.Quests;
            long[] keys = new long[questKeys.size()];
            for (int i = 0; i < keys.length; ++i) {
                keys[i] = questKeys.get(i);
            }
            final ArrayList<QuestRecord> quests = QuestDao.findQuestsByKeys(database, keys, language);
            if (! quests.isEmpty()) {
                final ListCell header = new ListCell();
                header.kind = ListCellKind.QuestHeader;
                cells.add(header);
                for (QuestRecord quest : quests) {
                    final ListCell cell = new ListCell();
                    final String place = PlaceNameQuery.getName(database, quest.placeName, language);
                    cell.kind = ListCellKind.Quest;
                    cell.id = quest.key;
                    cell.title = quest.name;
                    cell.summary = place;
                    cells.add(cell);
                }
                if (1 < quests.size()) {
                    ListCell cond = new ListCell();
                    cond.kind = ListCellKind.QuestConditionText;
                    cells.add(cond);
                }
            }
        }
        return cells;
    }
    
    /**
     * The fragment reads this to pick the AND or OR wording of the quest condition row.
     */
    public String getConditionOperator() {
        return achievementData.condition_quest.Operator;
    }
    
    /**
     * Works like buildQuestRows for prerequisite achievements, except that the summary is the
     * point count formatted with a localized pattern. If nothing matches, the list is empty and
     * has no header.
     */
    public List<ListCell> buildAchievementRows() {
        final ArrayList<ListCell> cells = new ArrayList<ListCell>();
        if (kind.key != LsDefine.getLong("ACHIEVEMENT_KIND_LEGACY")) {
            List<Long> achievementKeys = achievementData.condition_achievement;
            long[] keys = new long[achievementKeys.size()];
            for (int i = 0; i < keys.length; ++i) {
                keys[i] = achievementKeys.get(i);
            }
            final ArrayList<Achievement> achievements = AchievementDao.getAchievementList(database, keys, language);
            if (! achievements.isEmpty()) {
                final ListCell header = new ListCell();
                header.kind = ListCellKind.AchievementHeader;
                cells.add(header);
                for (Achievement a : achievements) {
                    final ListCell cell = new ListCell();
                    cell.kind = ListCellKind.Achievement;
                    cell.id = a.key;
                    cell.title = a.name;
                    cell.summary = String.format(Utility.getStringByKey("db_achievementspoint2"), a.point);
                    cells.add(cell);
                }
                if (1 < achievements.size()) {
                    ListCell cond = new ListCell();
                    cond.kind = ListCellKind.AchievementConditionText;
                    cells.add(cond);
                }
            }
        }
        return cells;
    }
    
    /**
     * Passed to the comment callback when the comment row is tapped.
     */
    public String getPath() {
        return achievement.path;
    }
}
