package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the gathering with this id.
 */
public interface LongActionListener {
    void onGatheringSelected(long id);
}
