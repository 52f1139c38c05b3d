/*
 * Plain holder for one Title row; front is the Front_ column reduced to a boolean by TitleTable.
 */
package com.valvirio.libra_eorzea.models.db.tables;

public class TitleRow {
    public long key;
    public String female;
    public boolean front;
    public String male;
}
