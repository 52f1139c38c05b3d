/*
 * Plain holder for one classjob row; isJob keeps the raw IsJob number rather than a boolean.
 */
package com.valvirio.libra_eorzea.models.db.tables;

public class ClassJobRow {
    public long key;
    public String label;
    public long isJob;
    public String name;
    public String abbreviation;
}
