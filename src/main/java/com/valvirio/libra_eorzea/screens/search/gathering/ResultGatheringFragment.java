/*
 * Lists the gathering entries that match the current search condition, one row per entry with
 * name, icon, level and stars, and reports the chosen entry's key to the host activity.
 * newInstance packs the condition and breadcrumbs into the fragment arguments. onAttach keeps the
 * activity as the selection listener, and onCreate installs an adapter with no cursor. Every
 * onResume runs queryGatherings and swaps the new cursor in. getTitle builds the heading from
 * whichever of notebook division, sub-category or level range the condition sets, treating -1 as
 * unset.
 */
package com.valvirio.libra_eorzea.screens.search.gathering;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvirio.libra_eorzea.common.callbacks.LongActionListener;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.models.db.NotebookDivisionQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringSubCategoryQuery;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;

public class ResultGatheringFragment extends SearchResultFragment {
		
	private final String logTag = "ResultGatheringFragment"; 
	private CursorAdapter adapter;
	private LongActionListener callback;
	
	public ResultGatheringFragment(){ }
	
	/**
	 * Builds and runs the list query. The condition contributes WHERE fragments with ?
	 * placeholders plus their arguments, and the fragments are joined with AND. The column order
	 * here fixes the indexes that bindView reads: 1 name, 2 icon, 3 level text, 4 levelDiff, 5
	 * sub-category name.
	 */
	private Cursor queryGatherings(){
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereArguments = new ArrayList<String>();
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereArguments);
		
		// order by:
		String sortBy = "GA.GatheringNotebookList ASC, GA.GatheringItemNo ASC";
		// Level sorts are prepended so notebook order still breaks ties. For example,
		// GatheringLevelDesc yields "GA.Level DESC, GA.GatheringNotebookList ASC,
		// GA.GatheringItemNo ASC", while any other sort order keeps only the notebook order.
		switch(getCondition().sortOrder){
		case GatheringLevelDesc:
			sortBy = "GA.Level DESC, " + sortBy;
			break;
		case GatheringLevelAsc:
			sortBy = "GA.Level ASC, " + sortBy;
			break;
		default:
			break;
		}
		
		// The language code selects the localized columns, such as UIName_ followed by that code.
		String Lang = PreferencesStore.getCurrentLang(getActivity());
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append(String.format("SELECT GA.Key _id, I.UIName_%s, I.Icon, GA.LevelView, GA.levelDiff, GS.Name_%s ", 
				Lang, Lang)).append("FROM ")
		.append(SqlQueries.gatheringNotebookJoinClause()).append(" ")
		.append("WHERE ").append(StringUtil.joinWith(whereClauses, " AND ")).append(" ")
		.append("ORDER BY ").append(sortBy);
		// Every occurrence of Index_ in the finished statement, the join clause included, is
		// rewritten to GA.Index_, which ties those columns to the GA alias.
		String sql = sqlBuilder.toString().replace("Index_", "GA.Index_");
		Log2.verbose(logTag, sql);
		// The caller owns the returned cursor; the changeCursor call in onResume closes the
		// previous one.
		return getDatabase().rawQuery(sql, StringUtil.toArray(whereArguments));
	}
	
	public static ResultGatheringFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs){
		ResultGatheringFragment fragment = new ResultGatheringFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("search_condition", condition);
		bundle.putParcelable("breadcrumbs", breadcrumbs);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public String getTitle(){
		SearchParams data = getCondition();
		String title;

		// -1 marks an unset field. A notebook division takes priority over a sub-category, and the
		// level range names the list only when neither is set.
		if(-1 != data.notebookDivision){
			String Lang = PreferencesStore.getCurrentLang(getActivity());
			title = String.format(Utility.getStringByKey("db_gathering_levellist"),
					NotebookDivisionQuery.getName(getDatabase(), data.notebookDivision, Lang));
		}
		else if(-1 != data.gatheringSubCategory){
			String Lang = PreferencesStore.getCurrentLang(getActivity());
			title = GatheringSubCategoryQuery.getSubCategoryName(getDatabase(), data.gatheringSubCategory, Lang);
		}
		else{ 
			String lwb = String.valueOf(data.gatheringLvLowerBound);
			// A missing lower bound shows as 1. A missing upper bound gives the level-list text
			// for the lower bound followed by a suffix string, so bounds -1 and -1 give the
			// level-list text for "1" plus that suffix. Bounds 10 and 20 fill both slots of the
			// filter text.
			if(-1 == data.gatheringLvLowerBound)
				lwb = "1";			
			if(-1 == data.gatheringLvUpperBound){
				title = String.format(Utility.getStringByKey("db_gathering_levellist"),
						lwb);
				title += Utility.getStringByKey("msg_common_ijou");
			}else{
				String upb = String.valueOf(data.gatheringLvUpperBound);
				title = String.format(Utility.getStringByKey("db_gathering_filter"), lwb, upb);
			}
		}
		return title;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host activity implements LongActionListener, which
		// onItemClick relies on.
		callback = (LongActionListener)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with no cursor; onResume supplies the first one.
		adapter = new GatheringCursorAdapter();
		setListAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		// id is the row's _id column, which the query aliases from GA.Key.
		callback.onGatheringSelected(id);
	}

	@Override
	public void onResume() {
		super.onResume();
		Stopwatch stopwatch = Stopwatch.start();
		// Requeries on every resume, so the list follows the current condition and the language
		// setting read at that moment.
		adapter.changeCursor(queryGatherings());
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch,"Gathering list"));
	}
	
	private class GatheringCursorAdapter extends CursorAdapter{
		public GatheringCursorAdapter(){
			// No cursor at construction; the true flag asks CursorAdapter to requery when content
			// changes.
			super(getActivity(), null, true);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((ItemRowView)view).setItemName(cursor.getString(1));
			((ItemRowView)view).loadIcon(context, cursor.getString(2));
			// The summary is the level-list text filled with LevelView, followed by the star
			// string built from levelDiff.
			String sublabel = String.format("%s%s",
					String.format(Utility.getStringByKey("db_gathering_levellist"), cursor.getString(3)), 
					AppConfig.starString(cursor.getLong(4)));
			((ItemRowView)view).setSummary(sublabel);
			// The sub-category name is shown only when the list is not already restricted to one
			// sub-category.
			if(-1 == getCondition().gatheringSubCategory){
				String prefix = cursor.getString(5);
				((ItemRowView)view).setPrevious(prefix);
			}
		}
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return new ItemRowView(context);
		}
	}
}
