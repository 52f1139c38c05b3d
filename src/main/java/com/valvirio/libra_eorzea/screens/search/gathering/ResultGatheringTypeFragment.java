/*
 * Lists the gathering types with the number of gatherings each has under the current search
 * condition, as "name (count)" rows. Each onResume runs queryGatheringTypes and swaps the cursor
 * into a ResourceCursorAdapter created in onCreate. A click copies the condition, sets the chosen
 * type key with listByLevel on, and asks the SearchNavigator host to open the next screen. The
 * title is a fixed localized string.
 */
package com.valvirio.libra_eorzea.screens.search.gathering;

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
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;
import com.valvirio.libra_eorzea.screens.search.SearchParams;

import java.util.ArrayList;

public class ResultGatheringTypeFragment extends SearchResultFragment{
	
	private final String logTag = "ResultGatheringTypeFragment";
	private CursorAdapter adapter;
	private SearchNavigator navigator;

	public ResultGatheringTypeFragment() {}
	
	private Cursor queryGatheringTypes() {
		ArrayList<String> whereClauses = new ArrayList<String>();
		ArrayList<String> whereArguments = new ArrayList<String>();
		// Seeding 1=1 keeps the WHERE clause valid when the condition contributes no fragments;
		// with one fragment the result is "1=1 AND <fragment>".
		whereClauses.add("1=1");
		getCondition().buildWhereClauses(getActivity(), getDatabase(), whereClauses, whereArguments);

		String Lang = PreferencesStore.getCurrentLang(getActivity());
		StringBuilder sqlBuilder = new StringBuilder();
		// Grouping by type key makes count(*) give the joined rows per type. GT.Key becomes _id,
		// which CursorAdapter requires and onItemClick receives as id.
		sqlBuilder.append(String.format("SELECT GT.Key _id, GT.Text_%s, count(*) ", Lang)).append("FROM ")
		.append(SqlQueries.gatheringJoinClause()).append(" ")
		.append("WHERE ").append(StringUtil.joinWith(whereClauses, " AND ")).append(" ")
		.append("GROUP BY GT.Key").append(" ")
		.append("ORDER BY GT.Key");
		Log2.verbose(logTag, sqlBuilder.toString());
		// Unlike the other gathering queries, this statement runs without the Index_ rewrite.
		return getDatabase().rawQuery(sqlBuilder.toString(), StringUtil.toArray(whereArguments));	
	}
	
	public static ResultGatheringTypeFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs){
		ResultGatheringTypeFragment fragment = new ResultGatheringTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("search_condition", condition);
		bundle.putParcelable("breadcrumbs", breadcrumbs);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public String getTitle(){
		return Utility.getStringByKey("gplayguide_p3_text56");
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
		adapter = new GatheringTypeCursorAdapter();
		setListAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		SearchParams nextCond = new SearchParams(getCondition());
		Breadcrumbs nextCrumbs = new Breadcrumbs(getBreadcrumbs());
		// id is the clicked type's GT.Key. listByLevel is set here and cleared again when a row is
		// chosen on the level screen.
		nextCond.gatheringTypeKey = id;
		nextCond.listByLevel = true;
		navigator.openWithStack(nextCond, nextCrumbs, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Stopwatch stopwatch = Stopwatch.start();
		// changeCursor closes the previous cursor, so each resume replaces it rather than stacking
		// open cursors.
		adapter.changeCursor(queryGatheringTypes());
		Log2.verbose(logTag, Stopwatch.formatElapsed(stopwatch,"Gathering counts by gathering_type"));
	}

	private class GatheringTypeCursorAdapter extends ResourceCursorAdapter{
		public GatheringTypeCursorAdapter(){
			// Starts without a cursor; each row is inflated from listrow_search_result.
			super(getActivity(),LayoutIds.listrow_search_result, null);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// A type name with count 42 shows as that name followed by " (42)".
			String text = String.format("%s (%d)",cursor.getString(1), cursor.getLong(2));
			TextView textView = (TextView) view.findViewById(ViewIds.txt_title);
			textView.setText(text);
		}
	}
}
