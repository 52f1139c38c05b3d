/*
 * Conditional bonus made of a SpecialBonus code and a list of bonus entries.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import java.util.List;

public class ItemDataCondBonus {
    public long                         SpecialBonus;
    public List<ItemDataBonus>          bonus;
}
