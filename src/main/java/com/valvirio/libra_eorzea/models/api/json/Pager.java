/*
 * Holds paging counters for a listed result: entry totals, page size, page numbers and first and
 * last entry positions.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class Pager {
    public int total_entries;
    public int entries_per_page;
    public int first_page;
    public int previous_page;
    public int current_page;
    public int next_page;
    public int last_page;
    public int first;
    public int last;
    public int entries_on_this_page;
}
