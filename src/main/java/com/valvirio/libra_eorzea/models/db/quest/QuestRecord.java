package com.valvirio.libra_eorzea.models.db.quest;

import com.valvirio.libra_eorzea.common.updater.Utility;

/**
 * Quest テーブルクラス
 * Field order follows readQuest's column indices 0 to 23.
 */
public class QuestRecord {
	public long key;
	/** Genre */
	public long journalGenre;
	/** Area */
	public long placeName;
	public String name;
	public long companyPointType;
	/** CompanyPointNum */
	public long currencyReward;
	public long gil;
	/** Client */
	public long targetNpc;
	public long expBonus;
	public long header;
	public long classLevel;
	public long classLevel2;
	public long classJob;
	public long classJob2;
	public long questLevelOffset;
	public long sort;
	public long beastTribe;
	/** BeastReputationValueNum */
	public long beastAmount;
	public long webType;
	/** AllaganTomestoneCondition */
	public long tomestone;
	/** ClassLevelUpperLimit */
	public long tomestoneLevel;
	/** JSON text, parsed by QuestDao.loadQuestData */
	public String data;
	/** path */
	public String path;
	public String index;
	/** The data JSON's "exp" where numeric, set by QuestDao.applyExpString */
	public long exp;
	/** Read by QuestDetailModel; no column fills it. */
	public long repeatable;

	/**
	 * The recommended level, ClassLevel + QuestLevelOffset, as the quest list shows it.
	 */
	public String getSummary() {
		return String.format(Utility.getStringByKey("db_quest_recommendedLv"), String.valueOf(classLevel + questLevelOffset));
	}
}
