/*
 * Header-button callbacks that the activity hosting a result list implements.
 */
package com.valvirio.libra_eorzea.screens.search;

public interface SearchResultHost {
    void onHeaderClick(SearchParams condition);

    void onOptionClick(SearchParams condition, Breadcrumbs breadcrumbs);
}
