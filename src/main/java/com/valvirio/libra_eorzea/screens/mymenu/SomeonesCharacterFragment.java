/*
 * Shows another player's character profile as a list with one section. The list header holds a
 * basic info view and an extra info view, and the section's single row is the free company link, a
 * no-data row or a network error row. On view creation it either re-parses JSON kept from saved
 * state or an earlier load, or requests the character from the server. A successful response is
 * stored as JSON, parsed into a CharacterDetail and bound to the views. The host activity must
 * implement CharacterMenuListener, LoadStateListener, ApiErrorDelegate and CharacterDetailSource,
 * and it receives name-panel and free-company taps along with the raw JSON.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.callbacks.LoadStateListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.common.views.NoDataSmallRow;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;
import com.valvirio.libra_eorzea.models.api.CharacterDetailSource;
import com.valvirio.libra_eorzea.models.api.CharacterRequest;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;

public class SomeonesCharacterFragment extends SectionedListFragment implements View.OnClickListener {

	private ContentsHeaderView header;

	/**
	 * characterJson is what gets saved and restored, while characterDetail is only ever derived
	 * from it, in rebuildSections.
	 */
	private CharacterDetail characterDetail;
	private String characterJson;

	private LinearLayout container;
	private CharacterProfileBasicInfoView basicInfoView;
	private CharacterDetailView extraInfoView;
	private SectionResultRow freeCompanyView;
	private View networkErrorView;
	private NoDataSmallRow emptyView;

	private ApiErrorDelegate errorDelegate;

	/**
	 * Set when a fetch returns a non-2xx status that errorDelegate did not handle; it swaps the
	 * row for the error row and removes the section title.
	 */
	private boolean isNetworkError;

	private CharacterMenuListener menuListener;

	private LoadStateListener loadingIndicator;

	/**
	 * The id is kept in the arguments so it survives recreation; onClick and fetchCharacter read
	 * it back from there.
	 */
	public static SomeonesCharacterFragment newInstance(final String characterId) {
		final SomeonesCharacterFragment fragment = new SomeonesCharacterFragment();

		final Bundle arguments = new Bundle();
		arguments.putString("character_id", characterId);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	protected int getSectionSize(final int section) {
		// There are zero rows while nothing is parsed and no error is set; otherwise there is
		// exactly one row, and getItemView picks which.
		return !this.isNetworkError && this.characterDetail == null ? 0 : 1;
	}

	@Override
	protected String getSectionTitle(final int section) {
		return this.isNetworkError ? null : Utility.getStringByKey("app_charactermenu");
	}

	@Override
	protected View getItemView(final int section, final int item) {
		if (this.isNetworkError) {
			return this.networkErrorView;
		} else {
			// This branch runs only after a detail exists, because getSectionSize gives no row
			// before that; characters outside a free company get the no-data row instead of a
			// link.
			return this.characterDetail.isBelongToFreeCompany ? this.freeCompanyView : this.emptyView;
		}
	}

	@Override
	protected void onItemSelected(final int section, final int item) {
		// Taps can reach the network error row while no detail has been parsed; those taps are
		// ignored here.
		if (this.characterDetail == null) {
			return;
		}

		// Only the free company row navigates; a tap on the no-data row does nothing.
		if (this.characterDetail.isBelongToFreeCompany) {
			this.menuListener.onFreeCompanyClick(this.characterJson);
		}
	}

	@Override
	protected int getHeaderLayoutId() {
		return LayoutIds.main_section_header;
	}

	@Override
	protected View createListHeader() {
		return this.container;
	}

	@Override
	protected int getSectionCount() {
		return 1;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Activity で CharacterMenuListener を実装していなければ ClassCastException になる
		this.menuListener = (CharacterMenuListener)activity;
		// The activity must also implement LoadStateListener and ApiErrorDelegate, or these casts
		// throw in the same way.
		this.loadingIndicator = (LoadStateListener)activity;
		this.errorDelegate = (ApiErrorDelegate)activity;
	}

	@Override
	public void onClick(final View v) {
		// This fragment is set as the name panel's listener only in rebuildSections, so
		// characterJson is already set when this runs.
		this.menuListener.onNamePanelClick(getArguments().getString("character_id"), this.characterJson);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
		// The views are built here, before onViewCreated sets their texts. The container becomes
		// the list header through createListHeader and is filled in rebuildSections.
		this.container = new LinearLayout(getActivity());
		this.container.setOrientation(LinearLayout.VERTICAL);

		this.basicInfoView = new CharacterProfileBasicInfoView(getActivity());
		this.extraInfoView = new CharacterDetailView(getActivity());
		this.freeCompanyView = new SectionResultRow(getActivity());
		this.networkErrorView = View.inflate(getActivity(), LayoutIds.listrow_network_error, null);
		this.emptyView = new NoDataSmallRow(getActivity());

		return inflater.inflate(LayoutIds.fragment_character_someone, parent, false);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		Log2.verbose("SomeonesCharacterDetail", "onSaveInstanceState() save character json string to outState.");
		// Keeping the raw JSON lets onViewCreated re-parse it after recreation instead of fetching
		// it again.
		outState.putString("character_json", this.characterJson);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.header = (ContentsHeaderView)view.findViewById(ViewIds.contents_header);
		this.header.setTitle(Utility.getStringByKey("character_ProfileTop"));

		this.freeCompanyView.setTitle(Utility.getStringByKey("character_Free_Company"));
		((TextView)this.networkErrorView.findViewById(ViewIds.txt_message)).setText(Utility.getStringByKey("app_error_note1"));
		this.emptyView.setMessage(Utility.getStringByKey("db_common_note15"));

		// Without a state bundle, characterJson may still hold JSON from an earlier load on this
		// same instance, so the check below reads the field rather than the bundle.
		if (savedInstanceState != null) {
			Log2.verbose("SomeonesCharacterDetail", "restore content source from savedInstanceState.");
			this.characterJson = savedInstanceState.getString("character_json");
		}

		if (this.characterJson != null) {
			rebuildSections();
		} else {
			fetchCharacter();
		}
	}

	private void rebuildSections() {
		final String lang = PreferencesStore.getCurrentLang(getActivity());
		// Each rebuild reads the current language setting and the database again, and the same
		// language goes to both bind calls.
		this.characterDetail = MyCharacterApi.parseCharacterDetail(getActivity(), getDatabase(), lang, this.characterJson);

		this.basicInfoView.bind(getActivity(), this.characterDetail, lang);
		this.extraInfoView.bind(getActivity(), this.characterDetail, lang);

		// Clearing first stops a repeated rebuild from adding the same two view instances again,
		// which would throw because a view cannot have two parents.
		this.container.removeAllViews();
		this.container.addView(this.basicInfoView);
		this.container.addView(this.extraInfoView);

		this.basicInfoView.setOnNamePanelClickListener(this);

		// This is called last, so the list refresh happens after characterDetail and the header
		// views are in their final state.
		refresh();
	}

	private void fetchCharacter() {
		// Loading starts here, and the callback calls onLoadFinished first, even when the
		// fragment's activity has already gone.
		this.loadingIndicator.onLoadStarted();
		this.header.setRightButton1Visibility(View.INVISIBLE);

		// The activity must implement CharacterDetailSource; the id of its current character is
		// sent together with the requested character id.
		final CharacterDetail myCharacter = ((CharacterDetailSource)getActivity()).getCurrentCharacterDetail();

		CharacterRequest.load(getActivity(), getArguments().getString("character_id"), myCharacter.id,
				new CharacterRequest.CharacterCallback() {

					@Override
					public void onResult(final int statusCode, final String json, final ApiError error) {
						SomeonesCharacterFragment.this.loadingIndicator.onLoadFinished();
						// A screen whose activity has gone before the answer came is left as it is.
						if (SomeonesCharacterFragment.this.getActivity() == null) {
							return;
						}

						// When the delegate reports the error as handled, nothing below runs and
						// the screen keeps its current state.
						if (!SomeonesCharacterFragment.this.errorDelegate.handleErrorWithType(statusCode, error, ApiErrorDelegate.StatusErrorMsgType.NOT_HANDLE)) {
							// Integer division gives the status class: 404 / 100 is 4, which leads
							// to the error row, while 204 / 100 is 2, which is parsed as a
							// success.
							if (statusCode / 100 != 2) {
								// 2xx 以外はネットワークエラー行を表示する
								SomeonesCharacterFragment.this.isNetworkError = true;
								SomeonesCharacterFragment.this.header.showAlert(Utility.getStringByKey("app_error_network"));

								refresh();
							} else {
								// Clearing the flag lets a success replace an earlier error row
								// with the character's own row.
								SomeonesCharacterFragment.this.isNetworkError = false;
								SomeonesCharacterFragment.this.characterJson = json;
								rebuildSections();
							}
						}
					}
				});
	}

	/**
	 * Implemented by the host activity; both callbacks receive the raw JSON string that this
	 * fragment fetched or restored.
	 */
	public interface CharacterMenuListener {

		void onNamePanelClick(String characterId, String json);

		void onFreeCompanyClick(String json);

	}

}
