/*
 * Effect entry holding a numeric key, a text value and a name.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

public class ItemDataEffect {
    public Long   Key;
    public String Name;
    public String Value;
}
