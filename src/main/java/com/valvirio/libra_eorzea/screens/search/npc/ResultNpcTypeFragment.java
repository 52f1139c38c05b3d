/*
 * Shows a list of NPC kinds, one row per kind that has matching NPCs, and each row is labelled
 * with its count. On every resume, loadItems runs one COUNT query per kind through countNpcs and
 * fills the shared items list, and the list adapter reads from it. countNpcs starts from a
 * kind-specific clause and lets the current SearchParams append its own clauses and bound values.
 * A tap copies the condition, sets its npcType and asks the hosting SearchNavigator to open the
 * next screen.
 */
package com.valvirio.libra_eorzea.screens.search.npc;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * Npc種別一覧画面
 */
public class ResultNpcTypeFragment extends SearchResultFragment {
    /**
     * Log tag used for the SQL text and the timing line written on each resume.
     */
    private final String tag = "ResultNpcTypeFragment";

    /**
     * Hosting activity, set in onAttach and used when a row is tapped.
     */
    private SearchNavigator listener;
    /**
     * Backing list for the adapter, where row position i is items.get(i); created once in onCreate
     * and refilled on each resume.
     */
    private ArrayList<NpcTypeItem> items;

    /**
     * インスタンス生成
     * @param condition 検索条件
     * @param breadcrumbs 表示階層
     * @return インスタンス
     */
    public static ResultNpcTypeFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
        // Both values travel in the fragment arguments under the keys "search_condition" and
        // "breadcrumbs", so they survive fragment re-creation.
        ResultNpcTypeFragment fragment = new ResultNpcTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("search_condition", condition);
        args.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * タイトル取得
     * @return タイトル
     */
    @Override
    public String getTitle() {
        return Utility.getStringByKey("db_NPC");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement SearchNavigator,
        // so every host activity must implement it.
        listener = (SearchNavigator) activity;
    }

    /**
     * 生成処理
     * @param savedInstanceState saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 選択された項目を取得
        NpcTypeItem item = items.get(position);

        // Builds new params and breadcrumbs from the current ones, then narrows only the NPC kind
        // before handing them to the navigator.
        SearchParams params = new SearchParams(getCondition());
        Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
        params.npcType = item.type;

        listener.openWithStack(params, breadcrumbs, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are re-queried every time the screen becomes visible, so the list follows any
        // change to the database or the condition.
        Stopwatch stopwatch = Stopwatch.start();
        loadItems();
        Log2.verbose(tag, Stopwatch.formatElapsed(stopwatch, "Npc counts by type"));
    }

    /**
     * 一覧項目表示
     */
    private void loadItems() {
        // Clearing is required because onResume can run many times on the same instance; without
        // it rows would pile up.
        items.clear();

        long npcCount, shopNpcCount;
        // A kind whose count is 0 gets no row. For example, 12 event NPCs and 0 shop NPCs give a
        // single row labelled with the event-NPC text followed by " (12)".
        npcCount = countNpcs(NpcType.Npc);
        if (0 < npcCount) {
            items.add(new NpcTypeItem(String.format("%s (%d)", Utility.getStringByKey("db_eventNPC"), npcCount), NpcType.Npc));
        }
        shopNpcCount = countNpcs(NpcType.ShopNpc);
        if (0 < shopNpcCount) {
            items.add(new NpcTypeItem(String.format("%s (%d)", Utility.getStringByKey("db_shopNPC"), shopNpcCount), NpcType.ShopNpc));
        }

        // 項目の表示
        ArrayAdapter<NpcTypeItem> adapter = new ArrayAdapter<>(
                getActivity(), AppResources.LayoutIds.listrow_search_result,
                AppResources.ViewIds.txt_title, items
        );
        // A new ArrayAdapter wraps the same items list on each call. The ArrayAdapter shows each
        // item's toString() in the title TextView.
        setListAdapter(adapter);
    }

    /**
     * 種別ごとのNPC数カウント
     * @param npcType NPC種別
     * @return NPC数
     */
    private long countNpcs(NpcType npcType) {
        // conditions and args are kept in step: each "?" in a clause must have its value at the
        // matching position in args, because they are bound in order.
        ArrayList<String> conditions = new ArrayList<>();
        ArrayList<String> args = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();

        switch (npcType) {
            case BattleNpc:
                // "1=1" is a clause that is always true, so the WHERE clause stays valid even when
                // the search condition adds nothing.
                conditions.add("1=1");
                getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, args);
                queryBuilder
                        .append("SELECT COUNT(*) ")
                        .append("FROM ").append(SqlQueries.bnpcPlaceJoinClause()).append(" ")
                        .append("WHERE ").append(StringUtil.joinWith(conditions, " AND "));
                break;
            case Npc:
            case ShopNpc:
                // Npc and ShopNpc share one query shape and differ only in their first clause,
                // which splits NPCs into quest-or-no-shop and has-shop groups.
                if (npcType == NpcType.Npc) {
                    conditions.add(SqlQueries.questOrNoShopCondition());
                } else {
                    conditions.add(SqlQueries.hasShopCondition());
                }
                // The condition appends its clauses after the kind clause. All of them are joined
                // with " AND ", so with clauses A and B the query ends in "WHERE A AND B".
                getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, args);
                queryBuilder
                        .append("SELECT COUNT(*) ")
                        .append("FROM ").append(SqlQueries.npcPlaceJoinClause()).append(" ")
                        .append("WHERE ").append(StringUtil.joinWith(conditions, " AND "));
                break;
        }

        Log2.verbose(tag, queryBuilder.toString());

        // longForQuery returns the first column of the first row, here the COUNT(*) value.
        return DatabaseUtils.longForQuery(getDatabase(), queryBuilder.toString(), StringUtil.toArray(args));
    }

    /**
     * 文字列表示用クラス
     */
    private class NpcTypeItem {
        /**
         * Text shown in the list row, already holding the count.
         */
        String label;
        NpcType type;

        NpcTypeItem(String label, NpcType type) {
            this.label = label;
            this.type = type;
        }

        @Override
        public String toString() {
            // ArrayAdapter uses this as the row text.
            return label;
        }
    }
}
