/*
 * Target of parseJson; setDefaults there replaces null lists and maps with empty ones.
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import java.util.List;
import java.util.Map;

public class ENPCResidentData {
	public boolean invisible;
	public List<ENPCResidentDataShop> shop;
	public List<Long> client_quest;
	public List<Long> quest;
	public Map<Long, List<List<String>>> coordinate;
}
