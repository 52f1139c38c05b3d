package com.valvirio.libra_eorzea.common.callbacks;

import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;

/**
 * Reports a claimed reward by index, item id and type.
 */
public interface TreasureBoxListener {
    void onRewardClaimed(int index, long itemId, TreasureBoxRewardType type);
}
