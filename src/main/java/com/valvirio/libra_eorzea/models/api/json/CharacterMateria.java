/*
 * Holds one materia entry of an equipment piece, with isEmptySlot and hasBonus flags beside the
 * item, grade and bonus fields.
 */
package com.valvirio.libra_eorzea.models.api.json;

import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;

public class CharacterMateria {
    public long item;
    public long grade;
    public String type;
    public long limited;
    public String name;
    public boolean isEmptySlot;
    public boolean hasBonus;
    public ItemDataBonus bonus;
}
