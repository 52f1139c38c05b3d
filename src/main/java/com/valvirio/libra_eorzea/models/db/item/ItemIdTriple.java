/*
 * Public-field holder of three numbers: Key, Value and Count.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class ItemIdTriple {
    public long Key;
    public long Value;
    public long Count;
}
