/*
 * Key and display-name pair produced by the BaseParamQuery list lookups.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class BaseParamEntry {
    public long Key;
    public String Name;
}
