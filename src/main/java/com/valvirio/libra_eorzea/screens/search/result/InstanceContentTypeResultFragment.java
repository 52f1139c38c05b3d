/*
 * Lists the instance content types, each with how many entries match the shared search conditions;
 * this list is where a search of instance content begins. On each onResume a grouped query fills
 * the adapter with one row per type, shown as its name and count. A tap builds a SearchParams from
 * the current one with the chosen type set, copies the breadcrumbs, and asks the hosting activity,
 * as a SearchNavigator, to open the next screen.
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
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

public class InstanceContentTypeResultFragment extends SearchResultFragment {

    @SuppressWarnings("unused")
    private final String logTag = "ResultInstanceContentTypeFragment";


    // 検索結果アダプタ
    private CursorAdapter adapter;

    // ハンドラー
    private SearchNavigator listener;


    /**
     * タイトル
     */
    @Override
    public String getTitle() {
        // The title is a fixed string resource and does not depend on the condition, unlike the
        // titles of the other two result screens.
        return Utility.getStringByKey("db_instancecontents");
    }

    /**
     * 初期化します
     */
    public static InstanceContentTypeResultFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs){
        InstanceContentTypeResultFragment fragment = new InstanceContentTypeResultFragment();

        // The argument keys are the same as in the other result fragments, and the arguments
        // survive the framework recreating the fragment through the no-argument constructor.
        Bundle arguments = new Bundle();
        arguments.putParcelable("search_condition", condition);
        arguments.putParcelable("breadcrumbs", breadcrumbs);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * コンストラクタ
     */
    public InstanceContentTypeResultFragment() {
    }

    /**
     * リスナへキャストします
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
        adapter = new InstanceContentTypeAdapter();
        setListAdapter(adapter);
    }

    /**
     * 選択されたコンテンツ種別で次の画面を開きます
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new SearchParams is built from the current one, so the chosen type is set on that
        // object and not on this fragment's own condition.
        SearchParams condition = new SearchParams(getCondition());
        Breadcrumbs crumbs = new Breadcrumbs(getBreadcrumbs());

        // id is the row's _id, which the query aliases from IC.ContentType, so the value set here
        // is the content type key.
        condition.instanceContentType = id;
        listener.openWithStack(condition, crumbs, false);
    }

    /**
     * 再び表示されたときにアダプタを切り替え
     */
    @Override
    public void onResume() {
        super.onResume();
        Stopwatch stop = Stopwatch.start();
        // changeCursor closes the previous cursor, so running the query on every resume does not
        // leave earlier cursors open.
        adapter.changeCursor(queryResults());
        Log2.verbose(logTag, Stopwatch.formatElapsed(stop, "InstanceContent counts by instance content type"));
    }

    /**
     * 検索
     */
    private Cursor queryResults(){
        // Each "?" in where must have a matching value at the same index in args, because rawQuery
        // binds the values by position.
        ArrayList<String> where = new ArrayList<String>();
        ArrayList<String> args = new ArrayList<String>();

        where.add("1=1");

        // "1=1" keeps the WHERE clause valid when buildWhereClauses adds nothing, since every
        // clause is joined with AND.
        getCondition().buildWhereClauses(getActivity(), getDatabase(), where, args);

        // クエリを連結
        String query = new StringBuilder()
                .append(String.format("SELECT IC.ContentType AS _id, CT.Name_%s, COUNT(*) ", PreferencesStore.getCurrentLang(getActivity())))
                .append("FROM ").append(SqlQueries.instanceContentJoinClause()).append(" ")
                .append("WHERE ").append(StringUtil.joinWith(where, " AND ")).append(" ")
                .append("GROUP BY IC.ContentType ")
                .append("ORDER BY IT.Sortkey")
                .toString();
        Log2.verbose(logTag, query);

        // GROUP BY IC.ContentType with COUNT(*) gives one row per type. A type with no matching
        // entries gets no row at all, rather than a row with a count of zero. Column 1 is the
        // localized type name and column 2 the count.
        return getDatabase().rawQuery(query, StringUtil.toArray(args));
    }

    /**
     * 検索結果行アダプタ
     */
    private class InstanceContentTypeAdapter extends ResourceCursorAdapter {
        public InstanceContentTypeAdapter() {
            super(getActivity(), AppResources.LayoutIds.listrow_search_result, null);
        }
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView title = (TextView)view.findViewById(AppResources.ViewIds.txt_title);
            // For a type named Raids with 12 matching entries, the row reads "Raids (12)".
            title.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
        }
    }
}
