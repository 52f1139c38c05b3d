/*
 * Shows how many matching items fall in each UI category of one item kind, and opens the next
 * search step when a category is tapped. On resume, loadCursor filters by the kind in SearchParams
 * plus the shared conditions, groups the rows by UI category and hands the cursor to the
 * CategoryAdapter made in onCreate. A tap builds new SearchParams and Breadcrumbs from the current
 * ones with the chosen category set, then asks the SearchNavigator host to open them.
 */
package com.valvirio.libra_eorzea.screens.search.nonequipresult;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.item.ItemUiKindRepository;
import com.valvirio.libra_eorzea.models.db.item.UIKindEntry;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;

public class ResultItemCategoryFragment extends SearchResultFragment
{
    private final String TAG = "ResultItemCategoryFragment";
    private CursorAdapter adapter;
    private SearchNavigator listener;

    /**
     * Clauses and arguments are added in matching order, because rawQuery matches bound values to
     * "?" by position.
     */
    private Cursor loadCursor()
    {
        ArrayList<String> whereCols = new ArrayList<>();
        ArrayList<String> whereArgs = new ArrayList<>();

        whereCols.add("C.Kind=?");
        whereArgs.add(String.valueOf(this.getCondition().itemKind));

        whereCols.add(SqlQueries.legacyExcludedCondition());

        // additional conditions
        this.getCondition().buildWhereClauses(this.getActivity(), this.getDatabase(), whereCols, whereArgs);

        // query string
        String langSuffix = PreferencesStore.getLanguageSuffix(this.getActivity());
        StringBuilder sql = new StringBuilder();
        // COUNT(*) counts the items per UI category after all WHERE filters, so a category with no
        // matching items produces no row at all. _id is required by CursorAdapter and becomes the
        // id passed to onItemClick.
        sql.append(String.format("SELECT C.Key _id,C.Name_%s,COUNT(*) ", langSuffix))
        .append("FROM ").append(SqlQueries.itemJoinClause()).append(" ")
        .append("WHERE ").append(StringUtil.joinWith(whereCols, " AND ")).append(" ")
        .append("GROUP BY I.UICategory ")
        .append("ORDER BY C.Priority");

        Log2.verbose(TAG, sql.toString());

        return this.getDatabase().rawQuery(sql.toString(), StringUtil.toArray(whereArgs));
    }

    public static ResultItemCategoryFragment newInstance(SearchParams searchParams, Breadcrumbs breadcrumbs)
    {
        ResultItemCategoryFragment fragment = new ResultItemCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", searchParams);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle()
    {
        String langSuffix = PreferencesStore.getLanguageSuffix(this.getActivity());
        UIKindEntry ui = ItemUiKindRepository.findItemUiKind(this.getDatabase(), this.getCondition().itemKind, langSuffix);
        // The title is null when the kind has no entry in the database.
        return (ui != null) ? ui.Name : null;
    }

    /* ==================================== interface ==================================== */

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This throws ClassCastException if the host activity does not implement SearchNavigator.
        this.listener = (SearchNavigator)activity;
    }

    /* ==================================== lifecycle callbacks ==================================== */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.adapter = new CategoryAdapter();
        this.setListAdapter(this.adapter);
    }

    /* ==================================== event listener ==================================== */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The new parameters carry the current filters with only the category changed; listByLevel
        // is switched on only when isEquipmentOrBait reports the chosen category as equipment or
        // bait.
        SearchParams next = new SearchParams(this.getCondition());
        Breadcrumbs nextStack = new Breadcrumbs(this.getBreadcrumbs());
        next.itemUiCategory = id;
        next.listByLevel = next.isEquipmentOrBait(this.getDatabase());
        this.listener.openWithStack(next, nextStack, false);
    }

    /* ==================================== event handler ==================================== */

    @Override
    public void onResume()
    {
        super.onResume();

        Stopwatch watch = Stopwatch.start();
        // changeCursor closes the old cursor, and the counts are re-queried on every resume so
        // that they match the current conditions.
        this.adapter.changeCursor(this.loadCursor());
        Log2.verbose(TAG, Stopwatch.formatElapsed(watch, "Item counts by category"));
    }

    private class CategoryAdapter extends ResourceCursorAdapter
    {
        public CategoryAdapter()
        {
            // Rows are inflated from listrow_search_result; the cursor arrives later through
            // changeCursor.
            super(ResultItemCategoryFragment.this.getActivity(),
                  LayoutIds.listrow_search_result, null);
        }

        /**
         * Each row shows the name and then the count, read from columns 1 and 2. For example, a
         * category named N with 12 items shows "N (12)".
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            ((TextView)view.findViewById(ViewIds.txt_title)).setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }

}
