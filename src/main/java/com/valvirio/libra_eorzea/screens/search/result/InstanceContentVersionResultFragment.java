/*
 * Lists the versions found within one chosen content type, each with how many entries match the
 * shared search conditions. On each onResume a query filters by the content type, groups by
 * version and fills the adapter; each row shows the localized version text and the count. A tap
 * builds a SearchParams from the current one with instanceContentVersion set to that version's key
 * and opens the next screen through the hosting activity, as a SearchNavigator. That field is what
 * InstanceContentResultFragment reads for its version filter and title.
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
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentTypeDao;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class InstanceContentVersionResultFragment extends SearchResultFragment {

    @SuppressWarnings("unused")
    private final String logTag = "ResultInstanceContentVersionFragment";


    // 検索結果アダプタ
    private CursorAdapter adapter;

    // ハンドラー
    private SearchNavigator listener;


    // タイトル取得: データベースへ問い合わせ
    @Override
    public String getTitle() {
        String lang = PreferencesStore.getCurrentLang(getActivity());
        // Every row on this screen belongs to one content type, so that type's localized name
        // serves as the title.
        return InstanceContentTypeDao.getContentTypeName(getDatabase(), getCondition().instanceContentType, lang);
    }

    /**
     * 初期化します
     */
    public static InstanceContentVersionResultFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs){
        InstanceContentVersionResultFragment fragment = new InstanceContentVersionResultFragment();

        // The condition and breadcrumbs go into fragment arguments, which are kept when the
        // framework recreates the fragment with the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putParcelable("search_condition", condition);
        arguments.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * コンストラクタ
     */
    public InstanceContentVersionResultFragment() {
    }


    /**
     * リスナへキャスト
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement SearchNavigator, or this cast throws
        // ClassCastException.
        listener = (SearchNavigator)activity;
    }


    /**
     * アダプタを作成します
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new InstanceContentVersionAdapter();
        setListAdapter(adapter);
    }


    /**
     * 選択された拡張バージョンで次の画面を開きます
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new SearchParams is built from the current one, so the version is set on that object
        // and this fragment's own condition keeps its instanceContentVersion.
        SearchParams condition = new SearchParams(getCondition());
        Breadcrumbs crumbs = new Breadcrumbs(getBreadcrumbs());

        // id is V.Key, which the query aliases as _id, so the value set here is the version key
        // and not the list position.
        condition.instanceContentVersion = id;
        listener.openWithStack(condition, crumbs, false);
    }


    /**
     * 再び表示されたときにアダプタを切り替え
     */
    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stop = Stopwatch.start();
        // changeCursor closes the old cursor each time the query runs again on resume.
        adapter.changeCursor(queryResults());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stop, "InstanceContent counts by instance content exversion"));
    }


    // 検索
    private Cursor queryResults(){
        // The values in args must follow the order of the "?" placeholders in where, because
        // rawQuery binds them by position.
        ArrayList<String> where = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        where.add("IC.ContentType=?");
        args.add(String.valueOf(getCondition().instanceContentType));

        // The shared search conditions are appended after the content type filter, so the content
        // type value stays first in args.
        getCondition().buildWhereClauses(getActivity(), getDatabase(), where, args);

        // クエリを連結
        String query = new StringBuilder()
                .append(String.format("SELECT V.Key AS _id, V.Text_%s, COUNT(*) ", PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.instanceContentJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(where, " AND ")).append(" ")
                .append("GROUP BY V.Key ")
                .append("ORDER BY V.Key")
                .toString();
        Log2.verbose(logTag, query);

        // GROUP BY V.Key gives one row per version with its COUNT(*), ordered by the version key.
        // A version with no matching entries in this type gets no row. Column 1 is the localized
        // version text and column 2 the count.
        return getDatabase().rawQuery(query, StringUtil.toArray(args));
    }


    /**
     * 検索結果行アダプタ
     */
    private class InstanceContentVersionAdapter extends ResourceCursorAdapter {
        public InstanceContentVersionAdapter() {
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView title = (TextView)view.findViewById(AppResources.ViewIds.txt_title);
            // For a version with 7 matching entries the row reads the version text followed by "
            // (7)".
            title.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
