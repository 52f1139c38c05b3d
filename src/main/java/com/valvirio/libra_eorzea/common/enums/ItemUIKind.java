/*
 * Maps numeric UI category codes 1 through 7 to item kinds by linear search; an unmatched id such
 * as 0 or 8 falls back to Other, which also owns id 7.
 */
package com.valvirio.libra_eorzea.common.enums;

/**
 * アイテム品のUI上での種別
 */
public enum ItemUIKind {
    Arms(1),
    Tools(2),
    Armor(3),
    Accessories(4),
    Medicines_and_Meals(5),
    Materials(6),
    Other(7);

    public final int id;
    ItemUIKind(int _id) {
        id = _id;
    }

    public static ItemUIKind fromInteger(int id) {
        for (ItemUIKind itemUIKind : ItemUIKind.values()) {
            if (id == itemUIKind.id) {
                return itemUIKind;
            }
        }
        // 該当なかった場合はOther
        return ItemUIKind.Other;
    }

    /**
     * The cast keeps only the low 32 bits before the lookup, so high bits are lost.
     */
    public static ItemUIKind fromLong(long type) {
        return ItemUIKind.fromInteger((int)type);
    }
}
