/*
 * Action entry holding either one Value or a Rate and Limit pair.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

public class ItemDataAction {
    public Long   Key;
    public String Name;
    public String Value;
    public String Rate;
    public String Limit;
}
