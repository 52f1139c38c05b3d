/*
 * Converts numeric NPC type codes from -1 to 2 into constants and renders each constant as a
 * display label. Other shows a fixed dash, and the other three use strings looked up by key
 * through Utility.getStringByKey.
 */
package com.valvirio.libra_eorzea.common.enums;

import com.valvirio.libra_eorzea.common.updater.Utility;

/**
 * NPCタイプ
 */
public enum NpcType {
    Other(-1),
    Npc(0),        // イベントNPC
    ShopNpc(1),    // ショップNPC
    BattleNpc(2);  // 敵対NPC

    public final int id;
    NpcType(int _id) {
        id = _id;
    }

    public static NpcType fromInteger(int id) {
        for (NpcType type : NpcType.values()) {
            if (id == type.id) {
                return type;
            }
        }
        // An unmatched id throws here instead of falling back to Other, so fromInteger(3) throws
        // while fromInteger(-1) returns Other.
        throw new RuntimeException("unexpected id value");
    }

    /**
     * The cast truncates to int first, so a long outside the int range can match a different
     * constant or throw.
     */
    public static NpcType fromLong(long type) {
        return NpcType.fromInteger((int)type);
    }

    @Override
    public String toString() {
        // The empty default would only be returned for a constant without a case; each of the four
        // constants has one.
        String str = "";
        switch (this) {
            case Other:
                str = "--";
                break;
            case Npc:
                str = Utility.getStringByKey("db_eventNPC");
                break;
            case ShopNpc:
                str = Utility.getStringByKey("db_shopNPC");
                break;
            case BattleNpc:
                str = Utility.getStringByKey("db_battleNPC");
                break;
        }
        return str;
    }
}
