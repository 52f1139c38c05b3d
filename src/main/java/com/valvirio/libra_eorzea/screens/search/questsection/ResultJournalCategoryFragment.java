/*
 * Lists quest categories inside one quest section, with the number of matching quests in each. On
 * every resume, queryCategories builds a grouped COUNT query from the section plus the current
 * SearchParams clauses, and the result is swapped into a ResourceCursorAdapter. Each row's _id is
 * the category key, and a tap copies it into questCategory and asks the hosting SearchNavigator to
 * open the next screen.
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
import com.valvirio.libra_eorzea.models.db.quest.JournalSection;
import com.valvirio.libra_eorzea.models.db.quest.JournalSectionDao;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * クエストカテゴリ一覧画面
 */
public class ResultJournalCategoryFragment extends SearchResultFragment {
    /**
     * Log tag used for the SQL text and the timing line.
     */
    private final String tag = "ResultIQuestJournalCategoryFragment";

    private SearchNavigator listener;
    /**
     * Created with no cursor in onCreate, and gets a fresh cursor on every resume.
     */
    private CursorAdapter adapter;

    /**
     * インスタンス生成
     * @param condition 検索条件
     * @param breadcrumbs 表示階層
     * @return インスタンス
     */
    public static ResultJournalCategoryFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        // Both values travel in the fragment arguments under "search_condition" and "breadcrumbs".
        ResultJournalCategoryFragment fragment = new ResultJournalCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * タイトル取得
     * @return クエストセクション名
     */
    @Override
    public String getTitle() {
        // The title is the section name in the current language, or null when no section matches
        // questSection.
        String lang = PreferencesStore.getCurrentLang(getActivity());
        JournalSection section = JournalSectionDao.findSection(getDatabase(), getCondition().questSection, lang);
        if (section != null) {
            return section.name;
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
        adapter = new JournalCategoryCursorAdapter();
        // The adapter starts with a null cursor, so the list is empty until onResume supplies one.
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchParams params = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());

        // id is the row's _id column, which the query aliases from C.Key, so it is the category
        // key.
        params.questCategory = id;

        listener.openWithStack(params, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stopwatch = Stopwatch.start();
        // changeCursor closes the previous cursor, so the cursor from the earlier resume is not
        // left open.
        adapter.changeCursor(queryCategories());
        Log2.verbose(tag, Stopwatch.formatElapsed(stopwatch, "Quest counts by category"));
    }

    /**
     * 一覧項目カーソル取得
     * @return 一覧項目カーソル
     */
    private Cursor queryCategories() {
        // Placeholders are bound in the order of args, so the section value must be added before
        // buildWhereClauses appends more.
        ArrayList<String> conditions = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();

        conditions.add("C.Section=?");
        args.add(String.valueOf(getCondition().questSection));

        getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, args);

        StringBuilder queryBuilder = new StringBuilder();

        // C.Key is aliased to _id because CursorAdapter needs that column. The name column takes
        // the language code as a suffix, such as Name_en when the language is "en".
        queryBuilder
                .append(String.format("SELECT C.Key _id,C.Name_%s,count(*) ", PreferencesStore.getCurrentLang(getActivity()))).append("FROM ").append(SqlQueries.questJoinClause()).append(" ");
        // The class/job filter's table is appended after the join and before WHERE.
        if (getCondition().questClassJob != -1) {
            queryBuilder.append(",ClassJobCategory AS CJC ");
        }
        // Grouping by G.Category gives one row per category with its quest count. ORDER BY C.Key
        // keeps the categories in key order.
        queryBuilder
                .append("WHERE ").append(StringUtil.joinWith(conditions, " AND ")).append(" ")
                .append("GROUP BY G.Category ")
                .append("ORDER BY C.Key");

        Log2.verbose(tag, queryBuilder.toString());

        return getDatabase().rawQuery(queryBuilder.toString(), StringUtil.toArray(args));
    }

    /**
     * 一覧表示用カーソルアダプタ
     */
    private class JournalCategoryCursorAdapter extends ResourceCursorAdapter {
        /**
         * 一覧表示用カーソルアダプタのコンストラクタ
         */
        public JournalCategoryCursorAdapter() {
            // The null cursor is replaced in onResume.
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }

        /**
         * Column 1 is the localized name and column 2 is the count, so a row reads, for example,
         * "Name (7)".
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView)view.findViewById(AppResources.ViewIds.txt_title)).setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
