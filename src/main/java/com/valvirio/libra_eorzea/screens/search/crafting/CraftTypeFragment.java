package com.valvirio.libra_eorzea.screens.search.crafting;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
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
 * クラフターの絞り込み: 対象となるジョブ
 */
public class CraftTypeFragment extends SearchResultFragment {
	private final String logTag = "ResultCraftTypeFragment";

	private CursorAdapter adapter;
	private SearchNavigator host;

	private Cursor queryCounts() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		// Keeps the WHERE valid when the condition adds no clauses. The bare result is "WHERE
		// 1=1".
		whereClauses.add("1=1");
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereValues);

		StringBuilder sql = new StringBuilder();
		// Column order is fixed for bindView: 1 is the job name, 2 is the count. T.Key becomes
		// "_id", which onItemClick receives as the craft type key.
		sql.append(String.format("SELECT T.Key _id,J.Name_%s,count(*) ",
								 PreferencesStore.getCurrentLang(getActivity())))
			.append("FROM ")
			.append(SqlQueries.recipeJoinClause())
			.append(" ")
			.append("WHERE ")
			.append(StringUtil.joinWith(whereClauses, " AND "))
			.append(" ")
			.append("GROUP BY T.Key")
			.append(" ")
			.append("ORDER BY T.Key");

		// Rewrites every "Index_" in the finished statement, including text from the join clause
		// and the where clauses. Any name containing "Index_" gets the "R." prefix, so a name
		// already written as "R.Index_" would turn into "R.R.Index_". Bound values are passed
		// separately and are not touched.
		String filledSql = sql.toString().replace("Index_", "R.Index_");
		Log2.verbose(logTag, filledSql);

		return getDatabase().rawQuery(filledSql, StringUtil.toArray(whereValues));
	}

	/**
	 * ファクトリーメソッド
	 * @param condition 表示対象条件
	 * @param breadcrumbs パンくずリスト
	 * @return CraftTypeFragment
	 */
	public static CraftTypeFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		CraftTypeFragment fragment = new CraftTypeFragment();

		Bundle args = new Bundle();
		args.putParcelable("search_condition", condition);
		args.putParcelable("breadcrumbs", breadcrumbs);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * パンくずリストに表示するタイトル
	 * @return String
	 */
	@Override
	public String getTitle() {
		return Utility.getStringByKey("db_craftlog");
	}

	/**
	 * Called when a fragment is first attached to its activity.
	 * @param activity フラグメントがアタッチされたアクティビティ
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement SearchNavigator, or this cast throws.
		host = (SearchNavigator) activity;
	}

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new CraftTypeAdapter();
		setListAdapter(adapter);
	}

	/**
	 * Callback method to be invoked when an item in this AdapterView has been clicked.
	 * @param l l
	 * @param v v
	 * @param position position
	 * @param id id
	 */
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		SearchParams condition = new SearchParams(getCondition());
		Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
		// id is the "_id" column, which is T.Key.
		condition.craftTypeKey = id;
		host.openWithStack(condition, breadcrumbs, false);
	}

	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Stopwatch stopwatch = Stopwatch.start();
		// Re-queried on every resume so the counts follow the current condition.
		adapter.changeCursor(queryCounts());
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Recipe counts by craft type"));
	}

	/**
	 * アダプター
	 */
	private class CraftTypeAdapter extends ResourceCursorAdapter {
		public CraftTypeAdapter() {
			super(getActivity(), LayoutIds.listrow_search_result, null);
		}

		/**
		 * Bind an existing view to the data pointed to by cursor
		 * @param view 表示に使う View
		 * @param context 実行中のコンテキスト
		 * @param cursor カーソル
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView textView = (TextView) (view.findViewById(ViewIds.txt_title));
			// Renders as "job name (count)".
			textView.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
		}
	}
}
