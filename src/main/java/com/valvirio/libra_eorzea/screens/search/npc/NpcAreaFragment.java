/*
 * Second step of NPC browsing: lists the areas of one region with the number of matching NPCs in
 * each. queryAreas chooses the join and filter by npcType: ordinary and shop NPCs share one join
 * with a quest-or-no-shop or a has-shop condition, and battle NPCs use a separate join. Rows are
 * grouped by place key and sorted by region, then by name. A tap copies the search condition, sets
 * npcArea to the tapped key and asks the SearchNavigator activity to open the next level, while
 * the title shows the name of the region chosen on the previous step.
 */
package com.valvirio.libra_eorzea.screens.search.npc;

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
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * NPCエリア一覧表示フラグメント
 */
public class NpcAreaFragment extends SearchResultFragment {
	private final String tag = "ResultNpcAreaFragment";

	/**
	 * Filled with a new cursor on every onResume; changeCursor closes the old one.
	 */
	private CursorAdapter adapter;

	/**
	 * Cast from the activity in onAttach; throws ClassCastException if the activity does not
	 * implement SearchNavigator.
	 */
	private SearchNavigator listener;

	/*
	 * Private methods
	 */
	
	private Cursor queryAreas() {
		
		// Parallel lists: each "?" in conditions is bound to the rawArgs entry at the same
		// position.
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> rawArgs = new ArrayList<String>();
		
		String locale = PreferencesStore.getCurrentLang(getActivity());
		
		StringBuilder query = new StringBuilder();
		switch (getCondition().npcType) {
		case Npc:
		case ShopNpc:
			// Npc and ShopNpc share this case; only this filter tells them apart.
			if (getCondition().npcType == NpcType.Npc) {
				conditions.add(SqlQueries.questOrNoShopCondition());
			} else {
				conditions.add(SqlQueries.hasShopCondition());
			}
			// Pre generate conditions
			getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

			// COUNT(*) per P.Key gives the number of matching NPC rows in each area; bindView
			// reads column 1 as the name and column 2 as the count.
			query
				.append(String.format("SELECT P.Key AS _id, P.SGL_%s AS SGL, COUNT(*) ", locale))
				.append("FROM ")
				.append(SqlQueries.npcPlaceJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("GROUP BY P.Key ")
				.append("ORDER BY P.Region,SGL");
			break;
		case BattleNpc:
			// An always-true clause, so the WHERE keyword is followed by an expression even when
			// buildWhereClauses adds nothing.
			conditions.add("1=1");
			// Pre generate conditions
			getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

			query
				.append(String.format("SELECT P.Key As _id, P.SGL_%s AS SGL, COUNT(*) ", locale))
				.append("FROM ")
				.append(SqlQueries.bnpcPlaceJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("GROUP BY P.Key ")
				.append("ORDER BY P.Region, SGL");
			break;
		default:
			break;
		}
		
		
		Log2.verbose(tag, query.toString());
		return getDatabase().rawQuery(query.toString(), StringUtil.toArray(rawArgs));
	}

	/*
	 * Public methods
	 */
	public static NpcAreaFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		NpcAreaFragment f = new NpcAreaFragment();

		Bundle args = new Bundle();
		args.putParcelable("search_condition", condition);
		args.putParcelable("breadcrumbs", breadcrumbs);
		f.setArguments(args);

		return f;
	}

	@Override
	public String getTitle() {
		String locale = PreferencesStore.getCurrentLang(getActivity());
		// npcRegion was set when the user tapped a region in NpcRegionFragment.
		return PlaceNameQuery.getName(getDatabase(), getCondition().npcRegion, locale);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (SearchNavigator) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new AreaAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Copies are made so this screen's own condition and trail stay as they were when the user
		// navigates back.
		SearchParams condition = new SearchParams(getCondition());
		Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());

		// The row id is P.Key; NpcFragment filters its list on this npcArea value.
		condition.npcArea = id;

		listener.openWithStack(condition, breadcrumbs, false);
		
	}

	@Override
	public void onResume() {
		super.onResume();

		Stopwatch sw = Stopwatch.start();
		// Re-queried on each resume so the counts follow the current language and search
		// condition.
		adapter.changeCursor(queryAreas());
		Log2.verbose(tag, Stopwatch.formatElapsed(sw, "Npc counts by area"));
	}

	private class AreaAdapter extends ResourceCursorAdapter {
		public AreaAdapter() {
			super(NpcAreaFragment.this.getActivity(), LayoutIds.listrow_search_result, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView label = (TextView) view.findViewById(ViewIds.txt_title);
			// Shows the area name followed by its NPC count, e.g. a name and "(12)".
			label.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
		}
	}
}
