/*
 * Series bonus made of a SpecialBonus code and its list of bonus elements.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import java.util.List;

public class ItemDataSeriesBonus {
    public long                     SpecialBonus;
    public List<ItemDataSeriesBonusElem> bonus;
}
