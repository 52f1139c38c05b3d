/*
 * Builds the top level of a search result. For the current search params it runs one COUNT query
 * per content category against the app database, keeps only the categories with at least one
 * match, and lists them as name-and-count rows. The counts are recomputed on every resume, on the
 * calling thread, and stored in the items list that the ArrayAdapter wraps, so list positions
 * index straight into items. Tapping a row sends params narrowed to that category to the hosting
 * activity's navigator. The title is null, so the base class pushes no breadcrumb and hides the
 * history line.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.models.db.SqlQueries;

import java.util.ArrayList;
import java.util.Locale;

public class ResultTopFragment extends SearchResultFragment {
    /**
     * Created in onCreate and filled by loadCounts in display order; onItemClick reads it by
     * position, so it must stay in step with the adapter's rows.
     */
    private ArrayList<CategoryCount> items;

    /**
     * One list row: a category and its match count. The ArrayAdapter shows each row through
     * toString.
     */
    private class CategoryCount {
        SearchCategory category;
        long count;

        CategoryCount(SearchCategory category, long count) {
            this.category = category;
            this.count = count;
        }

        @Override
        public String toString() {
            // Gives the category's text followed by " (12)" for a count of 12, formatting the
            // number with the device locale.
            return String.format(Locale.getDefault(), "%s (%d)", category, count);
        }
    }

    /**
     * The hosting activity as a navigator; the cast in onAttach throws ClassCastException if the
     * activity does not implement SearchNavigator.
     */
    private SearchNavigator listener;

    /**
     * Packs the params and breadcrumbs under the keys that the base class onAttach reads back.
     */
    public static ResultTopFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        ResultTopFragment fragment = new ResultTopFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public String getTitle() {
        // Null makes the base class skip the breadcrumb push and hide the history line.
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SearchNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // New objects are built from the current ones, so setting the category below leaves this
        // screen's own params unchanged. false is passed as isClearStack.
        SearchParams conditions = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
        conditions.category = items.get(position).category;
        listener.openWithStack(conditions, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counting runs after super.onResume, so the list is rebuilt every time the screen comes
        // back to the front.
        loadCounts();
    }

    private long countItems(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = 0;
        // The legacyExcludedCondition clause is ANDed ahead of the search filters for items.
        count += countRows(SqlQueries.itemJoinClause(), condition, SqlQueries.legacyExcludedCondition());
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total item count"));
        return count;
    }

    private long countRows(String joinClause,
                           SearchParams condition,
                           String first) {
        return countRowsWhere(joinClause, condition, first, false, null);
    }

    /**
     * Builds SELECT COUNT(*) FROM join [WHERE c1 AND c2 ...]. If first is not null it comes before
     * the filters that SearchParams appends, and the ? placeholders are bound from paramList in
     * order. With no conditions at all the WHERE keyword is left out and every joined row is
     * counted. For example, first "X" plus one filter "Y=?" with param "3" gives "... WHERE X AND
     * Y=?" bound to {"3"}.
     */
    private long countRowsWhere(String joinClause,
                                SearchParams condition,
                                String first,
                                boolean doReplaceIndex, String indexPrefix) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT COUNT(*) ").append("FROM ").append(joinClause).append(" ");

        ArrayList<String> wheresList = new ArrayList<>();
        ArrayList<String> paramList = new ArrayList<>();
        if (first != null) wheresList.add(first);
        condition.buildWhereClauses(getActivity(), getDatabase(), wheresList, paramList);
        if (!wheresList.isEmpty()) {
            sb.append("WHERE ").append(StringUtil.joinWith(wheresList, " AND "));
        }

        String baseSql = sb.toString();
        // qualify the Index_ columns with the given table alias
        if (doReplaceIndex && indexPrefix != null) {
            // String.replace acts on the whole statement, join clause included. With prefix R,
            // Index_Name becomes R.Index_Name.
            baseSql = baseSql.replace("Index_", String.format("%s.Index_", indexPrefix));
        }
        Log2.verbose("ResultTopFragment", baseSql);
        // longForQuery returns the first column of the first row, which here is the single COUNT
        // value.
        return DatabaseUtils.longForQuery(getDatabase(),
                baseSql,
                StringUtil.toArray(paramList));
    }

    private long countQuests(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = countRows(SqlQueries.questJoinClause(), condition, null);
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total quest count"));
        return count;
    }

    private long countInstanceContents(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = countRows(SqlQueries.instanceContentJoinClause(), condition, null);
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total instance content count"));
        return count;
    }

    private long countNpcs(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = 0;
        // The NPC total is the sum of two separate counts over the same join, one for each extra
        // condition. A row that matches both conditions is counted twice.
        count += countRows(SqlQueries.npcPlaceJoinClause(), condition, SqlQueries.questOrNoShopCondition());
        count += countRows(SqlQueries.npcPlaceJoinClause(), condition, SqlQueries.hasShopCondition());
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total npc count"));
        return count;
    }

    private long countAchievements(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = countRows(SqlQueries.achievementJoinClause(), condition, null);
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total achievement count"));
        return count;
    }

    private long countRecipes(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        // Recipes pass true and "R" so that Index_ columns in the filters are qualified with that
        // alias.
        long count = countRowsWhere(
                SqlQueries.recipeJoinClause(),
                condition,
                SqlQueries.legacyExcludedCondition(),
                true,
                "R");
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total recipe count"));
        return count;
    }

    private long countGatherings(SearchParams condition) {
        Stopwatch stopwatch = Stopwatch.start();
        long count = countRows(SqlQueries.gatheringJoinClause(), condition, null);
        Log2.verbose("ResultTopFragment", Stopwatch.formatElapsed(stopwatch, "Total gathering count"));
        return count;
    }

    private void loadCounts() {
        // Seven queries run one after another on the calling thread, and each logs its own elapsed
        // time.
        long itemCount = countItems(getCondition());
        long questCount = countQuests(getCondition());
        long instanceContentCount = countInstanceContents(getCondition());
        long npcCount = countNpcs(getCondition());
        long achievementCount = countAchievements(getCondition());
        long recipeCount = countRecipes(getCondition());
        long gatheringCount = countGatherings(getCondition());

        // Cleared first so repeated resumes don't duplicate rows. Zero counts are dropped, and
        // rows are added as Item, Quest, InstanceContent, Npc, Recipe, Gathering, Achievement,
        // which is not the order the queries ran in.
        items.clear();
        if (0 < itemCount) items.add(new CategoryCount(SearchCategory.Item, itemCount));
        if (0 < questCount) items.add(new CategoryCount(SearchCategory.Quest, questCount));
        if (0 < instanceContentCount)
            items.add(new CategoryCount(SearchCategory.InstanceContent, instanceContentCount));
        if (0 < npcCount) items.add(new CategoryCount(SearchCategory.Npc, npcCount));
        if (0 < recipeCount) items.add(new CategoryCount(SearchCategory.Recipe, recipeCount));
        if (0 < gatheringCount)
            items.add(new CategoryCount(SearchCategory.Gathering, gatheringCount));
        if (0 < achievementCount)
            items.add(new CategoryCount(SearchCategory.Achievement, achievementCount));

        // A new adapter is set each time over the same items list; each row's toString is bound
        // into txt_title.
        setListAdapter(new ArrayAdapter<>(getActivity(), LayoutIds.listrow_search_result, ViewIds.txt_title, items));
    }
}
