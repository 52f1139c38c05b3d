/*
 * One reward item from JSON, plus Item and ClassJobCategoryName, which the deserializer does not
 * fill.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.valvirio.libra_eorzea.models.db.item.Item;

import java.util.ArrayList;

/**
 * クエスト報酬情報のアイテム情報
 *
 */
public class QuestDataItem {

	public Item Item;
	public long Key;
	
	public long num;
	
	public long ClassJobCategory;
	public String ClassJobCategoryName;
	
	public ArrayList<Integer> stain;

    public long hq;
}
