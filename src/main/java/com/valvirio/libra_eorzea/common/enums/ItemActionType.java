/*
 * Turns a numeric action-type code into an enum constant: fromLong narrows to int, and fromInteger
 * falls back to Other when no constant's id matches.
 */
package com.valvirio.libra_eorzea.common.enums;

import android.support.v4.app.FragmentActivitya;

/**
 * アイテム品の使用アクション種別
 */
public enum ItemActionType {
    Hp(7),
    Mp(FragmentActivitya.A),
    Other(-1);

    public final int id;
    ItemActionType(int _id) {
        id = _id;
    }

    public static ItemActionType fromInteger(int id) {
        for (ItemActionType itemActionType : ItemActionType.values()) {
            if (id == itemActionType.id) {
                return itemActionType;
            }
        }
        return ItemActionType.Other;
    }

    /**
     * The cast keeps only the low 32 bits, so 4294967303 (2^32 + 7) becomes 7 and resolves to Hp.
     */
    public static ItemActionType fromLong(long type) {
        return ItemActionType.fromInteger((int)type);
    }
}
