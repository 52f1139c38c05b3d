/*
 * Basic parameter entry whose Key is the raw JSON key text.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

public class ItemDataBasicParam {
    public String Key;
    public String Name;
    public String Value;
}
