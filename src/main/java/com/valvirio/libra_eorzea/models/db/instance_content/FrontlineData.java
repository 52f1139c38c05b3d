/*
 * Holds one Frontline row: its key plus PvP experience and token lists parsed from text.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

// Frontline
public class FrontlineData {
    public long key;
    public long[] winPvPExp;
    public long[] winPvPToken;
}
