/*
 * Holds one ManeuversReward row: its key plus PvP experience and tokens for a win and a loss.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

// ManeuversReward
public class ManeuversRewardData {
    public long key;
    public long winPvPExp;
    public long winPvPToken;
    public long losePvPExp;
    public long losePvPToken;
}
