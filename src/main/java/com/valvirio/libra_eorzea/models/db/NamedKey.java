/*
 * Holds a numeric key paired with a name.
 */
package com.valvirio.libra_eorzea.models.db;

public class NamedKey {

    public long key;
    public String name;
}
