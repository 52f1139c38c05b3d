package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Reports that the item with this id was opened.
 */
public interface LongOpenListener {
    void onIdOpened(long id);
}
