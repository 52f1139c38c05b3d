/*
 * Lists the recipes that match the current search condition and hands a tapped recipe's key to the
 * host activity. Each time the screen resumes, queryRecipes turns the condition's where clauses,
 * its sort order and the current language suffix into one SQL query. The resulting cursor is
 * swapped into RecipeAdapter, which builds each row from the selected columns by position.
 * getTitle describes the same condition for the breadcrumbs, either by notebook division or by
 * recipe level bounds. onAttach must run before any click, because it stores the activity cast to
 * LongOpenListener.
 */
package com.valvirio.libra_eorzea.screens.search.crafting;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.callbacks.LongOpenListener;
import com.valvirio.libra_eorzea.common.enums.ItemUIKind;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.models.db.NotebookDivisionQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * クラフターの絞り込み: レシピ一覧
 */
public class RecipeFragment extends SearchResultFragment {
	/**
	 * Tag used for every verbose log line written by this fragment.
	 */
	private final String logTag = "ResultRecipeFragment";

	private CursorAdapter adapter;
	/**
	 * Host activity that receives the selected recipe key; it is set in onAttach and the cast
	 * fails there if the activity does not implement LongOpenListener.
	 */
	private LongOpenListener host;

	/**
	 * True when the item's UI kind is arms, armor, tools or accessories, or when its category
	 * equals the bait category from LsDefine. Only these rows get an item level in the summary.
	 */
	private boolean isEquipableOrBait(long kind, long category) {
		return ((kind == ItemUIKind.Arms.id) ||
				(kind == ItemUIKind.Armor.id) ||
				(kind == ItemUIKind.Tools.id) ||
				(kind == ItemUIKind.Accessories.id)) ||
				(category == LsDefine.getLong("ITEM_CATEGORY_BAIT"));
	}

