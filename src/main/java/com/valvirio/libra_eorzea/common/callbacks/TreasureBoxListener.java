package com.valvirio.libra_eorzea.common.callbacks;

import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;

/**
 * Opens a treasure box by its index, the key of the duty it belongs to and its type.
 */
public interface TreasureBoxListener {
    void onTreasureBoxSelected(int index, long instanceContentKey, TreasureBoxRewardType type);
}
