package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the quest with this id.
 */
public interface LongRemoveListener {
    void onQuestSelected(long id);
}
