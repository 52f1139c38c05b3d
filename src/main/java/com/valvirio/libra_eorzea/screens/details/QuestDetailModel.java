/*
 * Builds the display values for a quest's clear-reward detail screen from the SQLite database, in
 * the language stored in PreferencesStore. The constructor loads the quest row, its parsed
 * QuestData and, when the quest pays Allagan tomestones, the tomestone type, and keeps them in
 * fields. Every public getter then reads those fields, and many run further lookups by key
 * (places, NPCs, achievements, actions, class jobs) with the same database and locale. The nested
 * RewardItem, OptionalItem and QuestTarget classes are plain holders that the list getters fill
 * for the view layer.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.ActionNameQuery;
import com.valvirio.libra_eorzea.models.db.BeastTribeQuery;
import com.valvirio.libra_eorzea.models.db.EmoteNameQuery;
import com.valvirio.libra_eorzea.models.db.GeneralActionText;
import com.valvirio.libra_eorzea.models.db.GridaniaMaleRankText;
import com.valvirio.libra_eorzea.models.db.GrandCompanyTable;
import com.valvirio.libra_eorzea.models.db.ItemBasic;
import com.valvirio.libra_eorzea.models.db.LimsaMaleRankText;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.QuestRewardOtherQuery;
import com.valvirio.libra_eorzea.models.db.Tomestone;
import com.valvirio.libra_eorzea.models.db.TomestoneQuery;
import com.valvirio.libra_eorzea.models.db.TraitQuery;
import com.valvirio.libra_eorzea.models.db.UldahMaleRankText;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementDao;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryTable;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobTable;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResident;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResidentQuery;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentData;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategory;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategoryDao;
import com.valvirio.libra_eorzea.models.db.quest.JournalGenre;
import com.valvirio.libra_eorzea.models.db.quest.JournalGenreDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestRecord;
import com.valvirio.libra_eorzea.models.db.quest.QuestWebTypeDao;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestData;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataClassJob;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCrystal;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCurrency;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataItem;

import java.util.ArrayList;

//
//		クエストクリア報酬詳細画面Model
//
public class QuestDetailModel {
	/**
	 * One reward row filled by getRewardItems: for real items itemId and iconPath come from the
	 * item and iconKey is empty, while non-item rewards (action, emote, trait and so on) get
	 * itemId 0, an empty iconPath and a fixed iconKey.
	 */
	class RewardItem {
		String name;
		long itemId;
		String iconPath;
		String iconKey;
		String category;
		ArrayList<Integer> stain;
	}

	/**
	 * One optional-reward row filled by getOptionalItems; it has no category, because optional
	 * items never get the per-index reward label.
	 */
	class OptionalItem {
		String name;
		ArrayList<Integer> stain;
		long itemId;
		String iconPath;
	}

	/**
	 * Shared row for target NPCs, previous and following quests and achievements; achievement rows
	 * leave location unset, and unavailable is only set by getNpcTargets.
	 */
	class QuestTarget {
		String name;
		String location;
		long targetId;
		boolean unavailable;
	}

	private Context context;
	private SQLiteDatabase database;
	/**
	 * Language read once in the constructor and passed to every later lookup, so changing the
	 * language has no effect until a new model is built.
	 */
	private String locale;
	private QuestRecord quest;
	private QuestData questData;
	private Tomestone tomestone;

	/**
	 * When the key matches no quest, this returns early and leaves quest, questData and tomestone
	 * null. Only getTomestoneImage and getTomestoneName handle that; every other getter
	 * reads quest or questData.
	 */
	public QuestDetailModel(Context context, SQLiteDatabase database, long recordKey) {
		this.database = database;
		this.context = context;
		// The locale has to be read before the quest lookup, which already depends on it.
		locale = PreferencesStore.getCurrentLang(context);

		quest = QuestDao.findQuest(database, recordKey, locale);
		if (quest == null) {
			Log2.debug("QuestDetailFragmentModel", "Quest not found.");
			return;
		}

		questData = QuestDao.loadQuestData(database, quest, locale);

		// アラガントームストーンがある場合は種別を取得
		if (hasAllaganTomestone()) {
			// Loaded only when the tomestone count is above zero; otherwise tomestone stays null
			// and getTomestoneImage and getTomestoneName return "".
			tomestone = TomestoneQuery.getByKey(database, questData.AllaganTomestoneType, locale);
		}
	}

	/**
	 * Maps a reward item's position in questData.Item to a label, and only for the grand-company,
	 * sex and race array types; the all-classes, work and any other type return "". Indexes
	 * without a case also return "", so for the race type index 0 and index 7 both give "".
	 */
	private String getClearRewardText(int index) {
		String ans = "";

		// クリア報酬種別を解析
		Log2.verbose("QuestDetailFragmentModel", "getClearRewardText ItemArrayType:" + questData.ItemArrayType);
		if (questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_TYPE_ALL")) {
			// 全職業共通の場合何もしない
		} else if (questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_TYPE_GRAND_COMPANY")) {
			// 所属国家別
			switch (index) {
				case 0:
					ans = Utility.getStringByKey("db_quest_clearreward_s1");
					break;
				case 1:
					ans = Utility.getStringByKey("db_quest_clearreward_s2");
					break;
				case 2:
					ans = Utility.getStringByKey("db_quest_clearreward_s3");
					break;
				case 3:
					ans = Utility.getStringByKey("db_quest_clearreward_s4");
					break;
			}
		} else if (questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_TYPE_SEX")) {
			// 性別別
			switch (index) {
				case 0:
					ans = Utility.getStringByKey("db_quest_clearreward_s5");
					break;
				case 1:
					ans = Utility.getStringByKey("db_quest_clearreward_s6");
					break;
			}
		} else if (questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_TYPE_RACE")) {
			// 種族別
			switch (index) {
				case 1:
					ans = Utility.getStringByKey("db_quest_clearreward_s7");
					break;
				case 2:
					ans = Utility.getStringByKey("db_quest_clearreward_s8");
					break;
				case 3:
					ans = Utility.getStringByKey("db_quest_clearreward_s9");
					break;
				case 4:
					ans = Utility.getStringByKey("db_quest_clearreward_s10");
					break;
				case 5:
					ans = Utility.getStringByKey("db_quest_clearreward_s11");
					break;
				case 6:
					ans = Utility.getStringByKey("db_quest_clearreward_s12");
					break;
			}
		} else {
			// ワークアイテム、氏族ペアカード
		}

		return ans;
	}

	public String getTomestoneImage() {
		if (tomestone != null) {
			return tomestone.getIconPath(context);
		} else {
			return "";
		}
	}

	/**
	 * 部族報酬があるかどうかを返す
	 */
	public boolean hasBeastReward() {
		// Both checks are needed: a tribe with amount 0, or an amount with no tribe, counts as no
		// reward.
		return 0 != quest.beastTribe && 0 < quest.beastAmount;
	}

	/**
	 * 部族の名前を取得する
	 */
	public String getBeastName() {
		String ans;
		// A missing tribe row yields "" instead of null, so callers can show the text directly.
		ItemBasic itemBasic = BeastTribeQuery.queryBeastTribe(database, quest.beastTribe, locale);
		if (itemBasic != null) {
			ans = itemBasic.name;
		} else {
			ans = "";
		}
		return ans;
	}

	/**
	 * 部族報酬の数量を返す
	 */
	public long getBeastAmount() {
		return quest.beastAmount;
	}

	public String getBeastIconName() {
		// The drawable name is "beast_icon_" followed by the beastTribe value passed through
		// Utility.getTimestampToken.
		return String.format("beast_icon_%s", Utility.getTimestampToken(quest
				.beastTribe));
	}

	/**
	 * クエストクリスタルを取得する
	 */
	public ArrayList<QuestDataCrystal> getCrystals() {
		return questData.Crystal;
	}

	public boolean isWorkRewardType() {
		return questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_TYPE_WORK");
	}

	public boolean isBeastDailyRewardType() {
		return questData.ItemArrayType == LsDefine
				.getLong("QUEST_REWARD_ITEM_ARRAY_BEAST_DAILY");
	}

	/**
	 * クエスト報酬のアイテムリストを返す
	 */
	public ArrayList<RewardItem> getRewardItems() {
		// Rows come in a fixed order: items first, then action, emote, one row per general action
		// key, trait and the generic other reward.
		ArrayList<RewardItem> list = new ArrayList<QuestDetailModel.RewardItem>();

		// Counts only entries of questData.Item, so the label index matches the item's position in
		// that list.
		int index = 0;
		for (QuestDataItem i : questData.Item) {
			RewardItem rewardItem = new RewardItem();

			rewardItem.name = i.Item.UIName;
			// A count above one is appended, e.g. num 3 gives "Name (3)"; counts of 1 or 0 leave
			// the name alone.
			if (i.num > 1) {
				rewardItem.name += String.format(" (%d)", i.num);
			}
			rewardItem.itemId = i.Item.Key;
			rewardItem.iconKey = "";
			// hq equal to 1 selects the high-quality icon; any other value uses the normal icon.
			if (i.hq == 1) {
				rewardItem.iconPath = i.Item.IconHq;
			} else {
				rewardItem.iconPath = i.Item.Icon;
			}

			// A class-job category on the item wins; otherwise the label depends on the array
			// type, e.g. the third item of a grand-company quest gets db_quest_clearreward_s3.
			if (i.ClassJobCategory > 0) {
				rewardItem.category = i.ClassJobCategoryName;
			} else {
				rewardItem.category = getClearRewardText(index);
			}

			rewardItem.stain = i.stain;

			list.add(rewardItem);
			index += 1;
		}

		// クエスト報酬のアクション、エモートがあれば追加
		if (questData.hasRewardAction) {
			RewardItem rewardItem = new RewardItem();
			rewardItem.itemId = 0L;
			rewardItem.name = ActionNameQuery.getActionName(database,
					questData.Action, locale);
			rewardItem.iconKey = "quest_icon_action";
			rewardItem.iconPath = "";
			rewardItem.stain = null;
			list.add(rewardItem);
		}
		if (questData.hasRewardEmote) {
			RewardItem rewardItem = new RewardItem();
			rewardItem.itemId = 0L;
			rewardItem.name = EmoteNameQuery.getEmoteName(database,
					questData.Emote, locale);
			rewardItem.iconKey = "quest_icon_emote";
			rewardItem.iconPath = "";
			rewardItem.stain = null;
			list.add(rewardItem);
		}
		if (questData.hasRewardGeneralAction) {
			// Unlike the other non-item rewards, general actions are a list, so each key adds its
			// own row.
			for (long i : questData.GeneralAction) {
				RewardItem rewardItem = new RewardItem();
				rewardItem.itemId = 0L;
				rewardItem.name = GeneralActionText.findNameByKey(database, i,
						locale);
				rewardItem.iconKey = "quest_icon_action";
				rewardItem.iconPath = "";
				rewardItem.stain = null;
				list.add(rewardItem);
			}
		}
		if (questData.hasRewardTrait) {
			RewardItem rewardItem = new RewardItem();
			rewardItem.itemId = 0L;
			rewardItem.name = TraitQuery.getName(database, questData.Trait,
					locale);
			rewardItem.iconKey = "quest_icon_action";
			rewardItem.iconPath = "";
			rewardItem.stain = null;
			list.add(rewardItem);
		}
		// 汎用
		if (questData.hasRewardOther) {
			RewardItem rewardItem = new RewardItem();
			rewardItem.itemId = 0L;
			rewardItem.name = QuestRewardOtherQuery.getName(database,
					questData.QuestRewardOther, locale);
			rewardItem.iconKey = "quest_icon_action";
			rewardItem.iconPath = "";
			rewardItem.stain = null;
			list.add(rewardItem);
		}

		return list;
	}

	public ArrayList<OptionalItem> getOptionalItems() {
		ArrayList<OptionalItem> list = new ArrayList<QuestDetailModel.OptionalItem>();

		// Same name suffix and HQ-icon rules as getRewardItems, applied to questData.OptionalItem.
		for (QuestDataItem i : questData.OptionalItem) {
			OptionalItem optionalItem = new OptionalItem();

			optionalItem.itemId = i.Item.Key;
			optionalItem.name = i.Item.UIName;
			if (i.num > 1) {
				optionalItem.name += String.format(" (%d)", i.num);
			}
			if (i.hq == 1) {
				optionalItem.iconPath = i.Item.IconHq;
			} else {
				optionalItem.iconPath = i.Item.Icon;
			}
			optionalItem.stain = i.stain;
			list.add(optionalItem);
		}

		return list;
	}

	// 対象
	public boolean hasTargetNpc() {
		return 0 != quest.targetNpc;
	}

	public QuestTarget getTargetNpc() {
		QuestTarget ans = new QuestTarget();

		// The NPC record's JSON is parsed to get its coordinates, and its first place name is used
		// as the location.
		ENpcResident enpcResident = ENpcResidentQuery.findByKey(database, quest.targetNpc,
				locale);
		ENPCResidentData enpcResidentData = ENpcResidentQuery.parseJson(database,
				enpcResident.data, locale);
		String placeName = PlaceNameQuery.getName(database,
				enpcResident.placeNames.get(0), locale);

		ans.targetId = enpcResident.key;
		ans.name = enpcResident.name;
		ans.location = placeName;
		// Coordinates are appended after a space only when the NPC has at least one, e.g. "Place
		// X" instead of just "Place".
		if (enpcResidentData.coordinate.size() > 0) {
			ans.location += String.format(" %s", ENpcResidentQuery.formatCoordinates(
					enpcResidentData.coordinate, enpcResident.placeNames));
		}

		return ans;
	}

	public ArrayList<QuestTarget> getPrevQuests() {
		ArrayList<QuestTarget> list = new ArrayList<QuestTarget>();

		// The list is copied into a long[] because findQuestsByKeys takes an array; the returned
		// rows become targets named after the quest and located at its place name.
		long[] questKeys = new long[questData.PrevQuest.size()];
		for (int i = 0; i < questKeys.length; i++) {
			questKeys[i] = questData.PrevQuest.get(i);
		}
		ArrayList<QuestRecord> quests = QuestDao.findQuestsByKeys(
				database, questKeys, locale);
		for (QuestRecord i : quests) {
			QuestTarget questTarget = new QuestTarget();
			String location = PlaceNameQuery.getName(database,
					i.placeName, locale);

			questTarget.targetId = i.key;
			questTarget.name = i.name;
			questTarget.location = location;
			list.add(questTarget);
		}
		return list;
	}

	public ArrayList<QuestTarget> getPostQuests() {
		ArrayList<QuestTarget> list = new ArrayList<QuestTarget>();

		// Same as getPrevQuests, but reads questData.PostQuest.
		long[] questKeys = new long[questData.PostQuest.size()];
		for (int i = 0; i < questKeys.length; i++) {
			questKeys[i] = questData.PostQuest.get(i);
		}
		ArrayList<QuestRecord> quests = QuestDao.findQuestsByKeys(
				database, questKeys, locale);
		for (QuestRecord i : quests) {
			QuestTarget questTarget = new QuestTarget();
			String location = PlaceNameQuery.getName(database,
					i.placeName, locale);

			questTarget.targetId = i.key;
			questTarget.name = i.name;
			questTarget.location = location;
			list.add(questTarget);
		}
		return list;
	}

	public ArrayList<QuestTarget> getNpcTargets() {
		ArrayList<QuestTarget> list = new ArrayList<QuestTarget>();

		long[] enpcKeys = new long[questData.enpc.size()];
		for (int i = 0; i < enpcKeys.length; i++) {
			enpcKeys[i] = questData.enpc.get(i);
		}
		ArrayList<ENpcResident> enpcs = ENpcResidentQuery.selectByQuestKeys(database,
				enpcKeys, locale);
		for (ENpcResident npc : enpcs) {
			QuestTarget questTarget = new QuestTarget();
			ENPCResidentData enpcResidentData = ENpcResidentQuery.parseJson(
					database, npc.data, locale);
			String placeName = PlaceNameQuery.getName(database,npc.placeNames.get(0),
					locale);

			// For this web type each NPC still adds one row, but only unavailable is set, leaving
			// name, location and targetId at their defaults.
			if (LsDefine.getLong("QUEST_WEBTYPE_3") == quest.webType) {
				questTarget.unavailable = true;
			} else {
				questTarget.targetId = npc.key;
				questTarget.name = npc.name;
				questTarget.location = placeName;
				if (enpcResidentData.coordinate.size() > 0) {
					questTarget.location += String.format(" %s", ENpcResidentQuery
							.formatCoordinates(enpcResidentData.coordinate, npc.placeNames));
				}
			}
			list.add(questTarget);
		}

		return list;
	}

	public ArrayList<QuestTarget> getAchievements() {
		ArrayList<QuestTarget> list = new ArrayList<QuestTarget>();

		long[] achiKeys = new long[questData.achievement.size()];
		for (int i = 0; i < achiKeys.length; i++) {
			achiKeys[i] = questData.achievement.get(i);
		}
		// Achievements only carry key and name; location stays null.
		ArrayList<com.valvirio.libra_eorzea.models.db.achievement.Achievement> achies = AchievementDao.getAchievementList(database,
				achiKeys,locale);
		for (com.valvirio.libra_eorzea.models.db.achievement.Achievement achi : achies) {
			QuestTarget questTarget = new QuestTarget();
			questTarget.targetId = achi.key;
			questTarget.name = achi.name;
			list.add(questTarget);
		}
		return list;
	}

	// 備考
	public String getPath() {
		return quest.path;
	}

	// 攻略ウェブ種別
	public long getWebType() {
		return quest.webType;
	}

	/**
	 * 国家ランクの文字列を取得する
	 */
	public String getGrandCompanyRankText(long grandCompany, long rank) {
		String ans = "";

		// Returns "" when the rank or company is 0 or less, or the company matches none of the
		// three checked constants; each company uses its own rank-text table.
		if (0 < rank && 0 < grandCompany) {
			if (grandCompany == LsDefine
					.getLong("GRAND_COMPANY_MAELSTROM")) {
				ans = LimsaMaleRankText.findTextByKey(database, rank,
						locale);
			} else if (grandCompany == LsDefine
					.getLong("GRAND_COMPANY_ORDER_OF_TWIN_ADDER")) {
				ans = GridaniaMaleRankText.findTextByKey(database, rank,
						locale);
			} else if (grandCompany == LsDefine
					.getLong("GRAND_COMPANY_IMMORTAL_FLAMES")) {
				ans = UldahMaleRankText.findTextByKey(database, rank,
						locale);
			}
		}

		return ans;
	}

	public String getCurrencyIconName(String currencyKey) {
		return String.format("currency_%s", Utility.getHashedString(currencyKey));
	}

	public String getWebTypeName() {
		return QuestWebTypeDao.findWebTypeText(database, quest.webType, locale);
	}

	public Boolean isTomestoneReward() {
		// Needs both the quest's tomestone flag equal to 1 and a nonzero tomestone type; the
		// tomestone count is not checked here.
		if ((quest.tomestone == 1) && ((questData.AllaganTomestoneType != 0))) {
			return true;
		} else {
			return false;
		}
	}

	public String getTomestoneLevelText() {
		return String.format(Utility.getStringByKey("db_quest_tomestonelevel"),
				quest.tomestoneLevel);
	}

	public String getName() {
		return quest.name;
	}

	public String getPlaceName() {
		return PlaceNameQuery.getName(database, quest.placeName, locale);
	}

	public long getTotalExp() {
		// The base and bonus are added, e.g. exp 1000 and expBonus 200 give 1200.
		return quest.exp + quest.expBonus;
	}

	public String getCategoryOrGenreName() {
		// The genre is looked up first because the category key comes from it; main or sub
		// categories show the category name and every other category shows the genre name.
		JournalGenre journalGenre = JournalGenreDao.findGenre(database,
				quest.journalGenre, locale);
		JournalCategory journalCategory = JournalCategoryDao.findCategory(
				database, journalGenre.category, locale);
		if (JournalCategoryDao.isMainOrSubCategory(journalCategory)) {
			return journalCategory.name;
		} else {
			return journalGenre.name;
		}
	}

	public String getFirstClassRequirementText() {
		String text;
		if (!questData.hasFirstClassRequirement) {
			text = Utility.getStringByKey("search_ALL");
		} else {
			text = ClassJobTable.findByKey(database,
					questData.first_class.classjob, locale).name;
			// A condition of "ne" wraps the class name in the db_quest_order_class_another format;
			// any other condition shows the bare name.
			if (questData.first_class.condition.equals("ne")) {
				text = String.format(
						Utility.getStringByKey("db_quest_order_class_another"),
						text);
			}
		}
		return text;
	}

	public String getClassJobRequirementText() {
		String text = "";
		if (!questData.hasClassJobRequirement) {
			text = Utility.getStringByKey("search_ALL");
		} else {
			// Builds one line per class-job entry, joined by newlines: category name (or the
			// common label for CLASS_JOB_CATEGORY_ALL), a space, the formatted level, then the
			// msg_common_ijou string.
			for (QuestDataClassJob classJob : questData.classjob) {
				ClassJobCategoryRow classJobCategory = ClassJobCategoryTable.findByKey(
						database, classJob.ClassJobCategory, locale);

				if (0 < text.length()) {
					text += "\n";
				}

				// クラスが「全共通」の場合は共通表記を表示する
				if (classJobCategory.key == LsDefine
						.getLong("CLASS_JOB_CATEGORY_ALL")) {
					text += Utility.getStringByKey("db_quest_class_job_txt") + " ";
				} else {
					text += classJobCategory.name + " ";
				}
				// 言語でLvの表記を変更
				text += String.format(Utility.getStringByKey("db_quest_recommendedLv"), classJob.level);
				text += Utility.getStringByKey("msg_common_ijou");
			}
		}
		return text;
	}

	public String getGrandCompanyRequirementText() {
		String text;
		if (!questData.hasGrandCompanyRequirement) {
			text = Utility.getStringByKey("search_ALL");
		} else {
			String companyName = GrandCompanyTable.findTextByKey(
					database, questData.GrandCompany, locale);
			// Without rank text the result is the bare company name; with it, "Company / Rank" is
			// put into the db_quest_contentsclear_grandcompany format.
			text = companyName;
			String rankText = getGrandCompanyRankText(
					questData.GrandCompany, questData.GrandCompanyRank);
			if (0 < rankText.length()) {
				companyName = String.format("%s / %s", companyName, rankText);
				text = String.format(
						Utility.getStringByKey("db_quest_contentsclear_grandcompany"),
						companyName);
			}
		}
		return text;
	}

	public boolean hasInstanceContentsRequirement() {
		return questData.hasInstanceContentsRequirement;
	}

	public String getInstanceContentsText() {
		ArrayList<String> list = InstanceContentDao.getNames(database,
				questData.instance_contents.InstanceContent, locale);
		return StringUtil.joinWith(list, "\n");
	}

	public boolean hasMultipleInstanceContents() {
		// True only with the requirement flag set and more than one instance content, e.g. one
		// entry gives false.
		if (questData.hasInstanceContentsRequirement
				&& 1 < questData.instance_contents.InstanceContent.size()) {
			return true;
		}
		return false;
	}

	public String getInstanceContentsConditionText() {
		String ans = "";

		// Only "AND" and "OR" give a label; "EQUAL", "NOT" and any other value return "".
		if (questData.instance_contents.condition.equals("AND")) {
			ans = Utility.getStringByKey("db_quest_contentsclear_all");
		} else if (questData.instance_contents.condition.equals("OR")) {
			ans = Utility.getStringByKey("db_quest_contentsclear_any");
		} else if (questData.instance_contents.condition.equals("EQUAL")) {
		} else if (questData.instance_contents.condition.equals("NOT")) {
		}

		return ans;
	}

	public String getExpString() {
		return questData.expString;
	}

	public long getGil() {
		return quest.gil;
	}

	public boolean hasCurrencyReward() {
		// Reads the quest row's currencyReward amount, unlike hasCurrencyRewards, which checks
		// questData's Currency list.
		return 0 < quest.currencyReward;
	}

	public long getCurrencyReward() {
		return quest.currencyReward;
	}

	public String getSummary() {
		return quest.getSummary();
	}

	public boolean isOneTime() {
		return 0 == quest.repeatable;
	}

	/**
	 * クエストクリア時の貨幣
	 */
	public boolean hasCurrencyRewards() {
		return 0 < questData.Currency.size();
	}

	public ArrayList<QuestDataCurrency> getCurrencies() {
		return questData.Currency;
	}

	public boolean hasAllaganTomestone() {
		return 0 < questData.AllaganTomestoneNum;
	}

	public long getAllaganTomestoneNum() {
		return questData.AllaganTomestoneNum;
	}

	public String getTomestoneName() {
		if (tomestone != null) {
			return tomestone.getItemName(database, locale);
		} else {
			return "";
		}
	}
}
