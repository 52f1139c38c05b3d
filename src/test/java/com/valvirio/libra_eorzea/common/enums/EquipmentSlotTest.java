/*
 * Checks that EquipmentSlot.fromLong maps an Item.Slot value as it is and an API slot code after
 * adding one, and that an unknown value gives None.
 */
package com.valvirio.libra_eorzea.common.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EquipmentSlotTest {
    @Test
    public void itemSlotAndApiCodePlusOneNameTheSameSlots() {
        assertEquals(EquipmentSlot.MainHand, EquipmentSlot.fromLong(0 + 1L)); // API code 0
        assertEquals(EquipmentSlot.SoulCrystal, EquipmentSlot.fromLong(13 + 1L)); // API code 13
        assertEquals(EquipmentSlot.Head, EquipmentSlot.fromLong(3)); // Item.Slot 3
        assertEquals(EquipmentSlot.None, EquipmentSlot.fromLong(99));
    }
}
