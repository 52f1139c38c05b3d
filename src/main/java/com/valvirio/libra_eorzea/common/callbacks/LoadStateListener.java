/*
 * Callbacks told when a load starts and when it finishes.
 */
package com.valvirio.libra_eorzea.common.callbacks;

public interface LoadStateListener {
    void onLoadStarted();
    void onLoadFinished();
}
