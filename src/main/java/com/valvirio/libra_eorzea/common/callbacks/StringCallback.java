package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Runs a character search for this keyword.
 */
public interface StringCallback {
    void onCharacterSearchCommit(String keyword);
}
