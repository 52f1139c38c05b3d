package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Receives a selected id as a long value.
 */
public interface LongCallback {
    void onIdSelected(long id);
}
