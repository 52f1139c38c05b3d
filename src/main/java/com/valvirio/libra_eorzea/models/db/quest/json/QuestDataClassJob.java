/*
 * Pairs a class/job category id with a level for one class-job entry.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

/**
 * クエスト報酬情報のクラスジョブ情報
 *
 */
public class QuestDataClassJob {
	
	public long ClassJobCategory;
	public long level;
	
}
