/*
 * Reads quests from the Quest table in two shapes: full records for a single-quest lookup, and
 * light key/name/area/web-type records for ordered lists. loadQuestData turns a record's JSON data
 * column into a QuestData object. It parses the text into a tree, binds that tree through
 * type-specific deserializers, and resolves item, crystal and currency keys to Item rows through
 * ItemQuery. It then fills the experience text and the requirement and reward flags, and replaces
 * null lists with empty ones. Column order is shared between questColumns and readQuest, and
 * between the SQL built in findQuestsByKeys and queryQuestList.
 */
package com.valvirio.libra_eorzea.models.db.quest;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivitya;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryTable;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestData;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCrystal;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCrystalDeserializer;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCurrency;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCurrencyDeserializer;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataFirstClass;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataFirstClassDeserializer;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataInstanceContents;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataInstanceContentsDeserializer;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataItem;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataItemDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table : Quest
 * PK : Key
 */
public class QuestDao {
    /**
     * Maps a row from a query projected with questColumns. Positions 0 through 7 follow that
     * list's first eight entries (Key, Genre, Area, name, CompanyPointType, CompanyPointNum, Gil,
     * Client), so reordering either side changes which value lands in which field.
     */
    private static QuestRecord readQuest(Cursor c) {
        QuestRecord quest = new QuestRecord();
        quest.key = c.getLong(0);//Key
        quest.journalGenre = c.getLong(1);//Genre
        quest.placeName = c.getLong(2);//Area

        //今の言語のテキスト
        quest.name = c.getString(3);//QuestName
        quest.companyPointType = c.getLong(4);//CompanyPointType
        quest.currencyReward = c.getLong(5);//CompanyPointNum
        quest.gil = c.getLong(6);//Gil

        quest.targetNpc = c.getLong(7);//Client
        quest.expBonus = c.getLong(FragmentActivitya.A);//ExpBonus
        quest.header = c.getLong(FragmentActivitya.C);//Header
        quest.classLevel = c.getLong(FragmentActivitya.D);//ClassLevel

        quest.classLevel2 = c.getLong(FragmentActivitya.E);//ClassLevel2
        quest.classJob = c.getLong(FragmentActivitya.H);//ClassJob
        quest.classJob2 = c.getLong(FragmentActivitya.G);//ClassJob2
        quest.questLevelOffset = c.getLong(FragmentActivitya.F);//Questleveloffset
        quest.sort = c.getLong(FragmentActivitya.J);//Sort

        quest.beastTribe = c.getLong(FragmentActivitya.B);//BeastTribe
        quest.beastAmount = c.getLong(FragmentActivitya.K);//BeastReputationValueNum
        quest.webType = c.getLong(FragmentActivitya.O);//WebType
        quest.tomestone = c.getLong(FragmentActivitya.P);//AllaganTomestoneCondition
        quest.tomestoneLevel = c.getLong(FragmentActivitya.Q);//ClassLevelUpperLimit

        quest.data = c.getString(FragmentActivitya.S);//data
        quest.path = c.getString(FragmentActivitya.W);//path
        quest.index = c.getString(FragmentActivitya.X);//Index
        return quest;
    }


    /**
     * クエスト単体の検索
     * @param db
     * @param key
     * @param language
     */
    public static QuestRecord findQuest(SQLiteDatabase db, long key, String language){
    	// The projection comes from questColumns, whose order readQuest relies on.
    	List<String> columns = questColumns(language);
    	final String selection = "Key=?";
    	String[] selectionArgs = new String[] {
    			String.valueOf(key)
    	};

    	Cursor c = db.query("Quest", columns.toArray(new String[columns.size()]), selection, selectionArgs, null, null, null);
    	QuestRecord quest = null;
    	// Only the first match is read; an unknown key returns null.
    	if(c.moveToFirst()){
    		quest = readQuest(c);
    	}
    	c.close();
    	return quest;
    }


