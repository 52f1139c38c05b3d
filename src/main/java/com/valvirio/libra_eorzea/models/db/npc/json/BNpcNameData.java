/*
 * Plain holder with public fields. The lowercase fields carry key lists and a nested region map of
 * string lists, and the capitalized ones carry lists of area, InstanceContent and Item objects.
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent;
import com.valvirio.libra_eorzea.models.db.item.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BNpcNameData {
    public Map<Long, Map<Long, List<String>>> region;
    public List<Long> nonpop;
    public List<Long> instance_contents;
    public List<Long> item;

    public ArrayList<BNpcNameDataArea> Areas;
    public ArrayList<InstanceContent> InstanceContents;
    public ArrayList<Item> Items;
}
