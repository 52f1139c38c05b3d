/*
 * Top of the achievement search. It lists every achievement kind that has matching achievements,
 * with the match count for each kind. Each resume reruns the grouped query and swaps its cursor
 * into the adapter. Tapping a row builds new params with achievementKind set to that row's key and
 * hands them to the navigator. Its fixed localized title becomes the first achievement breadcrumb.
 */
package com.valvirio.libra_eorzea.screens.search.achievement;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class AchievementKindFragment extends SearchResultFragment {
    private SearchNavigator listener;
    private CursorAdapter adapter;
    private final String logTag = "ResultAchievementKindFragment";

    public static AchievementKindFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        AchievementKindFragment fragment = new AchievementKindFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        // A plain string-resource lookup, so unlike the other achievement screens the title does
        // not depend on the params.
        return Utility.getStringByKey("db_achievements");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SearchNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new KindCursorAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchParams conditions = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
        // id is K.Key, taken from the query's _id column.
        conditions.achievementKind = id;
        listener.openWithStack(conditions, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        Stopwatch stopwatch = Stopwatch.start();
        // The list is requeried on each resume; changeCursor closes the old cursor.
        adapter.changeCursor(queryKinds());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Achievement counts by kind"));
    }

    private Cursor queryKinds() {
        ArrayList<String> wheresList = new ArrayList<>();
        ArrayList<String> paramList = new ArrayList<>();
        // always-true clause so the WHERE part is never empty
        wheresList.add("1=1");
        getCondition().buildWhereClauses(getActivity(), getDatabase(), wheresList, paramList);

        StringBuilder builder = new StringBuilder();
        // The name column is picked by the current language; columns 1 and 2 are what bindView
        // reads.
        builder.append(String.format("SELECT K.Key AS _id, K.Name_%s, COUNT(*) ",
                PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.achievementJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(wheresList, " AND ")).append(" ")
                .append("GROUP BY C.Kind ")
                .append("ORDER BY C.Kind");
        Log2.verbose(logTag, builder.toString());
        return getDatabase().rawQuery(builder.toString(), StringUtil.toArray(paramList));
    }

    private class KindCursorAdapter extends ResourceCursorAdapter {
        public KindCursorAdapter() {
            super(getActivity(), LayoutIds.listrow_search_result, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView v = (TextView) view.findViewById(ViewIds.txt_title);
            // A kind named N with 7 matches shows as "N (7)".
            v.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
