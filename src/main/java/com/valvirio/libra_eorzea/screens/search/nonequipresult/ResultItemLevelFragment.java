/*
 * Splits one UI category into level brackets, shows how many matching items fall in each, and
 * narrows the search to the tapped bracket. On each resume, buildLevelRanges runs one COUNT query
 * per fixed bracket through countItems. It keeps only the non-empty brackets, in call order, in
 * the levels list and binds that list with an ArrayAdapter whose row text comes from
 * LevelCount.toString. onItemClick looks the bracket up by position in the same list and
 * intersects it with any bounds already in SearchParams before asking the SearchNavigator host to
 * open the result.
 */
package com.valvirio.libra_eorzea.screens.search.nonequipresult;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.item.UICategoryEntry;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.screens.search.LevelType;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;
import java.util.Locale;

public class ResultItemLevelFragment extends SearchResultFragment
{
    private final String TAG = "ResultItemLevelFragment";
    private SearchNavigator listener;

    /**
     * Holds one bracket: its level type, its inclusive bounds (-1 marks an open bound) and the
     * number of matching items.
     */
    private class LevelCount
    {
        LevelType type;
        int minLevel, maxLevel;
        long count;

        LevelCount(LevelType type, int minLevel, int maxLevel, long count)
        {
            this.type = type;
            this.minLevel = minLevel;
            this.maxLevel = maxLevel;
            this.count = count;
        }

        @Override
        public String toString()
        {
            // ArrayAdapter uses this text for each row. The label is built from minLevel only and
            // followed by the count, so a bracket with 5 items shows its label plus " (5)".
            return String.format(Locale.getDefault(), "%s (%d)", type.makeLabel(minLevel), count);
        }
    }

    /**
     * The list is created in onCreate and rebuilt in place on every resume; the adapter is backed
     * by it, so row positions index it directly.
     */
    private ArrayList<LevelCount> levels;

    private void addLevelRange(LevelType type, int min, int max)
    {
        long count = this.countItems(type, min, max);
        // Brackets with zero matching items are dropped, so a list position does not always map to
        // the same bracket.
        if (0 < count)
            this.levels.add(new LevelCount(type, min, max, count));
    }

    /**
     * Filters by UI category, the legacy exclusion, the bracket bounds on EquipLevel or Level and
     * then the shared conditions, and returns a single count; -1 on either side skips that bound.
     */
    private long countItems(LevelType type, int minLevel, int maxLevel)
    {
        ArrayList<String> whereCols = new ArrayList<>();
        ArrayList<String> whereArgs = new ArrayList<>();

        whereCols.add("UICategory=?");
        whereArgs.add(String.valueOf(this.getCondition().itemUiCategory));

        whereCols.add(SqlQueries.legacyExcludedCondition());
        
        // build level range clause
        String column = (type == LevelType.EquipmentLevel) ? "EquipLevel" : "Level";
        // For example, ItemLevel 301 to -1 adds only "CAST(? AS INTEGER) <= Level" bound to "301",
        // which counts every item at level 301 or above.
        if (minLevel != -1)
        {
            whereCols.add("CAST(? AS INTEGER) <= "+ column);
            whereArgs.add(String.valueOf(minLevel));
        }
        if (maxLevel != -1)
        {
            whereCols.add(column +" <= CAST(? AS INTEGER)");
            whereArgs.add(String.valueOf(maxLevel));
        }

        // additional conditions
        this.getCondition().buildWhereClauses(this.getActivity(), this.getDatabase(), whereCols, whereArgs);

        // query string
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT COUNT(*) ")
        .append("FROM ").append(SqlQueries.itemJoinClause()).append(" ")
        .append("WHERE ").append(StringUtil.joinWith(whereCols, " AND "));

        Log2.verbose(TAG, sql.toString());

        // longForQuery returns the value in the first column of the first row, which here is the
        // count.
        return DatabaseUtils.longForQuery(this.getDatabase(), sql.toString(), StringUtil.toArray(whereArgs));
    }

