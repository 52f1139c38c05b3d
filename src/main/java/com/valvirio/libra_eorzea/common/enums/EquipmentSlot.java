package com.valvirio.libra_eorzea.common.enums;

/**
 * 装備スロット
 * Ids fit both callers: Item.Slot (1 = main hand) and the API equipment code plus one.
 */
public enum EquipmentSlot {
    None(0),
    MainHand(1),
    OffHand(2),
    Head(3),
    Body(4),
    Hands(5),
    Belt(6),
    Legs(7),
    Feet(8),
    Ears(9),
    Neck(10),
    Wrists(11),
    RightRing(12),
    LeftRing(13),
    SoulCrystal(14);

    public final int id;
    EquipmentSlot(int _id) {
        id = _id;
    }

    /**
     * An unknown id gives None.
     */
    public static EquipmentSlot fromLong(long id) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (id == slot.id) {
                return slot;
            }
        }
        return None;
    }
}
