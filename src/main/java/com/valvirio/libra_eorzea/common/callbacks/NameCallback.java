package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the comment page of the database entry at this path.
 */
public interface NameCallback {
    void onCommentSelected(String path);
}
