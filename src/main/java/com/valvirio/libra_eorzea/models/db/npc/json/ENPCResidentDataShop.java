/*
 * One shop: the deserializer sets Key and Item, and fillShopDetails sets the rest.
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import java.util.List;

public class ENPCResidentDataShop {
	public long Key;
	public String Name;
	public long BeastTribe;
	public long Quest;
	public List<ENPCResidentDataItem> Item;
}
