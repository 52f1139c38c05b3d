/*
 * A first-class requirement: a condition word and a class/job id.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

/**
 * クエスト報酬情報-ファーストクラス情報
 *
 */
public class QuestDataFirstClass {

	public long classjob;
	public String condition;
	
}
