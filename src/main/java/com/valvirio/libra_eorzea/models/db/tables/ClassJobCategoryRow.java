/*
 * Plain holder for one ClassJobCategory row, filled by ClassJobCategoryTable.readRow.
 */
package com.valvirio.libra_eorzea.models.db.tables;

public class ClassJobCategoryRow {
    public long key;
    public String classJob;
    public String name;
}
