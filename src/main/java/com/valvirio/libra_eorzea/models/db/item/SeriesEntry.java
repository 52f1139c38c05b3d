/*
 * Key and localized name pair returned by ItemSeriesQuery.querySeries.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class SeriesEntry {
    public long Key;
    public String Name;
}
