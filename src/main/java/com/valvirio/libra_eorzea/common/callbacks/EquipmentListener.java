package com.valvirio.libra_eorzea.common.callbacks;

import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;

/**
 * Reports a selected character id, or selected equipment with its position.
 */
public interface EquipmentListener {
    void onCharacterSelected(long id);
    void onEquipmentSelected(CharacterEquipment equipment, String position);
}