	/**
	 * Returns a cursor with columns in this fixed order: 0 recipe key as _id, 1 item name, 2 icon,
	 * 3 displayed level, 4 level difference, 5 item level, 6 kind, 7 category, 8 guild text.
	 * bindView reads columns by these indexes, so the SELECT list and bindView must change
	 * together.
	 */
	private Cursor queryRecipes() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereValues = new ArrayList<String>();

		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereValues);

		StringBuilder sql = new StringBuilder();

		// The default order is craft type, then recipe number. The level sorts keep these two keys
		// as tie-breakers, so recipes of the same level still come out in a stable order.
		String orderByClause = "R.CraftType ASC, R.Number ASC";
		SearchParams condition = getCondition();
		switch (condition.sortOrder) {
		case RecipeLevelAsc:
			orderByClause = "R.Level ASC, " + "R.CraftType ASC, R.Number ASC";
			break;
		case RecipeLevelDesc:
			orderByClause = "R.Level DESC, " + "R.CraftType ASC, R.Number ASC";
			break;
		default:
			// Do Nothing.
		}

		String currentLangSuffix = PreferencesStore.getCurrentLang(getActivity());
		// The language suffix fills both placeholders, once for the item name column and once for
		// the guild text column.
		sql.append(String.format("SELECT R.Key _id,I.UIName_%s,I.Icon,R.LevelView,R.levelDiff,I.Level,C.Kind,I.Category,SR.Text_%s ",
								 currentLangSuffix,
								 currentLangSuffix))
			.append("FROM ")
			.append(SqlQueries.recipeFullJoinClause())
			.append(" ")
			.append("WHERE ")
			.append(StringUtil.joinWith(whereClauses, " AND "))
			.append(" ")
			.append("ORDER BY ").append(orderByClause);

		// Prefixes every occurrence of Index_ in the finished SQL with the R alias, so those
		// columns resolve against the recipe table in the join.
		String filledSql = sql.toString().replace("Index_", "R.Index_");
		Log2.verbose(logTag, filledSql);

		return getDatabase().rawQuery(filledSql, StringUtil.toArray(whereValues));
	}

	/**
	 * ファクトリーメソッド
	 * @param condition 表示対象条件
	 * @param breadcrumbs パンくずリスト
	 * @return RecipeFragment
	 */
	public static RecipeFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		RecipeFragment fragment = new RecipeFragment();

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

		SearchParams condition = getCondition();
		String title;
		// A notebookDivision of -1 means no division was chosen. Otherwise the title is the
		// division's name in the current language, formatted through db_craft_lv_list.
		if (-1L != condition.notebookDivision) {
			String currentLangSuffix = PreferencesStore.getCurrentLang(getActivity());
			title = String.format(Utility.getStringByKey("db_craft_lv_list"),
										NotebookDivisionQuery.getName(getDatabase(), condition.notebookDivision, currentLangSuffix));
		} else {
			String lowerBound;
			// A bound of -1 means unbounded. For example, lower -1 and upper -1 give the
			// db_craft_lv_list text for "1" followed by msg_common_ijou, while lower 11 and upper
			// 15 give db_craft_filter filled with "11" and "15".
			if (-1 == condition.recipeLvLowerBound) {
    			lowerBound = "1";	// db_craft_lv_list の nn下限は1
    		} else {
    			lowerBound = String.valueOf(condition.recipeLvLowerBound);
    		}

			if (-1 == condition.recipeLvUpperBound) {
    			String lv = String.format(Utility.getStringByKey("db_craft_lv_list"), lowerBound);
    			title = lv +
							  Utility.getStringByKey("msg_common_ijou");	// 以上つき
    		} else {
    			title = String.format(Utility.getStringByKey("db_craft_filter"), lowerBound, String.valueOf(condition.recipeLvUpperBound));
    		}
		}
		return title;
	}

	/**
	 * Called when a fragment is first attached to its activity.
	 * @param activity フラグメントがアタッチされたアクティビティ
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (LongOpenListener) activity;
	}

	/**
	 * Called to do initial creation of a fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new RecipeAdapter();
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
		// The id is the _id column, which holds R.Key, so the host receives the recipe key rather
		// than the list position.
		host.onRecipeSelected(id);
	}

	/**
	 * Called when the Fragment is visible to the user.
	 */
	@Override
	public void onResume() {
		super.onResume();

		Stopwatch stopwatch = Stopwatch.start();
		// The query is rebuilt on every resume, so the list reflects the condition and the
		// language setting in force at that moment.
		adapter.changeCursor(queryRecipes());
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch, "recipe list"));
	}

	/**
	 * アダプター
	 */
	private class RecipeAdapter extends CursorAdapter {
		public RecipeAdapter() {
			// The adapter starts with no cursor; onResume supplies the first one through
			// changeCursor.
			super(getActivity(), null, true);
		}

		/**
		 * Bind an existing view to the data pointed to by cursor
		 * @param view 表示に使う View
		 * @param context 実行中のコンテキスト
		 * @param cursor カーソル
		 */
		@Override
    	public void bindView(View view, Context context, Cursor cursor) {
			((ItemRowView) view).setItemName(cursor.getString(1));
			((ItemRowView) view).loadIcon(context, cursor.getString(2));

			// The summary is built as the level text plus stars, then " / item level" for
			// equipable items and bait, and finally the guild text with a newline in front when
			// column 8 is not null.
			StringBuilder craftInfoStr = new StringBuilder();
			craftInfoStr.append(String.format("%s%s",
				 String.format(Utility.getStringByKey("db_craft_lv_list"), cursor.getString(3)),
				 AppConfig.starString(cursor.getLong(4))
			));

			long kind = cursor.getLong(6);
			long category = cursor.getLong(7);

			if (isEquipableOrBait(kind, category)) {
				long itemLv = cursor.getLong(5);
				craftInfoStr.append(" / ");
				craftInfoStr.append(String.format("%s%d", Utility.getStringByKey("db_item_itemlevel"), itemLv));
			}
			String guildText = cursor.getString(8);
			if (guildText != null) {
				craftInfoStr.insert(0, String.format("%s\n", guildText));
			}
			((ItemRowView) view).setSummary(craftInfoStr.toString());
		}

		/**
		 * Creates a new row view.
		 * @param context コンテキスト
		 * @param cursor カーソル
		 * @param viewGroup viewGroup
		 * @return ItemRowView
		 */
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			// Each row is an ItemRowView, which bindView casts to without checking.
			return new ItemRowView(context);
		}
	}
}
