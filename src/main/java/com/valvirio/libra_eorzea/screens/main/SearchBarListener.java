/*
 * Two callbacks for a search bar: rebuilding its sections, and a notice that the search was
 * dismissed.
 */
package com.valvirio.libra_eorzea.screens.main;

public interface SearchBarListener {
    void rebuildSections();
    void onSearchDismissed();
}
