/*
 * Lists the achievement categories within one achievement kind, each with the number of
 * achievements that match the current search filters. The kind comes from the params. Rows come
 * from a grouped SQL query whose cursor is swapped into a cursor adapter on every resume. Tapping
 * a row passes a new params object, with that category set, to the navigator. The title is the
 * kind's localized name, so it becomes the next breadcrumb.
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
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementKind;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementKindQuery;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class AchievementCategoryFragment extends SearchResultFragment {
    private SearchNavigator listener;
    private CursorAdapter adapter;
    private final String logTag = "ResultAchievementCategoryFragment";

    public static AchievementCategoryFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        AchievementCategoryFragment fragment = new AchievementCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        String locale = PreferencesStore.getCurrentLang(getActivity());
        // Looks the kind up in the current language. If none is found the title is null, and the
        // base class pushes nothing and hides history.
        AchievementKind kind = AchievementKindQuery.getAchievementKind(getDatabase(),
                getCondition().achievementKind, locale);
        return (kind != null) ? kind.name : null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SearchNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created without a cursor; onResume supplies one.
        adapter = new CategoryCursorAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchParams conditions = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
        // id is the row's _id column, which the query fills with the category key C.Key.
        conditions.achievementCategory = id;
        listener.openWithStack(conditions, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        Stopwatch stopwatch = Stopwatch.start();
        // changeCursor closes the previous cursor, so requerying on each resume does not leave the
        // old one open.
        adapter.changeCursor(queryCategories());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Achievement counts by category"));
    }

    private Cursor queryCategories() {
        ArrayList<String> wheresList = new ArrayList<>();
        ArrayList<String> paramList = new ArrayList<>();
        // The kind filter goes first, with its key bound as a string parameter, ahead of the
        // search filters.
        wheresList.add("C.Kind=?");
        paramList.add(String.valueOf(getCondition().achievementKind));
        getCondition().buildWhereClauses(getActivity(), getDatabase(), wheresList, paramList);

        StringBuilder builder = new StringBuilder();
        // Column order matters because bindView reads the name at index 1 and the count at index
        // 2. The current language code is spliced into the name column, and the key is aliased as
        // _id because CursorAdapter requires that column.
        builder.append(String.format("SELECT C.Key AS _id,C.Name_%s,COUNT(*)  ",
                PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.achievementJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(wheresList, " AND ")).append(" ")
                .append("GROUP BY A.Category ")
                .append("ORDER BY A.Category");
        Log2.verbose(logTag, builder.toString());

        return getDatabase().rawQuery(builder.toString(), StringUtil.toArray(paramList));
    }

    private class CategoryCursorAdapter extends ResourceCursorAdapter {
        public CategoryCursorAdapter() {
            super(getActivity(), LayoutIds.listrow_search_result, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView v = (TextView) view.findViewById(ViewIds.txt_title);
            // A category named N with 5 matches shows as "N (5)".
            v.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
