/*
 * One reward crystal: key, count, and an Item the deserializer leaves null.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.valvirio.libra_eorzea.models.db.item.Item;

/**
 * クエスト報酬情報の報酬結晶情報
 *
 */
public class QuestDataCrystal {

	public Item Item;
	public long Key;
	public long num;

}
