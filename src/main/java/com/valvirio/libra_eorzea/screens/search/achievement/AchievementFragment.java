/*
 * Lists the achievements of one category that match the search filters, each with its name and a
 * point summary. On every resume it builds a query filtered by the category and the params'
 * filters, ordered by the chosen sort, and swaps the result into a cursor adapter. Tapping a row
 * reports the achievement's key to the activity through LongCallback. The title is the category's
 * localized name, looked up from the params.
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
import com.valvirio.libra_eorzea.common.callbacks.LongCallback;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementCategory;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementCategoryQuery;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class AchievementFragment extends SearchResultFragment {
    /**
     * The hosting activity; the cast in onAttach throws ClassCastException if the activity does
     * not implement LongCallback.
     */
    private LongCallback listener;
    private CursorAdapter adapter;

    private final String logTag = "ResultAchievementFragment";

    public static AchievementFragment newInstance(SearchParams conditions, Breadcrumbs breadcrumbs) {
        AchievementFragment fragment = new AchievementFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", conditions);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        String locale = PreferencesStore.getCurrentLang(getActivity());
        AchievementCategory category = AchievementCategoryQuery.getAchievementCategory(getDatabase(),
                getCondition().achievementCategory, locale);
        // Null when the category is not found, which leaves the breadcrumbs unchanged and hides
        // the history line.
        return (category != null) ? category.name : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (LongCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new AchievementCursorAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from the _id column, A.Key, so the activity receives the achievement key.
        listener.onAchievementSelected(id);
    }

    @Override
    public void onResume() {
        super.onResume();

        Stopwatch stopwatch = Stopwatch.start();
        // The list is requeried each time the screen resumes, and changeCursor closes the previous
        // cursor.
        adapter.changeCursor(queryAchievements());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Achievement list"));
    }

    private Cursor queryAchievements() {
        ArrayList<String> wheresList = new ArrayList<>();
        ArrayList<String> paramList = new ArrayList<>();
        // Category is left unqualified, so SQLite rejects the statement as ambiguous if more than
        // one joined table has that column.
        wheresList.add("Category=?");
        paramList.add(String.valueOf(getCondition().achievementCategory));
        getCondition().buildWhereClauses(getActivity(), getDatabase(), wheresList, paramList);

        // The default order is priority, then key. The point sorts put points first and keep
        // priority and key as tie-breakers, so equal points still come out in a fixed order. Any
        // other sortOrder keeps the default.
        String orderClause = "ORDER BY A.Priority ASC, A.Key ASC";
        switch (getCondition().sortOrder) {
            case PointAsc:
                orderClause = "ORDER BY A.Point ASC, A.Priority ASC, A.Key ASC";
                break;
            case PointDesc:
                orderClause = "ORDER BY A.Point DESC, A.Priority ASC, A.Key ASC";
                break;
            default:
                break;
        }

        StringBuilder builder = new StringBuilder();
        // bindView reads the name at index 1 and the points at index 2; _id supplies the click id.
        builder.append(String.format("SELECT A.Key as _id, A.Name_%s, A.Point ",
                PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.achievementJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(wheresList, " AND ")).append(" ")
                .append(orderClause);
        Log2.verbose(logTag, builder.toString());

        return getDatabase().rawQuery(builder.toString(), StringUtil.toArray(paramList));
    }

    private class AchievementCursorAdapter extends ResourceCursorAdapter {
        public AchievementCursorAdapter() {
            super(getActivity(), LayoutIds.listrow_search_result, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView v = (TextView) view.findViewById(ViewIds.txt_title);
            v.setText(cursor.getString(1));

            v = (TextView) view.findViewById(ViewIds.txt_summary);
            // The point value is read as a string and passed to the localized format text stored
            // under db_achievementspoint2.
            v.setText(String.format(Utility.getStringByKey("db_achievementspoint2"), cursor.getString(2)));
            // The summary line is made visible only here; the count lists that share this row
            // layout fill in only the title.
            view.findViewById(ViewIds.txt_summary).setVisibility(View.VISIBLE);
        }
    }
}
