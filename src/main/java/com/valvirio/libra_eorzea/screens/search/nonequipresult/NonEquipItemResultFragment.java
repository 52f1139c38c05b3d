/*
 * Lists the non-equipment items of one UI category taken from the search condition, and re-queries
 * the database each time the fragment resumes. queryItems builds a parameterized SQL statement
 * from the category filter, the legacy-exclusion condition and whatever clauses SearchParams adds,
 * then picks an ORDER BY from the condition's sort order. ItemAdapter binds each result row to an
 * ItemRowView and shows an item-level summary only for meal-category food rows. onAttach must
 * supply the listener and onCreate the adapter before onResume fills it, and a tap passes the row
 * key to the activity.
 */
package com.valvirio.libra_eorzea.screens.search.nonequipresult;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Stopwatch;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.item.UICategoryEntry;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.screens.search.Breadcrumbs;
import com.valvirio.libra_eorzea.screens.search.SearchParams;
import com.valvirio.libra_eorzea.screens.search.SearchResultFragment;

import java.util.ArrayList;

/**
 * 非装備アイテムアイテム一覧表示フラグメント
 */
public class NonEquipItemResultFragment extends SearchResultFragment {
	private final String tag = "ResultNonEquipItemFragment";

	/**
	 * Created in onCreate with no cursor; onResume swaps in a fresh cursor through changeCursor,
	 * which also closes the previous one.
	 */
	private CursorAdapter adapter;

	/**
	 * The hosting activity, cast in onAttach; it receives the key of the tapped item.
	 */
	private EquipmentListener listener;

	/*
	 * Private methods
	 */
	private Cursor queryItems() {
		// Kept in step: each "?" in conditions needs a value in rawArgs at the same position,
		// because rawQuery binds arguments by order.
		ArrayList<String> conditions = new ArrayList<String>();
		ArrayList<String> rawArgs = new ArrayList<String>();
		String locale = PreferencesStore.getCurrentLang(getActivity());

		conditions.add("UICategory=?");
		rawArgs.add(String.valueOf(getCondition().itemUiCategory));
		conditions.add(SqlQueries.legacyExcludedCondition());
		// Appends further clauses and their arguments to the same two lists, after the category
		// argument, so the placeholder order still matches.
		getCondition().buildWhereClauses(getActivity(), getDatabase(), conditions, rawArgs);

		// Shared tie-breaker: rows with Slot > 0 rank by Level, other rows rank by Level only when
		// their Category is the bait category and by 0 otherwise, highest first; SortId and Key
		// then fix the order of equal ranks. A non-slot bait item of level 10 therefore sorts
		// before a non-slot, non-bait item.
		String formatForBait = String.format("CASE WHEN I.Slot > 0 THEN I.Level ELSE CASE WHEN I.Category = %d THEN I.Level ELSE 0 END END DESC, I.SortId ASC, I.Key ASC", LsDefine.getLong("ITEM_CATEGORY_BAIT"));
		// Ends with no direction, so each caller appends ASC or DESC; rows that are not
		// meal-category food all rank 0 here and fall through to the later keys.
		String formatForMeal = String.format("CASE WHEN I.UICategory = %d AND I.Category = %d THEN I.Level ELSE 0 END ", LsDefine.getLong("ITEM_UICATEGORY_MEAL"),LsDefine.getLong("ITEM_CATEGORY_FOOD"));
		String orderBy;
		switch (getCondition().sortOrder) {
			case NameAsc:
				// formatForBait has already had its %d values filled in, so the only specifier
				// left is %s, which puts the language into the name column, e.g. UIName_ followed
				// by the locale string.
				orderBy = String.format("I.UIName_%s ASC, I.EquipLevel DESC, " + formatForBait, locale);
				break;
			case NameDesc:
				orderBy = String.format("I.UIName_%s DESC, I.EquipLevel DESC, " + formatForBait, locale);
				break;
			case ItemLevelAsc:
				// No arguments are passed and no specifiers remain, so String.format returns the
				// string unchanged.
				orderBy = String.format(formatForMeal + "ASC, " +formatForBait);
				break;
			case ItemLevelDesc:
				orderBy = String.format(formatForMeal + "DESC, " +formatForBait);
				break;
			default:
				// With no explicit order, meal-category food ranks by item level first; every
				// other category starts with EquipLevel.
				orderBy = isFoodMeal() ? formatForMeal + "DESC, I.EquipLevel DESC, " + formatForBait : "I.EquipLevel DESC, " + formatForBait;
		}



		StringBuilder query = new StringBuilder();
		// Column order is relied on by ItemAdapter.bindView: 1 name, 2 icon, 3 Level, 5
		// UICategory, 6 Category; the _id alias is the column CursorAdapter uses for row ids.
		query
			.append(String.format("SELECT I.Key _id, I.UIName_%s, I.Icon, I.Level, I.EquipLevel, I.UICategory, I.Category ", locale))
			.append("FROM ")
			.append(SqlQueries.itemJoinClause())
			.append(" ")
			.append("WHERE ")
			.append(StringUtil.joinWith(conditions, " AND "))
			.append(" ")
			.append("ORDER BY ")
			.append(orderBy);
		Log2.verbose(tag, query.toString());

		return getDatabase().rawQuery(query.toString(), StringUtil.toArray(rawArgs));
	}

