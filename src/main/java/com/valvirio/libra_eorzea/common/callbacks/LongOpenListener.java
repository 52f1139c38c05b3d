package com.valvirio.libra_eorzea.common.callbacks;

/**
 * Opens the recipe with this id.
 */
public interface LongOpenListener {
    void onRecipeSelected(long id);
}
