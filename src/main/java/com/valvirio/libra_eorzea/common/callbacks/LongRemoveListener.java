package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Reports that the item with this id was removed.
 */
public interface LongRemoveListener {
    void onIdRemoved(long id);
}
