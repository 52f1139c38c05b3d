package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the achievement with this id.
 */
public interface LongCallback {
    void onAchievementSelected(long id);
}
