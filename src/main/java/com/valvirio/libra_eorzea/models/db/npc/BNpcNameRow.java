/*
 * One BNpcName row, with fields in the column order that readBNpcName fills.
 */
package com.valvirio.libra_eorzea.models.db.npc;

public class BNpcNameRow {
    public long   key;
    public String singleName;
    public String area;
    public String data;
    public String path;
    public String index;
}