	/*
	 * Public methods
	 */
	public static NonEquipItemResultFragment newInstance(SearchParams condition, Breadcrumbs breadcrumbs) {
		// Arguments go into a Bundle so they are kept if the system recreates the fragment; every
		// result fragment here uses the same two keys.
		NonEquipItemResultFragment f = new NonEquipItemResultFragment();

		Bundle args = new Bundle();
		args.putParcelable("search_condition", condition);
		args.putParcelable("breadcrumbs", breadcrumbs);
		f.setArguments(args);

		return f;
	}

	@Override
	public String getTitle() {
		String locale = PreferencesStore.getCurrentLang(getActivity());
		UICategoryEntry category = UICategoryQuery.queryUICategory(getDatabase(), getCondition().itemUiCategory, locale);
		// Null when no category row is found for the current language.
		return category != null ? category.Name : null;
	}

	/**
	 * True only when the condition's UI category equals the meal constant and the category lookup
	 * for that same value equals the food constant.
	 */
	public Boolean isFoodMeal() {
		long category = getCondition().itemUiCategory;
		if (category == LsDefine.getLong("ITEM_UICATEGORY_MEAL")) {
			if (ItemQuery.queryCategory(getDatabase(), category) == LsDefine.getLong("ITEM_CATEGORY_FOOD")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the activity does not implement EquipmentListener.
		listener = (EquipmentListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new ItemAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id is the _id column of the row, i.e. I.Key.
		listener.onItemSelected(id);
	}

	@Override
	public void onResume() {
		super.onResume();

		Stopwatch sw = Stopwatch.start();
		// The query reads the current language each time, so returning to this screen picks up a
		// changed language setting.
		adapter.changeCursor(queryItems());
		Log2.verbose(tag, Stopwatch.formatElapsed(sw, "Nonequipment item list"));
	}

	private class ItemAdapter extends CursorAdapter {
		public ItemAdapter() {
			// No cursor until onResume; the third argument asks for auto-requery.
			super(NonEquipItemResultFragment.this.getActivity(), null, true);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			((ItemRowView) view).setItemName(cursor.getString(1));
			((ItemRowView) view).loadIcon(context, cursor.getString(2));

			// Views are recycled, so both else branches clear the summary rather than leave one
			// from an earlier row; the int columns are widened to long for the comparison.
			if(cursor.getInt(5) == LsDefine.getLong("ITEM_UICATEGORY_MEAL")) {
				if(cursor.getInt(6) == LsDefine.getLong("ITEM_CATEGORY_FOOD")) {
					String summary = Utility.getStringByKey("db_item_itemlevel") + cursor.getString(3);
					((ItemRowView) view).setSummary(summary);
				}else{
					((ItemRowView) view).setSummary(null);
				}
			}else{
				((ItemRowView) view).setSummary(null);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Rows are built in code rather than from a layout; bindView fills them.
			return new ItemRowView(context);
		}
	}
}
