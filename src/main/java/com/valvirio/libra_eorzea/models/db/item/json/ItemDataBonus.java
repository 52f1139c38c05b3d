/*
 * Bonus entry pairing a numeric key with a numeric value.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

public class ItemDataBonus {
    public long   Key;
    public String Name;
    public long   Value;
}
