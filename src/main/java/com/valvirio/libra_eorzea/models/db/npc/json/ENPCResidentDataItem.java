/*
 * One shop item: Key and color come from JSON, and fillShopDetails sets Item.
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import com.valvirio.libra_eorzea.models.db.item.Item;

import java.util.List;

public class ENPCResidentDataItem {
	public long Key;
	public Item Item;
	public List<Integer> color;
}
