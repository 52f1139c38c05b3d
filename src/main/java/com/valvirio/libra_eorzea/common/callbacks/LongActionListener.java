package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Receives an action on the item with this id.
 */
public interface LongActionListener {
    void onIdAction(long id);
}
