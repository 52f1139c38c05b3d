/*
 * Key and localized name pair returned by SpecialBonusQuery.querySpecialBonus.
 */
package com.valvirio.libra_eorzea.models.db.item;

public class SpecialBonusEntry {
    public long Key;
    public String Name;
}