    /**
     * クエストの JSON データを読み込み、関連するアイテム等の情報を付加する
     * @param db
     * @param questRecord
     * @param language
     * @return QuestData
     */
    public static QuestData loadQuestData(SQLiteDatabase db, QuestRecord questRecord, String language) {
        // The data column is expected to hold a JSON object; it is logged verbosely before
        // parsing.
        String jsonStr = questRecord.data;
        Log2.verbose("TBLQuest", jsonStr);
        Gson gson = new GsonBuilder()
                .create();
        // A raw JsonObject is kept because applyExpString reads the "exp" member directly, and how
        // that member is handled depends on the quest's web type rather than on a fixed Java type.
        JsonObject questJson = gson.fromJson(jsonStr, JsonObject.class);
        // The second Gson instance adds custom deserializers for the nested types and is applied
        // to the already parsed tree, so the text is not parsed again.
        Gson gson2 = new GsonBuilder()
                .registerTypeAdapter(QuestDataCrystal.class, new QuestDataCrystalDeserializer())
                .registerTypeAdapter(QuestDataFirstClass.class, new QuestDataFirstClassDeserializer())
                .registerTypeAdapter(QuestDataInstanceContents.class, new QuestDataInstanceContentsDeserializer())
                .registerTypeAdapter(QuestDataItem.class, new QuestDataItemDeserializer())
                .registerTypeAdapter(QuestDataCurrency.class, new QuestDataCurrencyDeserializer())
                .create();
        QuestData questData = gson2.fromJson(questJson, QuestData.class);

        applyExpString(questJson, questRecord, questData);
        // Each attach helper returns early on a null or empty list, so these calls run before
        // fillDefaultLists without failing when a JSON member is absent.
        attachCrystalItems(questData.Crystal, db, language);
        attachItems(questData.Item, db, language);
        attachItems(questData.OptionalItem, db, language);
        attachCurrencyNames(questData.Currency, db, language);

        // Must run before fillDefaultLists. That step replaces a null classjob or GeneralAction
        // with an empty list, which would make hasClassJobRequirement and hasRewardGeneralAction
        // true for every quest.
        setRequirementFlags(questData);
        fillDefaultLists(questData);

        return questData;
    }

