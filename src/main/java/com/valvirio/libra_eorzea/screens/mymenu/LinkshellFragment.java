/*
 * Shows the members of the linkshell chosen for the character, below a status panel with the
 * linkshell's name, member count and a change button. startRequest reads the linkshell id that
 * CharacterLinkshellFragment saved under this character's id, then loads it from the cache or the
 * server. parseMembers parses the linkshell, fills the panel and returns its members. Pressing the
 * change button hands the character JSON to the host activity through OnLinkshellChangeListener,
 * which the host must implement.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.LinkshellRequest;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.api.json.Linkshell;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.util.Date;
import java.util.List;

public class LinkshellFragment extends CharacterListWithStatusFragment implements View.OnClickListener {

	public static LinkshellFragment newInstance(String characterJson) {
		LinkshellFragment instance = new LinkshellFragment();
		Bundle args = new Bundle();
		args.putString("character_json", characterJson);
		instance.setArguments(args);
		return instance;
	}

	public interface OnLinkshellChangeListener {
		public void onLinkshellChange(String characterJson);
	}

	private OnLinkshellChangeListener listener;

	private View statusView;
	private Linkshell linkshell;

	private void bindStatus() {
		// total stays 0 when members is null, so the count line shows zero instead of failing.
		int total = 0;
		if (linkshell.members != null) {
			total = linkshell.members.size();
		}
		String currentMemberTitle = String.format("%s %s %s", Utility.getStringByKey("myfc_Company_ActiveMember"),
				Utility.getStringByKey("msg_common_colon_marks"), String.format(Utility.getStringByKey("msg_common_Total1"), total));
		((TextView) statusView.findViewById(ViewIds.txt_linkshell_name)).setText(linkshell.name);
		((TextView) statusView.findViewById(ViewIds.txt_member_count)).setText(currentMemberTitle);

		// statusView is re-inflated in rebuildSections, so the new button has no click handler
		// until this line runs on each bind.
		statusView.findViewById(ViewIds.btn_lschange).setOnClickListener(this);
	}

	@Override
	protected List<Member> parseMembers(String json) {
		// Parsing also fills the status panel, so rebuildSections must have created statusView
		// first.
		linkshell = LinkshellRequest.parseLinkshell(getActivity(), getDatabase(), getLocale(), json);
		bindStatus();
		return linkshell.members;
	}

	@Override
	protected void rebuildSections() {
		statusView = View.inflate(getActivity(), LayoutIds.linkshell_status, null);
	}

	@Override
	protected void startRequest(boolean fromCache) {
		showLoading();
		ResourceCache.Precedence precedence = fromCache ? ResourceCache.Precedence.Cache : ResourceCache.Precedence.Server;
		// The id is looked up per character, so each character keeps its own selected linkshell.
		String id = PreferencesStore.getSelectedLinkshellId(getActivity(), getCharacter().id);
		LinkshellRequest.load(getActivity(), precedence, id, new LinkshellRequest.LinkshellCallback() {
			@Override
			public void onResult(int statusCode, String json, Date serverTime, ApiError error) {
				hideLoading();
				LinkshellFragment.this.handleApiResponse(statusCode, json, serverTime, error);
			}
		});
	}

	@Override
	protected View createStatusView() {
		return statusView;
	}

	@Override
	protected View createEmptyView() {
		return new View(getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OnLinkshellChangeListener.
		listener = (OnLinkshellChangeListener) activity;
	}

	@Override
	public void onClick(View v) {
		// Passes the same character JSON this fragment was created with, so the host acts on the
		// same character.
		listener.onLinkshellChange(getCharacterJson());
	}

	@Override
	protected String getStatusTitle() {
		return Utility.getStringByKey("head_Linkshell");
	}

}
