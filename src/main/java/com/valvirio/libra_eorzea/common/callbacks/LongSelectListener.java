package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Receives a selected id through onIdSelectedLong, apart from LongCallback.
 */
public interface LongSelectListener {
    void onIdSelectedLong(long id);
}