    /**
     * SQLを実行して、クエストの一覧を取得する
     */
    private static ArrayList<QuestRecord> queryQuestList(SQLiteDatabase db, String sql){
        // Fills only key, name, area and web type; the other record fields keep their defaults.
        // Column positions match the SELECT list in findQuestsByKeys, and the fifth column,
        // sort_adjust, serves only for ordering.
        ArrayList<QuestRecord> questList = new ArrayList<>();
        Log2.verbose("TBLQuest", sql);
		Cursor cursor = db.rawQuery( sql, null );
        // An empty result is logged and gives an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
            	QuestRecord data = new QuestRecord();
            	data.key = cursor.getLong(0);
            	data.name = cursor.getString(1);
            	data.placeName = cursor.getLong(2);
            	data.webType = cursor.getLong(3);
            	questList.add(data);
            } while (cursor.moveToNext());
        }else{
        	Log2.verbose("TBLQuest", "no data (selectQuestListOrder)");
        }
        cursor.close();
		return questList;
	}

    /**
     * クエスト一覧を取得します。
     *
     * @param db		Table : Quest
     * @param keys		抽出キー
     * @param language
     */
	public static ArrayList<QuestRecord> findQuestsByKeys(SQLiteDatabase db, long[] keys, String language){
		// Each key becomes decimal text for the IN list built below.
		String keys_array[] = new String[keys.length];
		for(int i=0;i<keys.length;i++){
			keys_array[i] = String.format("%d", keys[i]);
		}

		// CASE turns a sort of 0 into the text 'A'. SQLite orders all numbers before text, so
		// sorts 0, 2, 5 come out as 2, 5, then 0, which puts unsorted quests after sorted ones
		// within each group. The inner joins drop quests whose genre or category row is missing.
		String sql_base = " SELECT Quest.Key, Quest."+ String.format("Name_%s", language)
		      + ", Quest.Area, Quest.WebType, CASE Quest.sort WHEN 0 then 'A' ELSE Quest.sort END AS sort_adjust"
		      + " FROM Quest"
		      + " JOIN JournalGenre ON Quest.Genre = JournalGenre.Key"
		      + " JOIN JournalCategory ON JournalGenre.Category = JournalCategory.Key";
		String sql_array = " WHERE Quest.Key IN ( " + StringUtil.join(keys_array) + " )";

		// The two label filters are disjoint, so no quest appears twice. A quest with a NULL label
		// fails both comparisons and is left out of both results.
		String sql_mainSubQuests = sql_base
				+ sql_array
				+ " AND (JournalCategory.label = 'QUEST_MAIN' OR JournalCategory.label = 'QUEST_SUB')";
		String sql_others = sql_base
				+ sql_array
				+ " AND (JournalCategory.label <> 'QUEST_MAIN' AND JournalCategory.label <> 'QUEST_SUB')";

		// Main and sub quests are grouped by category, then by sort value; other quests are also
		// grouped by genre before the sort value. Ties fall to class level plus level offset, then
		// to key.
		String order_main = " ORDER BY Category, sort_adjust, Quest.classlevel + Quest.questleveloffset, Quest.Key ";
		String order_others =  " ORDER BY Category, Quest.Genre, sort_adjust, Quest.classlevel + Quest.questleveloffset, Quest.Key ";

		// メイン・サブクエストを先に、その他のクエストを後ろに並べる
		ArrayList<QuestRecord> mainSubQuests = queryQuestList(db, sql_mainSubQuests+order_main);
		// These are appended after the main and sub results, so the returned list keeps that group
		// first.
		mainSubQuests.addAll(queryQuestList(db, sql_others+order_others));

		return mainSubQuests;
	}

	/**
	 * 言語に応じたカラムのリストを作成します.
	 * Tableレコードクラスの構造が変更になった場合は、初期化情報も合わせて変更すること
	 * @param language
	 * @return カラム情報リスト
	 */
	private static List<String> questColumns(String language){
		// The order here is the index order readQuest reads by; adding, removing or moving an
		// entry needs the matching change there.
		List<String> columns = new ArrayList<>();
		columns.add("Key");//PK
		columns.add("Genre");
		columns.add("Area");
		// This column and the Index column below depend on the language, e.g. "en" gives Name_en
		// and Index_en.
		columns.add(String.format("Name_%s", language));
		columns.add("CompanyPointType");
		columns.add("CompanyPointNum");
		columns.add("Gil");

		columns.add("Client");
        columns.add("ExpBonus");
		columns.add("Header");
		columns.add("ClassLevel");
		columns.add("ClassLevel2");
        columns.add("ClassJob");
        columns.add("ClassJob2");
		columns.add("QuestLevelOffset");

		columns.add("Sort");

		columns.add("BeastTribe");
		columns.add("BeastReputationValueNum");

		columns.add("WebType");
		columns.add("AllaganTomestoneCondition");

		columns.add("ClassLevelUpperLimit");

		columns.add("data");
		columns.add("path");
		columns.add(String.format("Index_%s", language));

		return columns;
	}

    private static void applyExpString(JsonObject questJson, QuestRecord questRecord, QuestData questData) {
        // A missing "exp" member yields the text "0" and leaves questRecord.exp unchanged.
        JsonElement expJ = questJson.get("exp");
        if (expJ != null) {
            // WebType 4 / 9 は JSON の値を文字列のまま表示する
            if (LsDefine.getLong("QUEST_WEBTYPE_4")==questRecord.webType ||
                LsDefine.getLong("QUEST_WEBTYPE_9")==questRecord.webType) {
                // For these two web types the value may be non-numeric text, so it is kept as it
                // is and questRecord.exp is not set.
                questData.expString = expJ.getAsString();
            } else {
                // Other web types are read as int, e.g. 1200 becomes "1200" and exp becomes 1200;
                // a non-numeric value here makes getAsInt throw.
                questData.expString = String.valueOf(expJ.getAsInt());
                questRecord.exp = expJ.getAsInt();
            }
        } else {
            questData.expString = "0";
        }
    }

    private static void setRequirementFlags(QuestData quest) {
        // Each flag records whether the JSON supplied that member: a null object or list, or a
        // zero key, means no requirement or reward of that kind.
        quest.hasFirstClassRequirement = (quest.first_class != null);
        quest.hasClassJobRequirement = (quest.classjob != null);
        quest.hasGrandCompanyRequirement = (0 != quest.GrandCompany);
        quest.hasInstanceContentsRequirement = (quest.instance_contents != null);

        quest.hasRewardAction = (0 != quest.Action);
        quest.hasRewardGeneralAction = (quest.GeneralAction != null);
        quest.hasRewardEmote = (0 != quest.Emote);
        quest.hasRewardTrait = (0 != quest.Trait);
        quest.hasRewardOther = (0 != quest.QuestRewardOther);
    }

    private static void fillDefaultLists(QuestData questData) {
        // A value of 0 becomes 1.
        if (questData.ItemArrayType == 0)
            questData.ItemArrayType = 1;

        // Null lists become empty, so callers can iterate over them without null checks.
        if (questData.PrevQuest == null)
            questData.PrevQuest = new ArrayList<>(0);
        if (questData.PostQuest == null)
            questData.PostQuest = new ArrayList<>(0);
        if (questData.enpc == null)
            questData.enpc = new ArrayList<>(0);
        if (questData.Crystal == null)
            questData.Crystal = new ArrayList<>(0);
        if (questData.Item == null)
            questData.Item = new ArrayList<>(0);
        if (questData.OptionalItem == null)
            questData.OptionalItem = new ArrayList<>(0);
        if (questData.classjob == null)
            questData.classjob = new ArrayList<>(0);
        if (questData.Currency == null)
            questData.Currency = new ArrayList<>(0);
        if (questData.achievement == null)
            questData.achievement = new ArrayList<>(0);
        if (questData.GeneralAction == null)
            questData.GeneralAction = new ArrayList<>(0);
    }

    private static void attachItems(ArrayList<QuestDataItem> list, SQLiteDatabase db, String language) {
        if (list == null) return;
        int size = list.size();
        if (size <= 0) return;

        // Keys are collected so that ItemQuery.queryItemMap can fetch every item of the list in
        // one call.
        long[] keys = new long[size];

        for (int i=0; i<size; i++) {
            keys[i] = list.get(i).Key;
        }

        HashMap<Long, Item> map = ItemQuery.queryItemMap(db, keys, language);

        for (QuestDataItem it : list) {
            // An entry whose key is absent from the map gets a null Item.
            it.Item = map.get(it.Key);

            // The class/job category name is looked up once per entry and left unset when no row
            // matches.
            ClassJobCategoryRow classJobCategoryRow = ClassJobCategoryTable.findByKey(db, it.ClassJobCategory, language);
            if (classJobCategoryRow != null) {
                it.ClassJobCategoryName = classJobCategoryRow.name;
            }
        }
    }

    private static void attachCurrencyNames(ArrayList<QuestDataCurrency> list, SQLiteDatabase db, String language) {
        if (list == null) return;
        int size = list.size();
        if (size <= 0) return;

        long[] keys = new long[size];

        for (int i=0; i<size; i++) {
            keys[i] = list.get(i).Key;
        }

        // Currency entries are Item rows too; UIName gives the display name and getCurrencyName
        // the type name.
        HashMap<Long, Item> map = ItemQuery.queryItemMap(db, keys, language);

        for (QuestDataCurrency it : list) {
            Item item = map.get(it.Key);
            it.Name = item.UIName;
            it.TypeName = item.getCurrencyName();
        }
    }

    private static void attachCrystalItems(ArrayList<QuestDataCrystal> list, SQLiteDatabase db, String language) {
        if (list == null) return;
        int size = list.size();
        if (size <= 0) return;

        long[] keys = new long[size];

        for (int i=0; i<size; i++) {
            keys[i] = list.get(i).Key;
        }

        // This is the same batched lookup as attachItems, without the class/job category step.
        HashMap<Long, Item> map = ItemQuery.queryItemMap(db, keys, language);

        for (QuestDataCrystal it : list) {
            it.Item = map.get(it.Key);
        }
    }

}
