/*
 * Holds a key with a label and a value string.
 */
package com.valvirio.libra_eorzea.models.db;

public class KeyValueRecord {
    public long key;
    public String label;
    public String value;
}
