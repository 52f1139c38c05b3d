package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Receives a selected text as a string value.
 */
public interface StringCallback {
    void onTextSelected(String s);
}