    /**
     * There are sixteen brackets, each costing one query: seven by equipment level and then nine
     * by item level, shown in this order. A maximum of -1 leaves the top of the bracket open.
     */
    private void buildLevelRanges()
    {
        final int SOULCRYSTAL_LEVEL = FragmentActivitya.S;
        final int ENHANCEMENT_MAX_LEVEL = FragmentActivitya.Q;
        final int ENHANCEMENT_START_LEVEL = FragmentActivitya.E;
        final int GATHERING_LEVEL = FragmentActivitya.D;

        // The list is cleared first so that brackets do not pile up across resumes.
        this.levels.clear();
        this.addLevelRange(LevelType.EquipmentLevel, FragmentActivitya.m, 70);
        this.addLevelRange(LevelType.EquipmentLevel, FragmentActivitya.r, FragmentActivitya.b);
        this.addLevelRange(LevelType.EquipmentLevel, FragmentActivitya.L, FragmentActivitya.q);
        this.addLevelRange(LevelType.EquipmentLevel, FragmentActivitya.U, FragmentActivitya.R);
        this.addLevelRange(LevelType.EquipmentLevel, SOULCRYSTAL_LEVEL, FragmentActivitya.V);
        this.addLevelRange(LevelType.EquipmentLevel, ENHANCEMENT_START_LEVEL, ENHANCEMENT_MAX_LEVEL);
        this.addLevelRange(LevelType.EquipmentLevel, 1, GATHERING_LEVEL);
        this.addLevelRange(LevelType.ItemLevel, 301, -1);
        this.addLevelRange(LevelType.ItemLevel, 201, 300);
        this.addLevelRange(LevelType.ItemLevel, 101, 200);
        this.addLevelRange(LevelType.ItemLevel, FragmentActivitya.r, FragmentActivitya.z);
        this.addLevelRange(LevelType.ItemLevel, FragmentActivitya.L, FragmentActivitya.q);
        this.addLevelRange(LevelType.ItemLevel, FragmentActivitya.U, FragmentActivitya.R);
        this.addLevelRange(LevelType.ItemLevel, SOULCRYSTAL_LEVEL, FragmentActivitya.V);
        this.addLevelRange(LevelType.ItemLevel, ENHANCEMENT_START_LEVEL, ENHANCEMENT_MAX_LEVEL);
        this.addLevelRange(LevelType.ItemLevel, 1, GATHERING_LEVEL);

        // Each rebuild installs a new adapter over the same levels list.
        this.setListAdapter(new ArrayAdapter<>(this.getActivity(), LayoutIds.listrow_search_result, ViewIds.txt_title, this.levels));
    }

    public static ResultItemLevelFragment newInstance(SearchParams searchParams, Breadcrumbs breadcrumbs)
    {
        ResultItemLevelFragment fragment = new ResultItemLevelFragment();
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
        UICategoryEntry ui = UICategoryQuery.queryUICategory(this.getDatabase(), this.getCondition().itemUiCategory, langSuffix);
        // The title is null when the category has no entry in the database.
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
        this.levels = new ArrayList<>();
    }

    /* ==================================== event listener ==================================== */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LevelCount level = this.levels.get(position);
        SearchParams next = new SearchParams(this.getCondition());
        Breadcrumbs nextStack = new Breadcrumbs(this.getBreadcrumbs());

        // listByLevel is switched off for the next screen once a bracket has been chosen.
        next.listByLevel = false;
        if (level.type == LevelType.ItemLevel)
        {
            next.levelType = LevelType.ItemLevel;
            // The bracket is intersected with any bounds already set; -1 means unset, so the
            // bracket value is then used as it is. For example, current item bounds of 150 and -1
            // with the 101 to 200 bracket give max(150, 101) = 150 and an upper bound of 200.
            if (next.itemLvLowerBound == -1)
                next.itemLvLowerBound = level.minLevel;
            else
                next.itemLvLowerBound = Math.max(next.itemLvLowerBound, level.minLevel);

            // An open bracket top (-1) leaves an existing upper bound in place instead of taking
            // Math.min with -1. For example, an existing upper bound of 250 with the 301 to -1
            // bracket stays at 250.
            if (next.itemLvUpperBound == -1)
                next.itemLvUpperBound = level.maxLevel;
            else if (level.maxLevel != -1)
                next.itemLvUpperBound = Math.min(next.itemLvUpperBound, level.maxLevel);
        }
        else
        {
            // The same intersection is applied to the equipment-level bounds, and levelType is
            // switched so that the next query filters on EquipLevel.
            next.levelType = LevelType.EquipmentLevel;
            if (next.equipLvLowerBound == -1)
                next.equipLvLowerBound = level.minLevel;
            else
                next.equipLvLowerBound = Math.max(next.equipLvLowerBound, level.minLevel);

            if (next.equipLvUpperBound == -1)
                next.equipLvUpperBound = level.maxLevel;
            else
                next.equipLvUpperBound = Math.min(next.equipLvUpperBound, level.maxLevel);
        }

        this.listener.openWithStack(next, nextStack, false);
    }

    /* ==================================== event handler ==================================== */

    @Override
    public void onResume()
    {
        super.onResume();

        Stopwatch watch = Stopwatch.start();
        // Every resume re-runs all the count queries on the calling thread and logs the total time
        // they took.
        this.buildLevelRanges();
        Log2.verbose(TAG, Stopwatch.formatElapsed(watch, "Item counts by level"));
    }

}
