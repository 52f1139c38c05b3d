/*
 * Public-field treasure entry. Currency and Item hold lists of numeric ids, while lowercase
 * currency and item hold lists of Item objects.
 */
package com.valvirio.libra_eorzea.models.db.instance_content.json;

import com.valvirio.libra_eorzea.models.db.item.Item;

import java.util.List;

public class InstanceContentDataTreasure {
    public List<Long> Currency;
    public List<Long> Item;
    public List<Item> currency;
    public List<Item> item;
    public List<String> coordinate;
    public long WeekRestrictionIndex;
}
