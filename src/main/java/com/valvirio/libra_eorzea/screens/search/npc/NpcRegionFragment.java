/*
 * First step of NPC browsing: lists regions with the number of matching NPCs in each, for the
 * npcType carried in the search condition. queryRegions chooses between an NPC and a battle-NPC
 * region join, adds the type-specific filter and the clauses from SearchParams, and groups rows by
 * place key in key order. A tap copies the condition, sets npcRegion to the tapped key and asks
 * the SearchNavigator activity to open the next level, where NpcAreaFragment uses that region for
 * its title. The screen title is the text of npcType itself.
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
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchNavigator;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * NPCリージョン一覧表示フラグメント
 */
public class NpcRegionFragment extends SearchResultFragment {
	private final String tag = "ResultNpcRegionFragment";

	/**
	 * Re-filled with a new cursor on each onResume; changeCursor closes the old one.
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
	private Cursor queryRegions() {
		// Parallel lists: each "?" in conditions is bound to the rawArgs entry at the same
		// position.
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> rawArgs = new ArrayList<String>();
		String locale = PreferencesStore.getCurrentLang(getActivity());

		StringBuilder query = new StringBuilder();
		switch (getCondition().npcType) {
		case Npc:
		case ShopNpc:
			// Ordinary NPCs use the quest-or-no-shop condition and shop NPCs the has-shop
			// condition; both then share the same join.
			if (getCondition().npcType == NpcType.Npc) {
				conditions.add(SqlQueries.questOrNoShopCondition());
			} else {
				conditions.add(SqlQueries.hasShopCondition());
			}

			// Pre generate conditions
			getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

			// Uses the region join rather than the place join of NpcAreaFragment, and orders by
			// key instead of by name.
			query
				.append(String.format("SELECT P.Key AS _id, P.SGL_%s AS SGL, COUNT(*) ", locale))
				.append("FROM ")
				.append(SqlQueries.npcRegionJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("GROUP BY P.Key ")
				.append("ORDER BY P.Key");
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
				.append(SqlQueries.bnpcRegionJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("GROUP BY P.Key ")
				.append("ORDER BY P.Key");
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
	public static NpcRegionFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		NpcRegionFragment f = new NpcRegionFragment();

		Bundle args = new Bundle();
		args.putParcelable("search_condition", condition);
		args.putParcelable("breadcrumbs", breadcrumbs);
		f.setArguments(args);

		return f;
	}

	@Override
	public String getTitle() {
		// Shows whatever NpcType.toString returns for the current type.
		return getCondition().npcType.toString();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (SearchNavigator) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new RegionAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Copies keep this screen's condition and trail unchanged for when the user navigates
		// back.
		SearchParams condition = new SearchParams(getCondition());
		Breadcrumbs breadcrumbs = new Breadcrumbs(getBreadcrumbs());

		// The row id is P.Key of the region.
		condition.npcRegion = id;

		listener.openWithStack(condition, breadcrumbs, false);

	}

	@Override
	public void onResume() {
		super.onResume();

		Stopwatch sw = Stopwatch.start();
		// Re-queried on each resume so the counts follow the current language and search
		// condition.
		adapter.changeCursor(queryRegions());
		Log2.verbose(tag, Stopwatch.formatElapsed(sw, "Npc counts by area"));
	}

	private class RegionAdapter extends ResourceCursorAdapter {
		public RegionAdapter() {
			super(NpcRegionFragment.this.getActivity(), LayoutIds.listrow_search_result, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView label = (TextView) view.findViewById(ViewIds.txt_title);
			// Column 1 is the region name and column 2 the NPC count from COUNT(*), e.g. a name
			// followed by "(40)".
			label.setText(String.format("%s (%d)", cursor.getString(1), cursor.getLong(2)));
		}
	}
}
