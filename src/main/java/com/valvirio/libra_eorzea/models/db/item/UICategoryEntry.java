/*
 * Holds one ItemUICategory row: key, kind, localized name and priority.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class UICategoryEntry {
    public long Key;
    public long Kind;
    public String Name;
    public long Priority;
}
