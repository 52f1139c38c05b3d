/*
 * Holds one Colosseum row: its key, plus points and tokens for a win and a loss.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

// Colosseum
public class ColosseumData {
    public long key;
    public long winPoint;
    public long winToken;
    public long losePoint;
    public long loseToken;
}
