/*
 * For one gathering type, shows a combined list: first one row per notebook division with its
 * gathering count, then one row per sub-category with its count. onResume calls loadRows, which
 * runs queryLevels and then querySubCategories, fills the shared rows list in that order and
 * installs a fresh ArrayAdapter over it. A click looks the row up by position in rows and copies
 * the condition and breadcrumbs. It narrows the copy to that division and its level range, or to
 * that sub-category, then asks the SearchNavigator host to open the next screen. rows is created
 * in onCreate, so it exists before the first onResume.
 */
package com.valvirio.libra_eorzea.screens.search.gathering;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringTypeQuery;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;
import java.util.Locale;

public class ResultGatheringLevelFragment extends SearchResultFragment {
	
    /**
     * Inclusive level bounds produced by levelRangeOf.
     */
    private class LevelRange{
    	int min;
    	int max;
    }
 	/**
 	 * One list entry. key comes from the query's first column (division or sub-category key), and
 	 * type tells onItemClick which condition field to set.
 	 */
 	private class GatheringRow{
		GatheringRow(GatheringRowType type, String label, long count, long key) {
			this.type = type;
			this.label = label;
			this.count = count;
			this.key = key;
		}
		GatheringRowType type;
		String label;
		long count;
		long key;
		
		/**
		 * ArrayAdapter shows this text in txt_title, so a label with count 12 appears as the label
		 * followed by " (12)"; the default locale formats the digits.
		 */
		@Override
		public String toString() {
			return String.format(Locale.getDefault(),"%s (%d)", label, count);
		}
	}
	private enum GatheringRowType{
		Level,
		SubCategory,
	}

	private final String logTag = "ResultGatheringLevelFragment";
	private ArrayList<GatheringRow> rows;
	private SearchNavigator navigator;

	public ResultGatheringLevelFragment() {}
	
	// each notebook division covers five levels
	private LevelRange levelRangeOf(long divisionKey){
		LevelRange result = new LevelRange();
		result.min = (int)divisionKey * 5 + 1;
		result.max = (int)divisionKey * 5 + 5;
		return result;
	}
	
	
	/**
	 * Clearing first stops repeated resumes from duplicating rows. Level rows always precede
	 * sub-category rows, and onItemClick depends on this because it indexes rows by list position.
	 */
	private void loadRows(){
		rows.clear();

		Cursor cursor;

		cursor = queryLevels();
		if(cursor.moveToFirst()){
			do{
				// Column 1 is the division name, filled into the level-list format; column 2 is
				// the count and column 0 the key.
				String label = String.format(Utility.getStringByKey("db_gathering_levellist"), 
						cursor.getString(1));
				long count = cursor.getLong(2);
				long key = cursor.getLong(0);
				rows.add(new GatheringRow(GatheringRowType.Level, label, count, key));
			}while(cursor.moveToNext());
		} else {
			Log2.verbose(logTag, "no data (getLevelAndCount)");
		}
		
		// Each cursor is closed once its rows are copied, so the adapter holds no cursor.
		cursor.close();
		cursor = querySubCategories();
		if(cursor.moveToFirst()){
			do { 
				String label = cursor.getString(1);
				long count = cursor.getLong(2);
				long key = cursor.getLong(0);
				rows.add(new GatheringRow(GatheringRowType.SubCategory, label, count, key));
			}while(cursor.moveToNext());
		} else {
			Log2.verbose(logTag, "no data (getSubCategoryAndCount)");
		}
		
		cursor.close();
		// A new adapter each time binds the list to the refilled rows.
		setListAdapter(new ArrayAdapter<GatheringRow>(getActivity(), 
				LayoutIds.listrow_search_result, 
				ViewIds.txt_title, 
				rows));
	}
	

