/*
 * Lists every item kind that has matching items, with a count for each, and opens the next search
 * step for the tapped kind. On each resume, loadCursor applies the shared conditions, groups the
 * rows by kind and feeds the cursor to the KindAdapter made in onCreate. A tap sets itemKind on
 * new SearchParams built from the current ones and passes them, with the breadcrumbs, to the
 * SearchNavigator host.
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
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;

public class ResultItemKindFragment extends SearchResultFragment
{
    private final String TAG = "ResultItemKindFragment";
    private CursorAdapter adapter;
    private SearchNavigator listener;

    private Cursor loadCursor()
    {
        ArrayList<String> whereCols = new ArrayList<>();
        ArrayList<String> whereArgs = new ArrayList<>();

        // This is the only clause added before the shared ones; with no kind or category filter,
        // every kind that has matching items gets a row.
        whereCols.add(SqlQueries.legacyExcludedCondition());

        // additional conditions
        this.getCondition().buildWhereClauses(this.getActivity(), this.getDatabase(), whereCols, whereArgs);

        // query string
        String langSuffix = PreferencesStore.getLanguageSuffix(this.getActivity());
        StringBuilder sql = new StringBuilder();
        // Grouping by C.Kind gives one row per kind, and K.Key becomes the _id that CursorAdapter
        // needs. Ordering by K.Key keeps the kinds in key order whatever their localized names.
        sql.append(String.format("SELECT K.Key _id,K.Name_%s,COUNT(*) ", langSuffix))
        .append("FROM ").append(SqlQueries.itemJoinClause()).append(" ")
        .append("WHERE ").append(StringUtil.joinWith(whereCols, " AND ")).append(" ")
        .append("GROUP BY C.Kind ")
        .append("ORDER BY K.Key");

        Log2.verbose(TAG, sql.toString());

        return this.getDatabase().rawQuery(sql.toString(), StringUtil.toArray(whereArgs));
    }

    public static ResultItemKindFragment newInstance(SearchParams searchParams, Breadcrumbs breadcrumbs)
    {
        ResultItemKindFragment fragment = new ResultItemKindFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", searchParams);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle()
    {
        // The title is a fixed localized string that does not depend on the current conditions.
        return Utility.getStringByKey("db_item");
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
        this.adapter = new KindAdapter();
        this.setListAdapter(this.adapter);
    }

    /* ==================================== event listener ==================================== */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SearchParams next = new SearchParams(this.getCondition());
        Breadcrumbs nextStack = new Breadcrumbs(this.getBreadcrumbs());
        // Only itemKind changes; every other filter in the current parameters carries over to the
        // next screen.
        next.itemKind = id;
        this.listener.openWithStack(next, nextStack, false);
    }

    /* ==================================== event handler ==================================== */

    @Override
    public void onResume()
    {
        super.onResume();

        Stopwatch watch = Stopwatch.start();
        // changeCursor closes the old cursor; the counts are rebuilt on every resume.
        this.adapter.changeCursor(this.loadCursor());
        Log2.verbose(TAG, Stopwatch.formatElapsed(watch, "Item counts by kind"));
    }

    private class KindAdapter extends ResourceCursorAdapter
    {
        public KindAdapter()
        {
            super(ResultItemKindFragment.this.getActivity(),
                    LayoutIds.listrow_search_result, null);
        }

        /**
         * Each row shows the kind name and then its item count, for example "N (12)", read from
         * columns 1 and 2.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            ((TextView)view.findViewById(ViewIds.txt_title)).setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }

}
