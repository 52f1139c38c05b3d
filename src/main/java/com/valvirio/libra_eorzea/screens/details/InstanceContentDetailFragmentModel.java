/*
 * Loads one instance-content row and its parsed JSON payload from a SQLite database, then turns
 * them into display strings and list rows for a detail screen. The constructor does all the
 * lookups. Type-specific reward data (colosseum, guild order, frontline, maneuvers) is fetched
 * only when the row's type matches, so each matching getter depends on the corresponding is* check
 * being true. Text getters combine row columns with localized format strings looked up by key
 * through Utility.getStringByKey. getBossRewards and getTreasureList build flat lists of ListCell
 * rows tagged with a ListCellKind, and reward items get their item and questName filled in while
 * those lists are built.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.TomestoneQuery;
import com.valvirio.libra_eorzea.models.db.Tomestone;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryTable;
import com.valvirio.libra_eorzea.models.db.instance_content.ColosseumData;
import com.valvirio.libra_eorzea.models.db.instance_content.ColosseumDao;
import com.valvirio.libra_eorzea.models.db.instance_content.ContentRouletteDao;
import com.valvirio.libra_eorzea.models.db.instance_content.FrontlineData;
import com.valvirio.libra_eorzea.models.db.instance_content.FrontlineDao;
import com.valvirio.libra_eorzea.models.db.instance_content.GuildOrderData;
import com.valvirio.libra_eorzea.models.db.instance_content.GuildOrderDao;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentTypeDao;
import com.valvirio.libra_eorzea.models.db.instance_content.ManeuversRewardDao;
import com.valvirio.libra_eorzea.models.db.instance_content.ManeuversRewardData;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentData;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataBoss;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataRewardItem;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRow;
import com.valvirio.libra_eorzea.models.db.quest.QuestDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestRecord;
import com.valvirio.libra_eorzea.models.db.quest.QuestWebExDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstanceContentDetailFragmentModel {
    /**
     * Tags each ListCell so the renderer knows which fields it uses. BNpc uses npcId, text and
     * highlighted. AllaganTomeStone uses the three tomestone counts. TreasureBox uses index,
     * iconId and text. RewardItem and RewardItemComment use rewardItem. Comment uses text.
     * DefeatRewardHeader carries no data.
     */
    enum ListCellKind {
        BNpc,
        DefeatRewardHeader,
        AllaganTomeStone,
        RewardItem,
        RewardItemComment,
        TreasureBox,
        Comment
    }

    /**
     * Mutable row record; fields its kind does not use keep Java defaults (null, 0, false). As a
     * non-static inner class, each instance holds a reference to the enclosing model.
     */
    class ListCell {
        ListCellKind type;
        String text;
        boolean highlighted;
        long npcId;
        long tomestoneA;
        long tomestoneB;
        long tomestoneC;

        int iconId;
        /**
         * Zero-based position within the treasure list that produced this cell; the visible label
         * shows index + 1.
         */
        int index;

        InstanceContentDataRewardItem rewardItem;
    }


    private Context context;
    private SQLiteDatabase database;

    private String language;

    /**
     * contentRow holds the flat columns used by the text getters; contentJson supplies the
     * MiddleBoss list, the final Boss and the Map list.
     */
    private InstanceContent contentRow;
    private InstanceContentData contentJson;

    private ColosseumData colosseum;

    private GuildOrderData guildOrder;

    private FrontlineData frontline;

    /**
     * Each tomestone may be null if its lookup finds nothing; the text and icon getters return an
     * empty string in that case.
     */
    private Tomestone tomestone00;
    private Tomestone tomestone01;
    private Tomestone tomestone02;
    /**
     * Either the row's custom detail text or the looked-up place name, chosen in the constructor.
     */
    private String detailText;
    private String rouletteName;

    private ManeuversRewardData maneuvers;



    public InstanceContentDetailFragmentModel(Context context, SQLiteDatabase db, long contentKey) {
        this.context = context;
        this.database = db;

        this.language = PreferencesStore.getCurrentLang(context);

        // Every later call dereferences contentRow and contentJson without a null check, so
        // contentKey must resolve to a row.
        this.contentRow = InstanceContentDao.findInstanceContent(db, contentKey, this.language);
        // The JSON payload comes from the row's data column, so the row lookup must succeed first.
        this.contentJson = InstanceContentDao.parseInstanceContent(db, this.contentRow.data, this.language);

        // Each type-specific field stays null unless its type check matches, so getters such as
        // getColosseumFirstValue must only be called when the same check holds.
        if (this.isColosseum()) {
            this.colosseum = ColosseumDao.findColosseum(db, this.contentRow.colosseumKey, this.language);
        }
        if (this.isGuildOrder()) {
            // The guild order key is the row id minus the INSTANCECONTENT_ID_GUILDORDER_DUMMY
            // offset, so an id equal to that offset plus 3 looks up guild order 3.
            this.guildOrder = GuildOrderDao.findGuildOrder(db, this.contentRow.id - LsDefine.getLong("INSTANCECONTENT_ID_GUILDORDER_DUMMY"), this.language);
        }
        if (this.isFrontline()) {
            // Only the content whose id equals FRONTLINE04_ID_1 uses the FRONTLINE04 reward key;
            // every other frontline uses FRONTLINE01_REWARDKEY_1.
            this.frontline = FrontlineDao.findFrontline(db, LsDefine.getLong("FRONTLINE04_ID_1") == this.contentRow.id ? LsDefine.getLong("FRONTLINE04_REWARDKEY_1") : LsDefine.getLong("FRONTLINE01_REWARDKEY_1"), this.contentRow.id, this.language);
        }
        if (this.isManeuvers()) {
            this.maneuvers = ManeuversRewardDao.findManeuversReward(db, LsDefine.getLong("MANEUVERS_ID_REWARDKEY_1"), this.contentRow.id, this.language);
        }
        // Only a value of exactly 1 selects the custom text; any other value falls back to the
        // place name for placeNameKey.
        if (1 == this.contentRow.useCustomDetail) {
            this.detailText = this.contentRow.customDetailText;
        } else {
            this.detailText = PlaceNameQuery.getName(db, this.contentRow.placeNameKey, this.language);
        }
        // Looked up for every content type; a null result is what makes hasRouletteName return
        // false.
        this.rouletteName = ContentRouletteDao.getRouletteName(db, this.contentRow.rouletteId, this.language);

        // All three tomestones are loaded regardless of content type, because boss reward rows may
        // show any of them.
        this.tomestone00 = TomestoneQuery.getByKey(db, LsDefine.getLong("LDS_ALLAGAN_TOMESTONE_00"), this.language);
        this.tomestone01 = TomestoneQuery.getByKey(db, LsDefine.getLong("LDS_ALLAGAN_TOMESTONE_01"), this.language);
        this.tomestone02 = TomestoneQuery.getByKey(db, LsDefine.getLong("LDS_ALLAGAN_TOMESTONE_02"), this.language);
    }

    /**
     * Formats with %d and no grouping separators, so 24 becomes "24". It is used to pass counts as
     * strings into the party format strings.
     */
    private String formatNumber(long value) {
        return String.format("%d", value);
    }

    /**
     * 報酬アイテムリストを作成する
     */
    private void addRewardItems(ArrayList<ListCell> list, List<InstanceContentDataRewardItem> rewardItems) {
        // Groups reward items by quest name and two flags, then emits each group's items followed
        // by one comment row. Groups appear in the order their first member was seen.
        ArrayList<InstanceContentDataRewardItem> group;
        ArrayList<ArrayList<InstanceContentDataRewardItem>> grouped = new ArrayList<>();
        Map<String, ArrayList<InstanceContentDataRewardItem>> pair = new HashMap<>();
        for (InstanceContentDataRewardItem rewardItem : rewardItems) {
            // An item id of 0 skips the item lookup and keeps the entry. A non-zero id with no
            // matching item drops the entry entirely, so it is never grouped or shown.
            if (0L != rewardItem.Item) {
                rewardItem.item = ItemQuery.queryItem(this.database, rewardItem.Item, this.language);
                if (null == rewardItem.item) {
                    continue;
                }
            }
            // The quest name comes from the quest table; when no quest record exists, the web-ex
            // text for the same id is used instead, and that may itself be null.
            if (0L != rewardItem.Quest) {
                QuestRecord quest = QuestDao.findQuest(this.database, rewardItem.Quest, this.language);
                if (null == quest) {
                    rewardItem.questName = QuestWebExDao.findWebExText(this.database, rewardItem.Quest, this.language);
                } else {
                    rewardItem.questName = quest.name;
                }
            }
            // The key joins the quest name (empty when absent) with has_rate_condition and
            // is_week_restriction_one. A quest named Foo with flags 1 and 0 gives "Foo:1:0", and
            // an item without a quest or flags gives ":0:0".
            String key = String.format("%s:%d:%d",
                    null != rewardItem.questName ? rewardItem.questName : "",
                    rewardItem.has_rate_condition,
                    rewardItem.is_week_restriction_one);
            // The HashMap only finds a key's existing group; the separate grouped list keeps
            // first-seen order, which the HashMap would not preserve.
            if (pair.containsKey(key)) {
                group = pair.get(key);
                group.add(rewardItem);
            } else {
                group = new ArrayList<>();
                group.add(rewardItem);
                grouped.add(group);

                pair.put(key, group);
            }
        }
        // Items A(key k1), B(k2), C(k1) come out as A, C, comment(A), B, comment(B). Each comment
        // row refers to its group's first item, so the shared conditions are shown once per group.
        for (ArrayList<InstanceContentDataRewardItem> grp : grouped) {
            for (InstanceContentDataRewardItem rewardItem : grp) {
                ListCell cell;
                cell = new ListCell();
                cell.type = ListCellKind.RewardItem;
                cell.rewardItem = rewardItem;
                list.add(cell);
            }
            ListCell cell = new ListCell();
            cell.type = ListCellKind.RewardItemComment;
            cell.rewardItem = grp.get(0);
            list.add(cell);
        }
    }

    /**
     * ロールの人数による編成の変化を組み立てる
     * 1人ロールと2人以上ロールに対応。
     * 近距離ロールの有無に対応。
     */
    private String buildRoleText() {
        //ロールの人数の処理
        String format;
        // The multiple-role key is used only when the count is above 1, so counts of 0 and 1 both
        // use the single wording.
        String strTank1 = String.format(Utility.getStringByKey(1 < this.contentRow.tankCount ? "db_roll_tank_multiple" : "db_roll_tank_single"), this.contentRow.tankCount);
        String strHealer1 = String.format(Utility.getStringByKey(1 < this.contentRow.healerCount ? "db_roll_healer_multiple" : "db_roll_healer_single"), this.contentRow.healerCount);
        // With dpsSplit set, melee and ranged counts appear separately in the four-argument
        // db_content_player_05 format. Otherwise they are summed, so 2 melee and 2 ranged give one
        // DPS count of 4 in db_content_player_04.
        if (0L != this.contentRow.dpsSplit) {
            String strDPS2 = String.format(Utility.getStringByKey("db_roll_Melee_DPS"), this.contentRow.meleeDpsCount);
            String strRangeDPS2 =String.format(Utility.getStringByKey("db_roll_Range_DPS"), this.contentRow.rangedDpsCount);
            format = String.format(Utility.getStringByKey("db_content_player_05"), strTank1, strHealer1, strDPS2, strRangeDPS2);
        } else {
            String strDPS2 = String.format(Utility.getStringByKey("db_roll_DPS"), this.contentRow.meleeDpsCount + this.contentRow.rangedDpsCount);
            format = String.format(Utility.getStringByKey("db_content_player_04"), strTank1, strHealer1, strDPS2);
        }
        return format;
    }

    //アライアンスマッチか？
    private boolean isAllianceMatch() {
        // Requires the alliance flag plus exactly 3 parties of 8 members; any other party layout
        // is not an alliance match.
        return 0L != this.contentRow.allianceFlag && 3L == this.contentRow.partyCount && 8L == this.contentRow.memberCount;
    }

    //フリーロールか？
    private boolean isFreeRole() {
        // partyFinderFlag must be exactly 1, and finderCondition must equal the FREE constant.
        return (1L == this.contentRow.partyFinderFlag) && (this.contentRow.finderCondition == LsDefine.getLong("FINDERPARTYCONDITION_FREE"));
    }
    //フルのパーティのみ可能かどうか
    private boolean isFullMemberRole() {
        return (1L == this.contentRow.partyFinderFlag) && (this.contentRow.finderCondition == LsDefine.getLong("FINDERPARTYCONDITION_FULL_MEMBER"));
    }

    /**
     * Maps a flat boss index onto the JSON. With 2 middle bosses, indices 0 and 1 return middle
     * bosses, 2 returns the final Boss and 3 returns null.
     */
    private InstanceContentDataBoss getBoss(int bossIndex) {
        if (bossIndex < this.contentJson.MiddleBoss.size()) {
            return this.contentJson.MiddleBoss.get(bossIndex);
        } else if (bossIndex == this.contentJson.MiddleBoss.size()) {
            return this.contentJson.Boss;
        } else {
            return null;
        }
    }


    /**
     * Reads the maneuvers reward, which is loaded only when isManeuvers is true.
     */
    public long getManeuversSecondValue() {
        return this.maneuvers.winPvPToken;
    }


    public long getManeuversThirdValue() {
        return this.maneuvers.losePvPExp;
    }


    public long getManeuversFourthValue() {
        return this.maneuvers.losePvPToken;
    }


    public boolean isGuildOrder() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_GUILD_ORDER");
    }


    /**
     * Reads the guild order, which is loaded only when isGuildOrder is true.
     */
    public long getGuildOrderFirstBase() {
        return this.guildOrder.exp00;
    }


    public long getGuildOrderSecondBase() {
        return this.guildOrder.gil00;
    }


    /**
     * Returns the gain from the first to the second experience value: exp00 of 100 and exp01 of
     * 150 give 50, and a smaller exp01 gives a negative result.
     */
    public long getGuildOrderFirstDifference() {
        return this.guildOrder.exp01 - this.guildOrder.exp00;
    }


    public long getGuildOrderSecondDifference() {
        return this.guildOrder.gil01 - this.guildOrder.gil00;
    }


    public boolean hasDetailText() {
        // A null or empty detail text both count as absent.
        return this.detailText != null && !this.detailText.isEmpty();
    }


    public String getDetailText() {
        return this.detailText;
    }


    public String getTimeLimitText() {
        return String.format(Utility.getStringByKey("db_contents_detail_timelimit"), this.contentRow.timeLimit);
    }


    public boolean isSoloOnly() {
        return 1L == this.contentRow.soloOnly;
    }


    /**
     * True when either koeru column is non-zero.
     */
    public boolean hasKoeruReward() {
        return 0L != this.contentRow.koeruUsually || 0L != this.contentRow.koeruAnnihilation;
    }


    public String getKoeruLabel() {
        // When both columns are set, the usually label wins over the annihilation label.
        return 0L != this.contentRow.koeruUsually ?
                Utility.getStringByKey("db_instancecontents_koeru_usually") :
                Utility.getStringByKey("db_instancecontents_koeru_annihilation");
    }

    /**
     * ルーレット名があるか？
     */
    public boolean hasRouletteName() {
        // Only null counts as no roulette name, so an empty roulette name still shows one, unlike
        // hasDetailText.
        return this.rouletteName != null;
    }

    /**
     * ルーレット名を取得
     */
    public String getRouletteName() {
        return this.rouletteName;
    }


    /**
     * Checks are ordered and the first match wins. PvP team and job-match content return a single
     * fixed string before any composition text is built.
     */
    public String getPartyText() {
        // 対人チーム戦
        if (this.isPvpTeam()) {
            return Utility.getStringByKey("db_content_pvpteam_4");
        }
        // ロール自由
        if (1L == this.contentRow.jobMatch) {
            return Utility.getStringByKey("db_content_player_S_jobmatch");
        }
        String player_text;

        // 構成：レイド
        if (0L != this.contentRow.allianceFlag && this.isRaid()) {
            player_text = String.format(
                    Utility.getStringByKey("db_content_player_A_raid"),
                    this.formatNumber(this.contentRow.memberCount),
                    this.contentRow.tankCount,
                    this.contentRow.healerCount,
                    this.contentRow.meleeDpsCount + this.contentRow.rangedDpsCount,
                    this.formatNumber(this.contentRow.partyCount));
            // Adds the small-party note on a new line only for alliance raids that allow
            // small-party matching.
            if (this.isSmallPartyMatch()) {
                player_text += "\n" + Utility.getStringByKey("db_content_alliance_smallpartymatch");
            }
        }
        // 構成：フロントライン
        else if (0L != this.contentRow.allianceFlag && this.isFrontline()) {
            player_text = String.format(Utility.getStringByKey("db_content_player_A3_frontline"), this.formatNumber(this.contentRow.memberCount));
        }
        // 構成：戦技教導
        else if (0L != this.contentRow.allianceFlag && this.isManeuvers()) {
            player_text = String.format(Utility.getStringByKey("db_content_player_R_maneuvers"), this.formatNumber(this.contentRow.memberCount));
        }
        //　構成：パーティ（全ジョブ)
        else if (0L == this.contentRow.allianceFlag && (LsDefine.getLong("FINDERPARTYCONDITION_FULL_MEMBER")) == this.contentRow.finderCondition && 1L == this.contentRow.partyFinderFlag) {
            player_text = String.format(Utility.getStringByKey("db_content_player_B"), this.formatNumber(this.contentRow.memberCount));
        }
        // 構成：パーティ (ロール固定)
        else if (0L != this.contentRow.dpsSplit) {
            long partySize;
            // A full-member condition uses memberCount here even when partyFinderFlag is not 1,
            // because that case missed the branch above.
            if ((LsDefine.getLong("FINDERPARTYCONDITION_FULL_MEMBER")) == this.contentRow.finderCondition) {
                partySize = this.contentRow.memberCount;
                player_text = String.format(Utility.getStringByKey("db_content_player_C_1"), this.formatNumber(partySize));
            } else {
                // FREE uses memberCount and SET_UP_TO_LIMIT uses memberLimit. Any other condition
                // leaves partySize at 0, which is then formatted as "0".
                partySize = 0;
                if ((LsDefine.getLong("FINDERPARTYCONDITION_FREE")) == this.contentRow.finderCondition) {
                    partySize = this.contentRow.memberCount;
                } else if ((LsDefine.getLong("FINDERPARTYCONDITION_SET_UP_TO_LIMIT")) == this.contentRow.finderCondition) {
                    partySize = this.contentRow.memberLimit;
                }
                // A party size of 1 returns the solo string at once, without the role text
                // appended below.
                if (1L == partySize) {
                    return Utility.getStringByKey("db_content_player_C_not1_1");
                } else {
                    player_text = String.format(Utility.getStringByKey("db_content_player_C_not1"), this.formatNumber(partySize));
                }
            }
            // ロールを追加
            player_text += this.buildRoleText();
        }
        // 構成：パーティ (ロール制限なし）※パーティの人数のみ表記
        else if (0L == this.contentRow.tankCount
                && 0L == this.contentRow.healerCount
                && 0L == this.contentRow.meleeDpsCount
                && 0L == this.contentRow.rangedDpsCount) {
            // When every role count is 0, only memberLimit is shown, not memberCount.
            player_text = String.format(Utility.getStringByKey("db_content_player_E"), this.formatNumber(this.contentRow.memberLimit));
        }
        // 構成：パーティ (ロール推奨）
        else {
            // In the fallback case roles are only recommended; it shows memberCount followed by
            // the role breakdown from buildRoleText.
            player_text = String.format(Utility.getStringByKey("db_content_player_D"), this.formatNumber(this.contentRow.memberCount));
            // ロールを追加
            player_text += this.buildRoleText();
        }
        return player_text;
    }


    public boolean isAllianceRaid() {
        // Uses the same condition as the raid branch of getPartyText.
        return 0L != this.contentRow.allianceFlag && this.isRaid();
    }


    public boolean isHighlighted() {
        return 1L == this.contentRow.highlighted;
    }


    public boolean isFreeRoleType() {
        // True for exactly the cases that getFinderLabel can label.
        return this.isAllianceMatch() || this.isFreeRole() || this.isFullMemberRole();
    }


    public boolean hasExtraCondition() {
        return 0L != this.contentRow.extraCondition;
    }


    public String getFinderLabel() {
        // The checks follow the same order as isFreeRoleType. Call this only when that returns
        // true, because otherwise no key is chosen.
        String key = "";
        if (this.isAllianceMatch()) {
            key = "db_content_alliance_match";
        } else if (this.isFreeRole()) {
            key = "db_content_freeroll";
        } else if (this.isFullMemberRole()) {
            key = "db_content_freeroll2";
        }

        return Utility.getStringByKey(key);
    }


    public String getClassLabel() {
        ClassJobCategoryRow cjcRow;
        // The content's own category is used unless the content is job-matched or the category is
        // 0; in those cases the CLASS_JOB_CATEGORY_BATTLE category is used instead.
        if (1L != this.contentRow.jobMatch && 0L != this.contentRow.classJobCategory) {
            cjcRow = ClassJobCategoryTable.findByKey(this.database, this.contentRow.classJobCategory, this.language);
        } else {
            cjcRow = ClassJobCategoryTable.findByKey(this.database, LsDefine.getLong("CLASS_JOB_CATEGORY_BATTLE"), this.language);
        }
        boolean jobFixed = 1L == this.contentRow.jobMatch;
        // A missing category row puts an empty name into the format rather than failing.
        return jobFixed ?
                String.format(Utility.getStringByKey("db_content_class_S_jobmatch"), cjcRow != null ? cjcRow.name : "") :
                String.format(Utility.getStringByKey("db_content_class"), cjcRow != null ? cjcRow.name : "");
    }


    public String getLevelText() {
        String strLevel;

        // コロッセオ、フロントライン、戦技教導は通常の条件と異なる
        if (this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_COLOSSEUM") || this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_FRONTLINE") || this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_MANEUVERS")) {
            // Colosseum, frontline and maneuvers content show only levelMin, plus a fixed second
            // line.
            strLevel = String.format(Utility.getStringByKey("db_content_level_PvPa"), this.contentRow.levelMin)
                    + "\n" + Utility.getStringByKey("db_content_level_PvPb");
        } else if (this.contentRow.levelMin == this.contentRow.levelMax) {
            // A fixed level at or above LDS_LEVEL_CAP gets the single-line form; a fixed level
            // below the cap adds a second line.
            if (LsDefine.getLong("LDS_LEVEL_CAP") <= this.contentRow.levelMax) {
                strLevel = String.format(Utility.getStringByKey("db_content_level_01"), this.contentRow.levelMin);
            } else {
                strLevel = String.format(Utility.getStringByKey("db_content_level_02a"), this.contentRow.levelMin)
                        + "\n" + Utility.getStringByKey("db_content_level_02b");
            }
        } else if (LsDefine.getLong("LDS_LEVEL_CAP") <= this.contentRow.levelMax) {
            // A range that reaches the cap shows only its minimum.
            strLevel = String.format(Utility.getStringByKey("db_content_level_03"), this.contentRow.levelMin);
        } else {
            // A range below the cap shows both bounds and a second line.
            strLevel = String.format(Utility.getStringByKey("db_content_level_04a"), this.contentRow.levelMin, this.contentRow.levelMax)
                    + "\n" + Utility.getStringByKey("db_content_level_04b");
        }
        return strLevel;
    }


    public boolean hasItemLevel() {
        return 0L != this.contentRow.itemLevelMin || 0L != this.contentRow.itemLevelMax;
    }


    /**
     * There are four cases: both bounds set, only the minimum, only the maximum, or neither.
     * Neither returns an empty string, so callers check hasItemLevel first.
     */
    public String getItemLevelText() {
        String result = "";
        if (0L != this.contentRow.itemLevelMin) {
            if (0L != this.contentRow.itemLevelMax) {
                result = String.format(Utility.getStringByKey("db_content_both_itemlevela"), this.contentRow.itemLevelMin, this.contentRow.itemLevelMax);
                result += "\n" + Utility.getStringByKey("db_content_both_itemlevelb");
            } else {
                result = String.format(Utility.getStringByKey("db_content_necessary_itemlevel"), this.contentRow.itemLevelMin);
            }
        } else if (0L != this.contentRow.itemLevelMax) {
            result = String.format(Utility.getStringByKey("db_content_max_itemlevela"), this.contentRow.itemLevelMax);
            result += "\n" + Utility.getStringByKey("db_content_max_itemlevelb");
        }
        return result;
    }


    public String getTypeName() {
        return InstanceContentTypeDao.getTypeName(this.database, this.contentRow.type, this.language);
    }

    public boolean isLastBoss(int bossIndex) {
        // True only for the index that getBoss maps to the final Boss, which is the one equal to
        // the number of middle bosses.
        return this.contentJson.MiddleBoss.size() == bossIndex;
    }


    public boolean isUsingItemEnabled() {
        return 1L == this.contentRow.enableUsingItem;
    }


    public boolean isSmallPartyMatch() {
        return 1L == this.contentRow.smallPartyMatch;
    }


    public boolean isLootModeEnabled() {
        return 1L == this.contentRow.enableLootMode;
    }


    public boolean isItemLimitEnabled() {
        return 1L == this.contentRow.enableItemLimit;
    }


    public boolean isRateMatch() {
        return 1L == this.contentRow.rateMatch;
    }

    public boolean isRateChange() {
        return 1L == this.contentRow.rateChange;
    }


    public boolean isPvpTeam() {
        return 1L == this.contentRow.pvpTeam;
    }


    public String getDescription() {
        return this.contentRow.description;
    }


    public String getPath() {
        return this.contentRow.path;
    }


    public ArrayList<ListCell> getTreasureList() {
        ListCell item;
        ArrayList<ListCell> list;
        // An empty Map list yields an empty list with no Comment row. Otherwise the list has one
        // bronze treasure row per Map entry, followed by one Comment row.
        if (this.contentJson.Map.isEmpty()) {
            list = new ArrayList<>(0);
        } else {
            list = new ArrayList<>();
            for (int idx = 0; idx < this.contentJson.Map.size(); ++idx) {
                item = new ListCell();
                item.index = idx;
                item.type = ListCellKind.TreasureBox;
                item.iconId = AppResources.DrawableIds.treasure_icon_bronze;
                // With several entries the label is numbered from 1; a single entry uses the
                // unnumbered label.
                if (1 < this.contentJson.Map.size()) {
                    item.text = String.format(Utility.getStringByKey("db_treasurechest_list"), idx + 1);
                } else {
                    item.text = Utility.getStringByKey("db_treasurechest_list_01");
                }
                list.add(item);
            }
            item = new ListCell();
            item.type = ListCellKind.Comment;
            item.text = Utility.getStringByKey("db_treasurechest_text03");
            list.add(item);
        }
        return list;
    }


    public String getSummaryText() {
        return this.contentRow.summary;
    }


    public long getFrontlineFirstValue(int idx) {
        // Requires isFrontline, and idx must be within the bounds of the frontline's reward
        // arrays.
        return this.frontline.winPvPExp[idx];
    }


    public String getTitle() {
        return this.contentRow.name;
    }


    public long getFrontlineSecondValue(int idx) {
        return this.frontline.winPvPToken[idx];
    }


    public String getRecommendedLevelText() {
        return String.format(Utility.getStringByKey("db_quest_recommendedLv"), this.contentRow.levelMin);
    }


    public ArrayList<ListCell> getBossRewards(int idx) {
        // idx must lie between 0 and getBossCount() - 1; beyond that, getBoss returns null and the
        // field reads below fail.
        InstanceContentDataBoss boss = this.getBoss(idx);
        ArrayList<ListCell> list = new ArrayList<>();
        // A boss with no positive clear counts, no treasure and no reward items yields an empty
        // list, so even its BNpc rows are omitted.
        if (!(0L >= boss.ClearA && 0L >= boss.ClearB && 0L >= boss.ClearC && boss.Treasure.size() <= 0 && boss.RewardItems.size() <= 0)) {
            // The final boss gets gold treasure icons and middle bosses get silver ones.
            boolean iconGold = this.isLastBoss(idx);

            // BNPC
            for (BNpcNameRow row : boss.bnpcNames) {
                ListCell item = new ListCell();
                item.type = ListCellKind.BNpc;
                item.npcId = row.key;
                item.text = row.singleName;
                // Main boss names are highlighted; sub-boss names below keep the default false.
                item.highlighted = true;
                list.add(item);
            }
            for (BNpcNameRow row : boss.subBNpcNames) {
                ListCell item = new ListCell();
                item.type = ListCellKind.BNpc;
                item.npcId = row.key;
                item.text = row.singleName;
                list.add(item);
            }

            // ヘッダー
            ListCell item = new ListCell();
            // The header row is added whenever the boss has anything to show, even if only
            // treasure follows it.
            item.type = ListCellKind.DefeatRewardHeader;
            list.add(item);

            // 撃破報酬
            if (0L < boss.ClearA || 0L < boss.ClearB || 0L < boss.ClearC) {
                item = new ListCell();
                item.type = ListCellKind.AllaganTomeStone;
                item.tomestoneA = boss.ClearA;
                item.tomestoneB = boss.ClearB;
                item.tomestoneC = boss.ClearC;
                list.add(item);
            }

            // 報酬アイテムリスト
            if (boss.RewardItems.size() > 0) {
                this.addRewardItems(list, boss.RewardItems);
            }

            // 実績の宝箱
            int count = 0;
            // Treasure rows are numbered the same way as in getTreasureList: numbered labels only
            // when there is more than one.
            while (count < boss.Treasure.size()) {
                item = new ListCell();
                item.index = count;
                item.type = ListCellKind.TreasureBox;
                item.iconId = iconGold ? AppResources.DrawableIds.treasure_icon_gold : AppResources.DrawableIds.treasure_icon_silver;
                if (1 < boss.Treasure.size()) {
                    item.text = String.format(Utility.getStringByKey("db_treasurechest_list"), count + 1);
                } else {
                    item.text = Utility.getStringByKey("db_treasurechest_list_01");
                }
                list.add(item);
                ++count;
            }
        }
        return list;
    }


    public boolean isDungeon() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_DUNGEON");
    }


    public boolean isRaid() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_RAID");
    }


    public boolean isBattle() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_BATTLE");
    }


    public int getBossCount() {
        // Counts the middle bosses plus the final Boss, so it is at least 1. With 2 middle bosses
        // it returns 3, covering indices 0 to 2.
        return this.contentJson.MiddleBoss.size() + 1;
    }


    public InstanceContentDataBoss getFinalBoss() {
        return this.contentJson.Boss;
    }


    public String getTomestone00Text() {
        // The three tomestone text and icon getters return an empty string when the tomestone
        // lookup found nothing.
        return null != this.tomestone00 ? this.tomestone00.getItemName(this.database, this.language) : "";
    }


    public String getTomestone01Text() {
        return null != this.tomestone01 ? this.tomestone01.getItemName(this.database, this.language) : "";
    }


    public String getTomestone02Text() {
        return null != this.tomestone02 ? this.tomestone02.getItemName(this.database, this.language) : "";
    }


    public String getTomestone00IconPath() {
        return null != this.tomestone00 ? this.tomestone00.getIconPath(this.context) : "";
    }


    public String getTomestone01IconPath() {
        return null != this.tomestone01 ? this.tomestone01.getIconPath(this.context) : "";
    }


    public String getTomestone02IconPath() {
        return null != this.tomestone02 ? this.tomestone02.getIconPath(this.context) : "";
    }


    public boolean hasMap() {
        return this.contentJson.Map.size() > 0;
    }


    public boolean isColosseum() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_COLOSSEUM");
    }


    public boolean hasClearRequirement() {
        // Only the final boss's clear counts are checked; middle bosses are ignored.
        InstanceContentDataBoss boss = this.getFinalBoss();
        return 0L < boss.ClearA || 0L < boss.ClearB || 0L < boss.ClearC;
    }


    public boolean isFrontline() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_FRONTLINE");
    }


    public boolean isManeuvers() {
        return this.contentRow.type == LsDefine.getLong("INSTANCECONTENT_TYPE_MANEUVERS");
    }


    public String getUnknownValueText() {
        // Returns the same fixed placeholder string as getUnknownLabel.
        return "?????";
    }


    public long getColosseumFirstValue() {
        // The colosseum getters read data that is loaded only when isColosseum is true.
        return this.colosseum.winPoint;
    }


    public long getColosseumSecondValue() {
        return this.colosseum.winToken;
    }


    public String getUnknownLabel() {
        return "?????";
    }


    public long getColosseumThirdValue() {
        return this.colosseum.losePoint;
    }


    public long getColosseumFourthValue() {
        return this.colosseum.loseToken;
    }


    public long getManeuversFirstValue() {
        // Completes the set of four maneuvers getters, which, like the others, require
        // isManeuvers.
        return this.maneuvers.winPvPExp;
    }
}
