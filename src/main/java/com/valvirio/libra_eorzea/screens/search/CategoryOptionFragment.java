/*
 * Lets the user pick a sort order for a search condition before the search runs. The SearchParams
 * and Breadcrumbs come from the arguments set in newInstance. A spinner selection writes the
 * chosen SortOrder into that condition, and the commit button passes the condition and breadcrumbs
 * to the activity's SearchNavigator. The available orders are asked from the condition, using the
 * app database, both when the spinner is filled and when a selected position is mapped back.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;

public class CategoryOptionFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Read from the arguments on attach, then changed in place by the spinner before it is passed
	 * on.
	 */
	private SearchParams searchCondition;
	private SearchNavigator optionListener;

	/**
	 * ArrayAdapter shows each enum through its toString, so the labels come from the enums. The
	 * current value is matched by identity; if it is not in the list, setSelection is never
	 * called.
	 */
	private void populateSpinner(final Enum<?>[] list, final Spinner spinner, final Enum<?> current) {
		final ArrayAdapter<Enum<?>> adapter = new ArrayAdapter<Enum<?>>(getActivity(), LayoutIds.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		for (int i = 0; i < list.length; i++) {
			if (current == list[i]) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * The list is computed again on each call, and onItemSelected indexes it by a spinner position
	 * taken from the list that populateSpinner used.
	 */
	private SortOrder[] getSortOrders() {
		return this.searchCondition.getAvailableSortOrders(getActivity(), getDatabase());
	}

	private ContentsHeaderView getHeaderView() {
		return (ContentsHeaderView)getView().findViewById(ViewIds.contents_header);
	}

	private Spinner getOrderSpinner() {
		return (Spinner)getView().findViewById(ViewIds.spinner_order);
	}

	private Button getCommitButton() {
		return (Button)getView().findViewById(ViewIds.btn_commit);
	}

	private SQLiteDatabase getDatabase() {
		// The application object must be an LBRApplication for this cast to succeed.
		final LBRApplication app = (LBRApplication)getActivity().getApplication();
		return app.getDatabase();
	}

	private Breadcrumbs getBreadcrumbs() {
		return getArguments().getParcelable("breadcrumbs");
	}

	public static CategoryOptionFragment newInstance(final SearchParams condition, final Breadcrumbs breadcrumbs) {
		final CategoryOptionFragment instance = new CategoryOptionFragment();

		final Bundle arguments = new Bundle();
		arguments.putParcelable("search_condition", condition);
		arguments.putParcelable("breadcrumbs", breadcrumbs);
		instance.setArguments(arguments);

		return instance;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Activity で SearchNavigator を実装していなければ ClassCastException になる
		this.searchCondition = getArguments().getParcelable("search_condition");
		this.optionListener = (SearchNavigator)activity;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case ViewIds.btn_commit:
			this.optionListener.open(this.searchCondition, getBreadcrumbs());
			break;
		default:
			;
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle instance) {
		return inflater.inflate(LayoutIds.fragment_category_option, container, false);
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		Log2.verbose("CategoryOptionFragment", "onItemSelected position=" + position + " id=" + id);
		switch (parent.getId()) {
		case ViewIds.spinner_order:
			// Only the order spinner changes the condition; any other adapter view falls through
			// to default.
			this.searchCondition.sortOrder = getSortOrders()[position];
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
		Log2.verbose("CategoryOptionFragment", "onNothingSelected");
	}

	@Override
	public void onPause() {
		super.onPause();

		// Listeners are removed on pause and added back on resume, so the condition changes and
		// navigation happens only while the fragment is resumed.
		getOrderSpinner().setOnItemSelectedListener(null);
		getCommitButton().setOnClickListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		getCommitButton().setOnClickListener(this);
		getOrderSpinner().setOnItemSelectedListener(this);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// label
		((TextView)view.findViewById(ViewIds.label_order)).setText(Utility.getStringByKey("msg_common_Sort_sp"));

		getHeaderView().setTitle(Utility.getStringByKey("blog_Search_Results"));

		getCommitButton().setText(Utility.getStringByKey("msg_common_lnk_accept"));

		// section header
		((TextView)getView().findViewById(ViewIds.section_header).findViewById(ViewIds.txt_title)).setText(Utility.getStringByKey("msg_common_Sort"));

		// This runs after the views exist but before onResume attaches the spinner listener.
		populateSpinner(getSortOrders(), getOrderSpinner(), this.searchCondition.sortOrder);
	}

}
