/*
 * Lists the quest areas inside one quest category, with the number of matching quests in each
 * area. Each resume runs queryAreas, which filters on the category plus the SearchParams clauses,
 * groups by area and sorts by area name, and swaps the cursor into the adapter. A tapped row's _id
 * becomes questArea in a copied condition, which is passed to the SearchNavigator.
 */
package com.valvirio.libra_eorzea.screens.search.questsection;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategory;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategoryDao;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * クエスト地域一覧画面
 */
public class ResultQuestAreaFragment extends SearchResultFragment {
    private final String tag = "ResultQuestAreaFragment";
    /**
     * Hosting activity, set in onAttach and used on row taps.
     */
    private SearchNavigator listener;
    /**
     * Cursor adapter created in onCreate, whose cursor is replaced on every resume.
     */
    private CursorAdapter adapter;

    /**
     * インスタンス生成
     * @param condition 検索条件
     * @param breadcrumbs 表示階層
     * @return インスタンス
     */
    public static ResultQuestAreaFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        // The condition and breadcrumbs are stored as Parcelables under "search_condition" and
        // "breadcrumbs".
        ResultQuestAreaFragment fragment = new ResultQuestAreaFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * タイトル取得
     * @return クエストカテゴリ
     */
    @Override
    public String getTitle() {
        String lang = PreferencesStore.getCurrentLang(getActivity());
        // The title is the parent category's name in the current language, or null when the key
        // does not match.
        JournalCategory category = JournalCategoryDao.findCategory(getDatabase(), getCondition().questCategory, lang);
        if (category != null) {
            return category.name;
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the activity implements SearchNavigator.
        listener = (SearchNavigator) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new AreaCursorAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchParams params = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
        // id is the _id column, which the query aliases from P.Key, the area's key.
        params.questArea = id;

        listener.openWithStack(params, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stopwatch = Stopwatch.start();
        // The old cursor is closed by changeCursor, and the counts are recomputed on each resume.
        adapter.changeCursor(queryAreas());
        Log2.verbose(tag, Stopwatch.formatElapsed(stopwatch, "Quest counts by area"));
    }

    /**
     * 一覧項目カーソル取得
     * @return 一覧項目カーソル
     */
    private Cursor queryAreas() {
        ArrayList<String> conditions = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();

        // The category value must be added first, so that it lines up with the first placeholder
        // before the condition appends its own.
        conditions.add("G.Category=?");
        args.add(String.valueOf(getCondition().questCategory));

        getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, args);

        StringBuilder queryBuilder = new StringBuilder();
        StringBuilder fromClause = new StringBuilder();
        String lang = PreferencesStore.getCurrentLang(getActivity());

        // The FROM part is built on its own so the optional class/job table can be added before
        // the WHERE clause.
        fromClause
                .append("FROM ").append(SqlQueries.questJoinClause()).append(" ");
        // -1 means no class/job filter, so the ClassJobCategory table is joined only when a filter
        // is set.
        if (getCondition().questClassJob != -1) {
            fromClause.append(",ClassJobCategory AS CJC ");
        }

        // P.SGL is aliased to SGL so ORDER BY can refer to it. Grouping by Q.Area yields one row
        // per area, with COUNT(*) as the number of matching quests.
        queryBuilder
                .append(String.format("SELECT P.Key _id, P.SGL_%s AS SGL, COUNT(*) ", lang)).append(fromClause)
                .append("WHERE ").append(StringUtil.joinWith(conditions, " AND ")).append(" ")
                .append("GROUP BY Q.Area ")
                .append("ORDER BY SGL");

        Log2.verbose(tag, queryBuilder.toString());

        return getDatabase().rawQuery(queryBuilder.toString(), StringUtil.toArray(args));
    }

    /**
     * 一覧表示用カーソルアダプタ
     */
    private class AreaCursorAdapter extends ResourceCursorAdapter {
        /**
         * 一覧表示用カーソルアダプタのコンストラクタ
         */
        public AreaCursorAdapter() {
            // Starts with no cursor, and onResume supplies one.
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }

        /**
         * A row reads the area name followed by the count in brackets, such as "Name (3)".
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView)view.findViewById(AppResources.ViewIds.txt_title)).setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
