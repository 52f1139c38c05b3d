/*
 * Lists friends loaded through MyFriendsApi, from the cache or the server depending on fromCache,
 * and passes the result to handleApiResponse. parseMembers converts the JSON into Member objects.
 * There is no status panel. When the list is empty, a note row built in rebuildSections is shown
 * instead.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.os.Bundle;
import android.view.View;

import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.NoDataRow;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.MyFriendsApi;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.util.Date;
import java.util.List;

public class FriendsFragment extends CharacterListBaseFragment {

	public static FriendsFragment newInstance(String characterJson) {
		FriendsFragment instance = new FriendsFragment();
		Bundle args = new Bundle();
		args.putString("character_json", characterJson);
		instance.setArguments(args);
		return instance;
	}

	private View noteView;

	@Override
	protected List<Member> parseMembers(String json) {
		return MyFriendsApi.parseFriends(getActivity(), getDatabase(), getLocale(), json);
	}

	@Override
	protected void rebuildSections() {
		// The note row is rebuilt each time the sections are rebuilt. createEmptyView returns null
		// until this has run.
		noteView = new NoDataRow(getActivity()).setMessage(Utility.getStringByKey("friend_msg_note1"));
	}

	@Override
	protected void startRequest(boolean fromCache) {
		showLoading();
		ResourceCache.Precedence precedence = fromCache ? ResourceCache.Precedence.Cache : ResourceCache.Precedence.Server;
		// Unlike the linkshell and free company requests, this one takes no id, only the cache or
		// server precedence.
		MyFriendsApi.start(getActivity(), precedence, new MyFriendsApi.FriendsCallback() {
			@Override
			public void onResult(int statusCode, String responseBody, Date lastUpdated, ApiError error) {
				hideLoading();
				FriendsFragment.this.handleApiResponse(statusCode, responseBody, lastUpdated, error);
			}
		});
	}

	@Override
	protected View createStatusView() {
		// Returns null, so this list has no status panel.
		return null;
	}

	@Override
	protected String getSectionTitle(int sectionIndex) {
		return Utility.getStringByKey("head_My_Friends_sp");
	}

	@Override
	protected View createEmptyView() {
		return noteView;
	}

}
