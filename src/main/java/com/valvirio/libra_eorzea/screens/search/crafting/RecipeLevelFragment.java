/*
 * Shows how many matching recipes fall into each notebook division for the chosen craft type, with
 * the division names in the current language. onResume runs the grouped count query and swaps the
 * cursor into LevelAdapter. A tap stores the division key in a new SearchParams built from the
 * current condition, then narrows the recipe level bounds to that division's five-level band. The
 * result is pushed through the SearchNavigator host stored in onAttach. The breadcrumb title is
 * the craft type name looked up from craftTypeKey.
 */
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
import com.valvirio.libra_eorzea.models.db.CraftTypeNameQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * クラフターの絞り込み: レベル
 */
public class RecipeLevelFragment extends SearchResultFragment {
	private final String logTag = "ResultRecipeLevelFragment";

	private CursorAdapter adapter;
	/**
	 * Navigator used to open the next result screen; it is set in onAttach by casting the
	 * activity.
	 */
	private SearchNavigator host;

	/**
	 * 引数 id からLv範囲を取得する
	 * @param id id
	 * @return LevelRange
	 */
	private LevelRange levelRange(long id) {
		// Each division key covers five levels, with both ends inclusive. For example, id 0 gives
		// 1 to 5 and id 3 gives 16 to 20. The cast to int applies to id before the multiplication.
		LevelRange dto = new LevelRange();

		dto.minLevel = (int) id * 5 + 1;
		dto.maxLevel = (int) id * 5 + 5;

		return dto;
	}

	/**
	 * Returns one row per notebook division: 0 division key as _id, 1 localized name, 2 number of
	 * matching recipes. LevelAdapter reads columns 1 and 2 by index.
	 */
	private Cursor queryCounts() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereValues);

		String currentLangSuffix = PreferencesStore.getCurrentLang(getActivity());
		StringBuilder sql = new StringBuilder()
			.append(String.format("SELECT ND.Key AS _id, ND.Name_%s, COUNT(R.key)", currentLangSuffix))
			.append(" ")
			.append("FROM ")
			.append(SqlQueries.recipeNotebookJoinClause())
			.append(" ")
			.append("WHERE ")
			.append(StringUtil.joinWith(whereClauses, " AND "))
			.append(" ")
			.append("GROUP BY ND.Key")
			.append(" ")
			.append("ORDER BY ND.Key ASC")
			.append(" ")
			.append("");

		// Qualifies every Index_ occurrence in the SQL with the R alias, the same rewrite used by
		// the other recipe queries.
		String filledSql = sql.toString().replace("Index_", "R.Index_");
		Log2.verbose(logTag, filledSql);

		return getDatabase().rawQuery(filledSql, StringUtil.toArray(whereValues));
	}

	/**
	 * ファクトリーメソッド
	 * @param condition 表示対象条件
	 * @param breadcrumbs パンくずリスト
	 * @return RecipeLevelFragment
	 */
	public static RecipeLevelFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		RecipeLevelFragment fragment = new RecipeLevelFragment();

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
		String currentLangSuffix = PreferencesStore.getCurrentLang(getActivity());
		long craftTypeKey = getCondition().craftTypeKey;
		// The title depends only on craftTypeKey from the condition, so it names the craft type
		// being browsed.
		return CraftTypeNameQuery.getCraftTypeName(getDatabase(), craftTypeKey, currentLangSuffix);
	}

	/**
	 * Called when a fragment is first attached to its activity.
	 * @param activity フラグメントがアタッチされたアクティビティ
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (SearchNavigator) activity;
	}

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new LevelAdapter();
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
		Log2.verbose(logTag, "id:" + id);

		SearchParams condition = new SearchParams(getCondition());
		Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());
		// The division key is stored as notebookDivision, which RecipeFragment.getTitle uses
		// instead of the level bounds.
		condition.notebookDivision = id;

		LevelRange levelRange = levelRange(id);

		// Bounds already in the condition are intersected with the division's band, and -1 counts
		// as unbounded. For example, an existing lower bound of 12 and id 2 (band 11 to 15) give a
		// lower bound of max(12, 11) = 12; an upper bound of -1 becomes 15.
		if (condition.recipeLvLowerBound == -1) {
			condition.recipeLvLowerBound = levelRange.minLevel;
		} else {
			condition.recipeLvLowerBound = Math.max(condition.recipeLvLowerBound, levelRange.minLevel);
		}

		if (condition.recipeLvUpperBound == -1) {
			condition.recipeLvUpperBound = levelRange.maxLevel;
		} else {
			condition.recipeLvUpperBound = Math.min(condition.recipeLvUpperBound, levelRange.maxLevel);
		}

		// The breadcrumbs object is built from the current breadcrumbs and passed along unchanged.
		host.openWithStack(condition, breadcrumbs, false);
	}

	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Stopwatch stopwatch = Stopwatch.start();
		adapter.changeCursor(queryCounts());
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "Recipe counts by level"));
	}

	// ------------------------------------
	// 実装
	// ------------------------------------

	/**
	 * levelRange()が返す範囲
	 */
	private class LevelRange {
		/**
		 * Inclusive lower and upper levels of one division's band.
		 */
		int minLevel;
		int maxLevel;
	}

	/**
	 * アダプター
	 */
	private class LevelAdapter extends ResourceCursorAdapter {
		public LevelAdapter() {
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
			// The division name is passed through the db_craft_lv_list format, and the recipe
			// count is appended in parentheses.
			textView.setText(
				String.format("%s (%d)",
							  String.format(Utility.getStringByKey("db_craft_lv_list"), cursor.getString(1)),
							  cursor.getLong(2)
				)
			);
		}
	}
}
