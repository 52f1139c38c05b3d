/*
 * Row made of a key, count, level, name and two numeric references.
 */
package com.valvirio.libra_eorzea.models.db.npc;

public class NpcPlaceRow {
    public long   key;
    public long   count;
    public long   level;
    public String name;
    public long   beastTribe;
    public long   quest;
}
