/*
 * Holds an item's key, name and icon string.
 */
package com.valvirio.libra_eorzea.models.db;

public class ItemBasic {

    public long key;
    public String name;
    public String icon;
}
