package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the duty (instance content) with this id.
 */
public interface LongSelectListener {
    void onInstanceContentSelected(long id);
}
