/*
 * Key and name pair held in plain public fields.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class UIKindEntry {
    public long Key;
    public String Name;
}
