/*
 * One currency reward: key, count, and name fields the deserializer leaves null.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

/**
 * クエスト報酬情報の通貨情報
 *
 */
public class QuestDataCurrency {

	public long Key;
	public String Name;
	public String TypeName;
	public long Num;

}
