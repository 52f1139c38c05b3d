/*
 * Holds one GuildOrder row: its key, two experience values and two gil values.
 */
package com.valvirio.libra_eorzea.models.db.instance_content;

// GuildOrder
public class GuildOrderData {
    public long key;
    public long exp00;
    public long exp01;
    public long gil00;
    public long gil01;
}
