/*
 * Holds one reputation row: its key, color, current and next point strings and reputation label.
 */
package com.valvirio.libra_eorzea.models.db;

public class FreeCompanyReputation {

    public long key;
    public long color;
    public String currentPoint;
    public String nextPoint;
    public String reputation;
}