	/**
	 * Counts gatherings per notebook division under the current condition, one result row per
	 * division in ascending key order.
	 */
	private Cursor queryLevels() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereArguments = new ArrayList<String>();
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereArguments);

		String Lang = PreferencesStore.getCurrentLang(getActivity());
		StringBuilder sqlBuilder = new StringBuilder();

		sqlBuilder.append(String.format("SELECT ND.Key AS _id, ND.Name_%s, COUNT(GA.key)", Lang)).append(" ")
		.append("FROM ").append(SqlQueries.gatheringNotebookJoinClause()).append(" ")
		.append("WHERE ").append(StringUtil.joinWith(whereClauses, " AND ")).append(" ")
		.append("GROUP BY ND.Key").append(" ")
		.append("ORDER BY ND.Key ASC");
		
		// Every Index_ in the statement becomes GA.Index_, as in the other gathering queries.
		String sql = sqlBuilder.toString().replace("Index_", "GA.Index_");
		Log2.verbose(logTag, sql);
		return getDatabase().rawQuery(sql, StringUtil.toArray(whereArguments));
	}
	
	/**
	 * Uses the same filter as queryLevels but over the sub-category join, grouped and ordered by
	 * sub-category key.
	 */
	private Cursor querySubCategories() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereArguments = new ArrayList<String>();
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereArguments);

		String Lang = PreferencesStore.getCurrentLang(getActivity());

		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT GS.Key AS _id, GS.Name_%s, COUNT(GA.key)", Lang)).append(" ")
		.append("FROM ").append(SqlQueries.gatheringSubCategoryJoinClause()).append(" ")
		.append("WHERE ").append(StringUtil.joinWith(whereClauses, " AND ")).append(" ")
		.append("GROUP BY GS.Key").append(" ")
		.append("ORDER BY GS.Key ASC");
		String sql = sqlBuilder.toString().replace("Index_", "GA.Index_");
		Log2.verbose(logTag, sql);
		return getDatabase().rawQuery(sql, StringUtil.toArray(whereArguments));
	}
	
	public static ResultGatheringLevelFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		ResultGatheringLevelFragment fragment = new ResultGatheringLevelFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("search_condition", condition);
		bundle.putParcelable("breadcrumbs", breadcrumbs);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public String getTitle() {
		String Lang = PreferencesStore.getCurrentLang(getActivity());
		long gatheringTypeKey = getCondition().gatheringTypeKey;
		// The title is the localized name of the gathering type chosen on the previous screen.
		return GatheringTypeQuery.getTypeName(getDatabase(), gatheringTypeKey, Lang);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host activity implements SearchNavigator.
		navigator = (SearchNavigator) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rows = new ArrayList<GatheringRow>();
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long newNavId) {
		// ArrayAdapter item ids are list positions, so newNavId is only logged and the real key
		// comes from rows.
		Log2.verbose(logTag, "id:"+newNavId);
		SearchParams nextCond = new SearchParams(getCondition());
		Breadcrumbs nextCrumbs = new Breadcrumbs(getBreadcrumbs());
		long key = rows.get(position).key;
		if(rows.get(position).type == GatheringRowType.Level)
		{
			// A division sets notebookDivision and intersects any existing level bounds with its
			// range. Bounds 12 and 18 with key 3 (16–20) become 16 and 18, and unset (-1) bounds
			// take 16 and 20 directly. Both branches clear listByLevel.
			nextCond.notebookDivision = key;
			nextCond.listByLevel = false;
			LevelRange levelRange = levelRangeOf(key);
			if(nextCond.gatheringLvLowerBound == -1) nextCond.gatheringLvLowerBound = levelRange.min;
			else nextCond.gatheringLvLowerBound = Math.max(nextCond.gatheringLvLowerBound, levelRange.min);
			if(nextCond.gatheringLvUpperBound == -1) nextCond.gatheringLvUpperBound = levelRange.max;
			else nextCond.gatheringLvUpperBound = Math.min(nextCond.gatheringLvUpperBound, levelRange.max);
			navigator.openWithStack(nextCond, nextCrumbs, false);
		}
		else{
			nextCond.gatheringSubCategory = key;
			nextCond.listByLevel = false;
			navigator.openWithStack(nextCond, nextCrumbs, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so rows follow the current condition and language.
		loadRows();
	}
}
