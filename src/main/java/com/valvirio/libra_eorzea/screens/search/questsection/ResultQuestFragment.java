/*
 * Shows the quests that match the current category plus optional area and genre, each with its
 * recommended level. On every resume, queryQuests builds the filter and chooses an ORDER BY from
 * sortOrder and whether the search is area-based, then swaps the cursor into the adapter. getTitle
 * picks the most specific of area, genre and category that is set. A tap hands the quest key to
 * the host's LongRemoveListener instead of opening a deeper list.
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
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategory;
import com.valvirio.libra_eorzea.models.db.quest.JournalCategoryDao;
import com.valvirio.libra_eorzea.models.db.quest.JournalGenre;
import com.valvirio.libra_eorzea.models.db.quest.JournalGenreDao;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * クエスト一覧画面(簡略表示)
 */
public class ResultQuestFragment extends SearchResultFragment {
    private final String tag = "ResultQuestFragment";
    /**
     * Hosting activity, cast in onAttach, which receives the chosen quest key.
     */
    private LongRemoveListener listener;
    /**
     * Cursor adapter created with no cursor, refilled on each resume.
     */
    private CursorAdapter adapter;

    /**
     * インスタンス生成
     * @param condition 検索条件
     * @param breadcrumbs 表示階層
     * @return インスタンス
     */
    public static ResultQuestFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        // The condition and breadcrumbs are kept in the fragment arguments under
        // "search_condition" and "breadcrumbs".
        ResultQuestFragment fragment = new ResultQuestFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * タイトル取得
     * @return クエストカテゴリ、ジャンル、地域名 いずれか
     */
    @Override
    public String getTitle() {
        // The checks run in the order area, genre, category, so the first one not equal to -1
        // decides the title. When none is set, or the lookup finds nothing, the title stays null.
        String title = null;
        String lang = PreferencesStore.getCurrentLang(getActivity());
        if (getCondition().questArea != -1) {
            // クエスト地域指定の場合地域名
            title = PlaceNameQuery.getName(getDatabase(), getCondition().questArea, lang);
        } else if (getCondition().questGenre != -1) {
            // クエストジャンル指定の場合ジャンル名
            JournalGenre genre = JournalGenreDao.findGenre(getDatabase(), getCondition().questGenre, lang);
            if (genre != null) {
                title = genre.name;
            }
        } else if (getCondition().questCategory != -1) {
            // クエストカテゴリ指定の場合カテゴリ名
            JournalCategory category = JournalCategoryDao.findCategory(getDatabase(), getCondition().questCategory, lang);
            if (category != null) {
                title = category.name;
            }
        }
        return title;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the activity implements LongRemoveListener.
        listener = (LongRemoveListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new QuestCursorAdapter();
        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the _id column, aliased from Q.Key, so the listener receives the quest key.
        listener.onQuestSelected(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stopwatch = Stopwatch.start();
        // changeCursor closes the previous cursor before the new one is shown.
        adapter.changeCursor(queryQuests());
        Log2.verbose(tag, Stopwatch.formatElapsed(stopwatch, "Quest list"));
    }

    /**
     * 一覧項目カーソル取得
     * @return 一覧項目カーソル
     */
    private Cursor queryQuests() {
        ArrayList<String> conditions = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();

        // The category clause always comes first. Area and genre are added only when they are not
        // -1, each with its value appended to args in the same order as its "?".
        conditions.add("G.Category=?");
        args.add(String.valueOf(getCondition().questCategory));
        if (getCondition().questArea != -1) {
            conditions.add("Q.Area=?");
            args.add(String.valueOf(getCondition().questArea));
        }
        if (getCondition().questGenre != -1) {
            conditions.add("Q.Genre=?");
            args.add(String.valueOf(getCondition().questGenre));
        }

        getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, args);

        // 並び順設定
        boolean inArea = getCondition().isQuestInArea(getActivity(), getDatabase());
        String order;
        if (inArea) {
            switch (getCondition().sortOrder) {
                // The level sorts order by ClassLevel + QuestLevelOffset first. The default order
                // uses the level only after category, genre and sort_adjust, and Q.Key always
                // breaks the remaining ties.
                case LevelAsc:
                    order = "(Q.ClassLevel + Q.QuestLevelOffset) ASC, G.Category, sort_adjust, Q.Key";
                    break;
                case LevelDesc:
                    order = "(Q.ClassLevel + Q.QuestLevelOffset) DESC, G.Category, sort_adjust, Q.Key";
                    break;
                default:
                    order = "G.Category, sort_adjust, Q.ClassLevel + Q.QuestLevelOffset, Q.Key";
                    break;
            }
        } else {
            switch (getCondition().sortOrder) {
                case LevelAsc:
                    order = "(Q.ClassLevel + Q.QuestLevelOffset) ASC, G.Category, Q.Genre, sort_adjust, Q.Key";
                    break;
                case LevelDesc:
                    order = "(Q.ClassLevel + Q.QuestLevelOffset) DESC, G.Category, Q.Genre, sort_adjust, Q.Key";
                    break;
                default:
                    order = "G.Category, Q.Genre, sort_adjust, Q.ClassLevel + Q.QuestLevelOffset, Q.Key";
                    break;
            }
        }

        StringBuilder queryBuilder = new StringBuilder();
        StringBuilder fromClause = new StringBuilder();
        String lang = PreferencesStore.getCurrentLang(getActivity());

        fromClause
                .append("FROM ").append(SqlQueries.questJoinClause()).append(" ");
        // -1 means no class/job filter, and the ClassJobCategory table is added to FROM only when
        // a filter is set.
        if (getCondition().questClassJob != -1) {
            fromClause.append(",ClassJobCategory AS CJC ");
        }

        // In SQLite, text values sort after numbers, so turning a sort value of 0 into 'A' moves
        // those quests to the end. For example, sort values 0, 1 and 2 order as 1, 2, then the
        // former 0. Column 2 is the recommended level, such as 50 + 2 = 52.
        queryBuilder
                .append(String.format("SELECT Q.Key _id,Q.Name_%s,", lang))
                .append("Q.ClassLevel + Q.QuestLevelOffset,")
                .append("CASE Q.sort WHEN 0 THEN 'A' ELSE Q.sort END AS sort_adjust ")
                .append(fromClause)
                .append("WHERE ").append(StringUtil.joinWith(conditions, " AND ")).append(" ")
                .append("ORDER BY ").append(order);

        Log2.verbose(tag, queryBuilder.toString());

        return getDatabase().rawQuery(queryBuilder.toString(), StringUtil.toArray(args));
    }

    /**
     * 一覧表示用カーソルアダプタ
     */
    private class QuestCursorAdapter extends ResourceCursorAdapter {
        /**
         * 一覧表示用カーソルアダプタのコンストラクタ
         */
        public QuestCursorAdapter() {
            // The null cursor is replaced in onResume.
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ((TextView)view.findViewById(AppResources.ViewIds.txt_title)).setText(cursor.getString(1));
            // Column 2 holds the computed level, which is read as text and put into the localized
            // recommended-level format string.
            String level = cursor.getString(2);
            ((TextView)view.findViewById(AppResources.ViewIds.txt_summary)).setText(String.format(Utility.getStringByKey("db_quest_recommendedLv"), level));
            // The summary line is set visible here, and it is the only adapter in these screens
            // that fills it.
            view.findViewById(AppResources.ViewIds.txt_summary).setVisibility(View.VISIBLE);
        }
    }
}
