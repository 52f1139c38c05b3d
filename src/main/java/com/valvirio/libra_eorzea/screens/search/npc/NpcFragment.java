/*
 * Final step of NPC browsing: lists the NPCs in the area chosen on the previous step, for the
 * npcType carried in the search condition. queryNpcs filters on that area key plus a type-specific
 * condition and sorts by name in the chosen direction, with the NPC key breaking ties. For shop
 * NPCs, NpcAdapter adds a summary line built from the place name and from coordinates parsed out
 * of each row's JSON resident data. A tap passes the NPC key and npcType to the activity's
 * NpcListener.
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
import com.valvirio.libra_eorzea.common.callbacks.NpcListener;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResidentQuery;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentData;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * NPC一覧表示フラグメント
 */
public class NpcFragment extends SearchResultFragment {
	private final String tag = "ResultNpcFragment";

	/**
	 * Gets a new cursor on each onResume; changeCursor closes the previous one.
	 */
	private CursorAdapter adapter;

	/**
	 * Cast from the activity in onAttach; throws ClassCastException if the activity does not
	 * implement NpcListener.
	 */
	private NpcListener listener;

	/*
	 * Private methods
	 */
	
	private Cursor queryNpcs() {
		
		// Parallel lists: each "?" in conditions is bound to the rawArgs entry at the same
		// position.
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> rawArgs = new ArrayList<String>();
		String locale = PreferencesStore.getCurrentLang(getActivity());
		
		StringBuilder query = new StringBuilder();

		switch (getCondition().npcType) {
		case Npc:
		case ShopNpc:
			if (getCondition().npcType == NpcType.Npc) {
				conditions.add(SqlQueries.questOrNoShopCondition());
			} else {
				conditions.add(SqlQueries.hasShopCondition());
			}
			// Added before buildWhereClauses so the npcArea argument comes first in rawArgs,
			// matching this first placeholder.
			conditions.add("P.Key=?");
			rawArgs.add(String.valueOf(getCondition().npcArea));
			// Pre generate conditions
			getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

			// Declared inside this case but still in scope for the whole switch block, so the
			// BattleNpc branch assigns the same variable before using it.
			String orderBy;
			// NameDesc sorts names descending and every other order ascending; N.Key keeps NPCs
			// with the same name in a fixed order.
			switch (getCondition().sortOrder) {
			case NameDesc:
				orderBy = "SGL DESC, N.Key";
				break;
			case NameAsc:
			default:
				orderBy = "SGL ASC, N.Key";
				break;
			}

			// The place name is requested in the same language as the NPC name, so locale is
			// passed twice.
			query
				.append(String.format("SELECT N.Key as _id, N.SGL_%s as SGL, P.SGL_%s, data, N.area ", locale, locale))
				.append("FROM ")
				.append(SqlQueries.npcPlaceJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("ORDER BY ")
				.append(orderBy);
			break;
		case BattleNpc:
			conditions.add("P.Key=?");
			rawArgs.add(String.valueOf(getCondition().npcArea));
			// Pre generate conditions
			getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

			switch (getCondition().sortOrder) {
			case NameDesc:
				orderBy = "SGL DESC, B.Key";
				break;
			case NameAsc:
			default:
				orderBy = "SGL ASC, B.Key";
				break;
			}

			// Only the key and name are selected for battle NPCs; bindView reads columns 2 to 4
			// only for shop NPCs, so these rows never need them.
			query
				.append(String.format("SELECT B.Key As _id, B.SGL_%s AS SGL ", locale))
				.append("FROM ")
				.append(SqlQueries.bnpcPlaceJoinClause())
				.append(" ")
				.append("WHERE ")
				.append(StringUtil.joinWith(conditions, " AND "))
				.append(" ")
				.append("ORDER BY ")
				.append(orderBy);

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
	public static NpcFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		NpcFragment f = new NpcFragment();

		Bundle args = new Bundle();
		args.putParcelable("search_condition", condition);
		args.putParcelable("breadcrumbs", breadcrumbs);
		f.setArguments(args);

		return f;
	}

	@Override
	public String getTitle() {
		String locale = PreferencesStore.getCurrentLang(getActivity());
		// The title is the name of the area the list is filtered on.
		return PlaceNameQuery.getName(getDatabase(), getCondition().npcArea, locale);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		listener = (NpcListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new NpcAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// id is N.Key or B.Key depending on the branch in queryNpcs, so npcType is passed along to
		// tell them apart.
		listener.onNpcSelected(id, this.getCondition().npcType);
		
	}

	@Override
	public void onResume() {
		super.onResume();

		Stopwatch sw = Stopwatch.start();
		adapter.changeCursor(queryNpcs());
		Log2.verbose(tag, Stopwatch.formatElapsed(sw, "Npc list"));
	}

	private class NpcAdapter extends ResourceCursorAdapter {
		public NpcAdapter() {
			super(NpcFragment.this.getActivity(), LayoutIds.listrow_search_result, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView title = (TextView) view.findViewById(ViewIds.txt_title);
			title.setText(cursor.getString(1));
			
			// npcType is the same for every row of this fragment, so all rows take the same branch
			// and recycled views never keep a summary from a different kind of row.
			if( getCondition().npcType == NpcType.ShopNpc) {
				Context c = NpcFragment.this.getActivity();
				String locale = PreferencesStore.getCurrentLang(c);

				// columns: 2 = place name, 3 = resident data, 4 = area list
				ENPCResidentData npcdata = ENpcResidentQuery.parseJson( getDatabase(), cursor.getString(3),locale);

				// The area column holds comma-separated numbers, turned here into a list of longs
				// for the coordinate formatting.
				List<Long> areaList = StringUtil.splitToLongs( cursor.getString(4), ",");
			
				String label = cursor.getString(2);
				// With no coordinates the summary is just the place name.
				if( npcdata.coordinate.size() > 0 ) {
					label += String.format( " %s", ENpcResidentQuery.formatCoordinates(npcdata.coordinate, areaList) );
				}

				TextView summary = (TextView) view.findViewById(ViewIds.txt_summary);
				summary.setText(label);
				// Visibility is set on every bind, along with the text.
				summary.setVisibility(View.VISIBLE);
			}
		}
	}
}
