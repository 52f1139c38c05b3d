/*
 * Lists the individual items in one UI category that fall inside the chosen item-level or
 * equipment-level range, and hands the key of a tapped item to the hosting activity. Each time the
 * fragment resumes, loadCursor builds a WHERE clause and a matching list of bound arguments from
 * the current SearchParams. It then picks an ORDER BY for the selected sort order and swaps the
 * resulting cursor into the EquipItemAdapter created in onCreate. The adapter turns each row into
 * an ItemRowView showing the name, the icon and the two levels. The host activity must implement
 * EquipmentListener, because onAttach casts to it.
 */
package com.valvirio.libra_eorzea.screens.search.nonequipresult;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.item.UICategoryEntry;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.screens.search.LevelType;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class ResultEquipItemFragment extends SearchResultFragment
{
    private final String TAG = "ResultEquipItemFragment";
    private CursorAdapter adapter;
    private EquipmentListener listener;

    /**
     * whereCols and whereArgs grow in step: every "?" appended to whereCols gets its value
     * appended to whereArgs in the same order, because rawQuery binds arguments purely by
     * position.
     */
    private Cursor loadCursor()
    {
        ArrayList<String> whereCols = new ArrayList<>();
        ArrayList<String> whereArgs = new ArrayList<>();
        String langSuffix = PreferencesStore.getLanguageSuffix(this.getActivity());

        whereCols.add("UICategory=?");
        whereArgs.add(String.valueOf(this.getCondition().itemUiCategory));

        // This clause is added without a bound argument, so whereArgs is left untouched here.
        whereCols.add(SqlQueries.legacyExcludedCondition());

        // build level range clause
        int lower, upper;
        // levelType picks both the column and the pair of bounds to use; the bounds stored for the
        // other level type play no part in this query.
        String column;
        if (this.getCondition().levelType == LevelType.EquipmentLevel)
        {
            column = "EquipLevel";
            lower = this.getCondition().equipLvLowerBound;
            upper = this.getCondition().equipLvUpperBound;
        }
        else
        {
            column = "Level";
            lower = this.getCondition().itemLvLowerBound;
            upper = this.getCondition().itemLvUpperBound;
        }
        // -1 means an open bound, so that side adds no clause. For example, EquipmentLevel with
        // bounds 50 and -1 yields only "CAST(? AS INTEGER) <= EquipLevel" bound to "50", which
        // lists everything from equip level 50 upward. The CAST makes the string argument compare
        // as a number.
        if (lower != -1)
        {
            whereCols.add("CAST(? AS INTEGER) <= "+ column);
            whereArgs.add(String.valueOf(lower));
        }
        if (upper != -1)
        {
            whereCols.add(column +" <= CAST(? AS INTEGER)");
            whereArgs.add(String.valueOf(upper));
        }

        // additional conditions
        this.getCondition().buildWhereClauses(this.getActivity(), this.getDatabase(), whereCols, whereArgs);

        // This tie-breaker is appended to every sort. Rows with Slot above zero, and rows whose
        // Category equals the ITEM_CATEGORY_BAIT value, rank by Level descending. All other rows
        // are treated as level 0, and SortId and then Key ascending settle any remaining ties.
        final String optionalSort =
        String.format("CASE WHEN I.Slot > 0 THEN I.Level ELSE CASE WHEN I.Category = %d THEN I.Level ELSE 0 END END DESC, I.SortId ASC, I.Key ASC",
                LsDefine.getLong("ITEM_CATEGORY_BAIT"));
        String orderBy;
        // The name sorts insert the language suffix so that they order by the localized name
        // column; the default case falls back to the same order as EquipLevelDesc.
        switch (this.getCondition().sortOrder)
        {
            case NameAsc:
                orderBy = String.format("I.UIName_%s ASC, I.EquipLevel DESC, "+ optionalSort, langSuffix);
                break;
            case NameDesc:
                orderBy = String.format("I.UIName_%s DESC, I.EquipLevel DESC, "+ optionalSort, langSuffix);
                break;
            case ItemLevelAsc:
                orderBy = "I.Level ASC, I.EquipLevel DESC, "+ optionalSort;
                break;
            case ItemLevelDesc:
                orderBy = "I.Level DESC, I.EquipLevel DESC, "+ optionalSort;
                break;
            case EquipLevelAsc:
                orderBy = "I.EquipLevel ASC, "+ optionalSort;
                break;
            case EquipLevelDesc:
                orderBy = "I.EquipLevel DESC, "+ optionalSort;
                break;
            default:
                orderBy = "I.EquipLevel DESC, "+ optionalSort;
                break;
        }

        // query string
        StringBuilder sql = new StringBuilder();
        // The key is aliased to _id because CursorAdapter needs that column and passes its value
        // as the id to onItemClick; bindView reads columns 1 to 4 by position, so their order here
        // must not change.
        sql.append(String.format("SELECT I.Key _id,I.UIName_%s,I.Icon,I.Level,I.EquipLevel ", langSuffix))
        .append("FROM ").append(SqlQueries.itemJoinClause()).append(" ")
        .append("WHERE ").append(StringUtil.joinWith(whereCols, " AND ")).append(" ")
        .append("ORDER BY ").append(orderBy);

        Log2.verbose(TAG, sql.toString());

        // This is called from onResume, so the query runs on the thread delivering lifecycle
        // callbacks before the list updates.
        return this.getDatabase().rawQuery(sql.toString(), StringUtil.toArray(whereArgs));
    }

    /**
     * The search parameters and breadcrumbs go into the argument Bundle, which Android restores
     * when it re-creates the fragment, unlike constructor arguments.
     */
    public static ResultEquipItemFragment newInstance(SearchParams searchParams, Breadcrumbs breadcrumbs)
    {
        ResultEquipItemFragment fragment = new ResultEquipItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", searchParams);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle()
    {
        // The method returns null when the category is bait and no UI category entry is found; in
        // every other case the title is the level type's label for the current condition.
        String title = null;

        if (this.getCondition().isBait(this.getDatabase()))
        {
            String langSuffix = PreferencesStore.getLanguageSuffix(this.getActivity());
            UICategoryEntry ui = UICategoryQuery.queryUICategory(this.getDatabase(), this.getCondition().itemUiCategory, langSuffix);
            if (ui != null)
                title = ui.Name;
        }
        else
        {
            title = this.getCondition().levelType.makeLabel(this.getCondition());
        }

        return title;
    }

    /* ==================================== interface ==================================== */

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This throws ClassCastException if the hosting activity does not implement
        // EquipmentListener.
        this.listener = (EquipmentListener)activity;
    }

    /* ==================================== lifecycle callbacks ==================================== */

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The adapter starts without a cursor; onResume supplies the first one.
        this.adapter = new EquipItemAdapter();
        this.setListAdapter(this.adapter);
    }

    /* ==================================== event listener ==================================== */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // id is the row's _id, which is the item Key selected by loadCursor.
        this.listener.onItemSelected(id);
    }

    /* ==================================== event handler ==================================== */

    @Override
    public void onResume()
    {
        super.onResume();

        Stopwatch watch = Stopwatch.start();
        // changeCursor closes the previous cursor, so re-querying on every resume does not leave
        // the old one open; the stopwatch logs how long the query took.
        this.adapter.changeCursor(this.loadCursor());
        Log2.verbose(TAG, Stopwatch.formatElapsed(watch, "Equipment item list"));
    }

    private class EquipItemAdapter extends CursorAdapter
    {
        public EquipItemAdapter()
        {
            // No cursor is passed at construction; the true flag asks CursorAdapter to requery
            // automatically when the cursor's content changes.
            super(ResultEquipItemFragment.this.getActivity(), null, true);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            ((ItemRowView)view).setItemName(cursor.getString(1));
            ((ItemRowView)view).loadIcon(context, cursor.getString(2));

            // build summary
            String summary = Utility.getStringByKey("db_item_itemlevel") + cursor.getString(3);
            // Each localized label is joined directly to its value with no separator: Level comes
            // from column 3 and EquipLevel from column 4.
            summary += " / "+ Utility.getStringByKey("db_item_soubilevel") + cursor.getString(4);

            ((ItemRowView)view).setSummary(summary);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
        {
            // Views are created in code rather than inflated; bindView casts back to ItemRowView,
            // so newView must keep returning that type.
            return new ItemRowView(context);
        }
    }
}
