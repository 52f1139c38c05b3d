/*
 * Holds one equipped item: its keys, parameter and bonus lists, materia, dye and pattern data,
 * signature and the slot it fills. refine and durability are boxed Longs, so they can be null when
 * absent, unlike the primitive fields, which default to zero.
 */
package com.valvirio.libra_eorzea.models.api.json;

import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParam;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;

import java.util.List;

public class CharacterEquipment {
    public long Key;
    public long code;
    public List<ItemDataBasicParam> basic_param;
    public List<ItemDataBonus> bonus;
    public List<CharacterMateria> materia;
    public long stain_item_key;
    public List<Integer> stain;
    public long pattern;
    public boolean patternCanStain;
    public Item patternItem;
    public Long refine;
    public Long durability;
    public long hq;
    public long is_rare;
    public String icon_file;
    public long sell_price;
    public long is_bind;

    public boolean hasSignature;
    public CharacterSignature signature;

    public EquipmentSlot equippedSlot;

    public boolean exist;
    public Item stainItem;
}
