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
 * クエスト絞り込み: 章
 */
public class QuestSectionFragment extends SearchResultFragment {
	private final String logTag = "ResultIQuestJournalSectionFragment";

	private CursorAdapter adapter;
	private SearchNavigator host;

	private Cursor queryCounts() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		// Seeds the clause list so the joined WHERE is never empty. With no conditions it reads
		// "WHERE 1=1".
		whereClauses.add("1=1");
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereValues);

		StringBuilder sql = new StringBuilder();
		// Column order is fixed: bindView reads name at index 1 and count at index 2. The
		// CursorAdapter needs the "_id" alias, and its value reaches onItemClick as the section
		// key.
		sql.append(String.format("SELECT S.Key _id,S.Name_%s,count(*) ",
								 PreferencesStore.getCurrentLang(getActivity())))
			.append("FROM ")
			.append(SqlQueries.questJoinClause())
			.append(" ")
			.append("WHERE ")
			.append(StringUtil.joinWith(whereClauses, " AND "))
			.append(" ")
			.append("GROUP BY C.Section ")
			.append("ORDER BY S.Key");

		Log2.verbose(logTag, sql.toString());

		// whereValues are bound in order to the "?" placeholders in whereClauses, so both lists
		// must stay in step.
		return getDatabase().rawQuery(sql.toString(), StringUtil.toArray(whereValues));
	}

	/**
	 * ファクトリーメソッド
	 * @param condition 表示対象条件
	 * @param breadcrumbs パンくすリスト
	 * @return QuestSectionFragment
	 */
	public static QuestSectionFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		QuestSectionFragment fragment = new QuestSectionFragment();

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
		return Utility.getStringByKey("db_Quest");
	}

	/**
	 * Called when a fragment is first attached to its activity.
	 * @param activity フラグメントがアタッチされたアクティビティ
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement SearchNavigator, or this cast throws when the
		// fragment attaches.
		host = (SearchNavigator) activity;
	}

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts with no cursor; onResume supplies the data.
		adapter = new SectionAdapter();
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
		// Works on copies so this fragment's own condition and breadcrumbs stay unchanged when the
		// next screen is pushed.
		SearchParams condition = new SearchParams(getCondition());
		Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
		// id is the "_id" column, which is S.Key.
		condition.questSection = id;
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
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Quest counts by section"));
	}

	/**
	 * アダプター
	 */
	private class SectionAdapter extends ResourceCursorAdapter {
		public SectionAdapter() {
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
			// Renders as "name (count)", e.g. a section with 12 quests shows "… (12)".
			textView.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
		}
	}
}
