/*
 * Shows one list section of the linkshells belonging to a character whose JSON arrives as a
 * fragment argument, and records which one the user picks. newInstance stores the JSON under
 * "character_json". onCreateView parses it into the character field, and the section-size and row
 * methods read that field, so they depend on that parse having run. onViewCreated fills the header
 * with the character's name and world. A tap saves the chosen linkshell id under the character id
 * and then notifies the host activity, which must implement OnLinkshellSelectedListener.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterLinkShell;

public class CharacterLinkshellFragment extends SectionedListFragment {

	public static CharacterLinkshellFragment newInstance(String characterJson) {
		CharacterLinkshellFragment instance = new CharacterLinkshellFragment();
		Bundle args = new Bundle();
		args.putString("character_json", characterJson);
		instance.setArguments(args);
		return instance;
	}

	public interface OnLinkshellSelectedListener {
		public void onLinkshellSelected();
	}

	private OnLinkshellSelectedListener listener;
	private ContentsHeaderView headerView;
	private CharacterDetail character;

	@Override
	protected int getSectionCount() {
		return 1;
	}

	@Override
	protected int getSectionSize(int section) {
		// Reads the linkshells parsed in onCreateView. There is only one section, so the section
		// argument is not needed.
		return character.linkshells.size();
	}

	@Override
	protected String getSectionTitle(int index) {
		return Utility.getStringByKey("linkshell_Select");
	}

	@Override
	protected View getItemView(int section, int index) {
		SectionResultRow rowView = new SectionResultRow(getActivity());
		// index is used directly as a position in linkshells because the list has a single
		// section.
		CharacterLinkShell linkShell = character.linkshells.get(index);
		rowView.setTitle(linkShell.name);
		rowView.setSummary(linkShell.worldname);
		return rowView;
	}

	@Override
	protected void onItemSelected(int section, int index) {
		CharacterLinkShell linkShell = character.linkshells.get(index);
		// Stores the choice per character id so that LinkshellFragment.startRequest can read it
		// back with getSelectedLinkshellId.
		PreferencesStore.setSelectedLinkshellId(getActivity(), character.id, linkShell.id);
		// The preference is written before the host is notified, so the host already sees the new
		// selection when it reacts.
		listener.onLinkshellSelected();
	}

	@Override
	protected int getHeaderLayoutId() {
		return LayoutIds.main_section_header;
	}

	@Override
	protected View createListHeader() {
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnLinkshellSelectedListener.
		listener = (OnLinkshellSelectedListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String jsonString = getArguments().getString("character_json");
		// Parses with the fragment's database and the language currently stored in preferences, so
		// row text follows that language.
		character = MyCharacterApi.parseCharacterDetail(getActivity(), getDatabase(), PreferencesStore.getCurrentLang(getActivity()), jsonString);
		return inflater.inflate(LayoutIds.fragment_character_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.headerView = (ContentsHeaderView) view.findViewById(ViewIds.contents_header);

		this.headerView.setPlayerName(this.character.name);
		this.headerView.setWorldName(this.character.worldname);
	}

}
