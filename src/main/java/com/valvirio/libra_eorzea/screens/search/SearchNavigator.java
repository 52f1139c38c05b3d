/*
 * Navigation callbacks an activity provides so result screens can open a narrower search step.
 */
package com.valvirio.libra_eorzea.screens.search;

public interface SearchNavigator {
    void open(SearchParams condition, Breadcrumbs breadcrumbs);

    void openWithStack(SearchParams condition, Breadcrumbs breadcrumbs, boolean isClearStack);
}
