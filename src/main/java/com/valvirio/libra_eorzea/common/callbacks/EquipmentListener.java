package com.valvirio.libra_eorzea.common.callbacks;

import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;

/**
 * Opens an item by its id, or a character's equipped piece together with the character's JSON.
 */
public interface EquipmentListener {
    void onItemSelected(long id);
    void onEquipmentSelected(CharacterEquipment equipment, String characterJson);
}
