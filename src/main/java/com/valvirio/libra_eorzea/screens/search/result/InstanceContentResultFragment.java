/*
 * Shows the instance content entries of one chosen content type, optionally narrowed to one
 * version and always narrowed by the shared search conditions. newInstance packs the condition and
 * breadcrumbs into the argument bundle. onAttach takes the hosting activity as the
 * LongSelectListener, and onCreate installs an adapter that has no rows yet. Each onResume then
 * runs the SQL query and swaps the new cursor into that adapter. Each row shows the localized
 * name, the minimum level and, when positive, the item level; a tap passes the entry's key to the
 * listener.
 */
package com.valvirio.libra_eorzea.screens.search.result;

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
import com.valvirio.libra_eorzea.common.callbacks.LongSelectListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.ExVersionTextQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentTypeDao;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class InstanceContentResultFragment extends SearchResultFragment {

    @SuppressWarnings("unused")
    private final String logTag = "ResultInstanceContentFragment";


    // 検索結果アダプタ
    private CursorAdapter adapter;

    // ハンドラー
    private LongSelectListener listener;


    // タイトル取得
    @Override
    public String getTitle() {
        // The current language setting picks which localized text either lookup returns.
        String lang = PreferencesStore.getCurrentLang(getActivity());
        // An instanceContentVersion of -1 means no version was chosen. The title is then the
        // content type name, otherwise the version text.
        if(-1 != getCondition().instanceContentVersion){
            return ExVersionTextQuery.getExVersionText(getDatabase(), getCondition().instanceContentVersion, lang);
        }else{
            return InstanceContentTypeDao.getContentTypeName(getDatabase(), getCondition().instanceContentType, lang);
        }
    }

    /**
     * 初期化します
     */
    public static InstanceContentResultFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs){
        InstanceContentResultFragment fragment = new InstanceContentResultFragment();

        // Fragment arguments are kept when the framework recreates the fragment through the public
        // no-argument constructor, so the condition and breadcrumbs survive that recreation.
        Bundle arguments = new Bundle();
        arguments.putParcelable("search_condition", condition);
        arguments.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * コンストラクタ
     */
    public InstanceContentResultFragment() {
    }


    /**
     * リスナへキャスト
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement LongSelectListener, or this cast throws
        // ClassCastException when the fragment is attached.
        listener = (LongSelectListener)activity;
    }


    /**
     * アダプタを作成します
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; onResume keeps this adapter and only replaces its
        // cursor.
        adapter = new InstanceContentAdapter();
        setListAdapter(adapter);
    }


    /**
     * 選択された項目のIDをリスナへ通知します
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is the row's _id column, which the query aliases from IC.Key, so the listener gets
        // the instance content key rather than the list position.
        listener.onInstanceContentSelected(id);
    }


    /**
     * 再び表示されたときにアダプタを切り替え
     */
    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stop = Stopwatch.start();
        // CursorAdapter.changeCursor closes the previous cursor, so running the query again on
        // every resume does not leave old cursors open, and the rows follow the current language
        // setting.
        adapter.changeCursor(queryResults());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stop, "InstanceContnet list"));
    }


    // 検索
    private Cursor queryResults(){
        // where and args run in parallel: each "?" added to where needs exactly one value at the
        // same position in args, because rawQuery binds the values by position.
        ArrayList<String> where = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        where.add("IC.ContentType=?");
        args.add(String.valueOf(getCondition().instanceContentType));

        // Without a chosen version, entries of every version of the content type are listed.
        if(-1 != getCondition().instanceContentVersion){
            where.add("IC.ExVersion=?");
            args.add(String.valueOf(getCondition().instanceContentVersion));
        }

        // The shared search conditions are appended after the type and version filters, so the
        // placeholders for those two filters stay first in args.
        getCondition().buildWhereClauses(getActivity(), getDatabase(), where, args);

        // 並び替え
        String order;
        // Each level sort falls back to IT.Sortkey and then IC.ContentSortKey, so entries with the
        // same level still appear in type order; any other sortOrder value uses the plain type
        // order.
        switch(getCondition().sortOrder){
        case InstanceContentEntryLevelAsc:
            order = "ORDER BY IC.LevelMin ASC, IT.Sortkey ASC, IC.ContentSortKey ASC";
            break;
        case InstanceContentEntryLevelDesc:
            order = "ORDER BY IC.LevelMin DESC, IT.Sortkey ASC, IC.ContentSortKey ASC";
            break;
        case InstanceContentItemLevelAsc:
            order = "ORDER BY IC.ItemLevel ASC, IT.Sortkey ASC, IC.ContentSortKey ASC";
            break;
        case InstanceContentItemLevelDesc:
            order = "ORDER BY IC.ItemLevel DESC, IT.Sortkey ASC, IC.ContentSortKey ASC";
            break;
        default:
            order = "ORDER BY IT.Sortkey ASC, IC.ContentSortKey ASC";
            break;
        }

        // クエリを連結
        String query = new StringBuilder()
                .append(String.format("SELECT IC.Key AS _id, IC.Name_%s, IC.LevelMin, IC.ItemLevel ", PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.instanceContentJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(where, " AND ")).append(" ")
                .append(order)
                .toString();
        Log2.verbose(logTag, query);

        // bindView reads the columns by position: 1 is Name_<lang>, 2 is LevelMin and 3 is
        // ItemLevel. The _id alias is the row id that CursorAdapter passes to onItemClick.
        return getDatabase().rawQuery(query, StringUtil.toArray(args));
    }


    /**
     * 検索結果行アダプタ
     */
    private class InstanceContentAdapter extends ResourceCursorAdapter {
        public InstanceContentAdapter() {
            // The cursor is null here and is only supplied by changeCursor in onResume.
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView title = (TextView)view.findViewById(AppResources.ViewIds.txt_title);
            title.setText(cursor.getString(1));


            // The minimum level is always shown, using the format string stored under the key
            // db_conditionslevel; for example, LevelMin 50 fills that format with 50.
            String summary = String.format(Utility.getStringByKey("db_conditionslevel"), cursor.getLong(2));
            // The item level is added only when it is above zero. With LevelMin 50 and ItemLevel 0
            // the summary is the level text alone; with ItemLevel 110 it becomes the level text,
            // then " / ", then the item level text.
            if(0 < cursor.getLong(3)){
                summary += " / " + String.format(Utility.getStringByKey("db_averageitemlevel"), cursor.getLong(3));
            }

            TextView description = ((TextView)view.findViewById(AppResources.ViewIds.txt_summary));
            description.setText(summary);
            // The summary is made visible on every bind rather than left to the layout; the other
            // result lists that use this same row layout never touch txt_summary.
            view.findViewById(AppResources.ViewIds.txt_summary).setVisibility(View.VISIBLE);
        }
    }
}
