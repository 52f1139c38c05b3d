package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Receives a selected name as a string value.
 */
public interface NameCallback {
    void onNameSelected(String name);
}
