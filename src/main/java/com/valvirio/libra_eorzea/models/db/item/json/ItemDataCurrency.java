/*
 * Currency entry holding a numeric key and amount plus two name fields.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

public class ItemDataCurrency {
    public long   Key;
    public String Name;
    public String TypeName;
    public long   Num;
}
