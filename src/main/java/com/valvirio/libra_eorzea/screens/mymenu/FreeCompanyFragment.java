/*
 * Shows a free company's members below a status panel with its crest, grand company, name, member
 * count, rank and point progress. rebuildSections inflates a fresh status view. startRequest loads
 * the company by id from the cache or the server and passes the callback's result to
 * handleApiResponse. parseMembers turns the JSON into a FreeCompany, writes it into the status
 * view and returns its members. bindStatus writes into statusView, so rebuildSections must have
 * run before parseMembers.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.FreeCompanyRequest;
import com.valvirio.libra_eorzea.models.api.ResourceCache;
import com.valvirio.libra_eorzea.models.api.json.FreeCompany;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.util.Date;
import java.util.List;

public class FreeCompanyFragment extends CharacterListWithStatusFragment {

	public static FreeCompanyFragment newInstance(String characterJson) {
		FreeCompanyFragment instance = new FreeCompanyFragment();
		Bundle args = new Bundle();
		args.putString("character_json", characterJson);
		instance.setArguments(args);
		return instance;
	}

	private View statusView;
	private FreeCompany freeCompany;

	private void bindStatus() {
		FreeCompanyCrestView crestView = (FreeCompanyCrestView) statusView.findViewById(ViewIds.img_free_company_crest);
		// When there is no crest, it falls back to a grand company icon chosen by gcid. For
		// example, gcid 2 gives the resource name "mark_96_2".
		if (freeCompany.fccrest != null) {
			crestView.setCrest(getActivity(), freeCompany.fccrest, FreeCompanyCrestView.CrestSize.LARGE);
		} else {
			String filename = String.format("mark_96_%d", freeCompany.gcid);
			crestView.showGcIcon(getActivity(), filename);
		}
		TextView gcNameView = (TextView) statusView.findViewById(ViewIds.txt_grand_company_name);
		// Builds text such as "Name (reputation)" from the grand company name and
		// reputationWithGcid.
		String gcTitle = String.format("%s (%s)", freeCompany.grandCompanyName, freeCompany.reputationWithGcid());
		gcNameView.setText(gcTitle);
		((TextView) statusView.findViewById(ViewIds.txt_free_company_name)).setText(freeCompany.name);
		// total stays 0 when members is null, so the count line shows zero instead of failing.
		int total = 0;
		if (freeCompany.members != null) {
			total = freeCompany.members.size();
		}
		// Joins the label, a colon mark and the Total1 format filled with total, separated by
		// spaces. The Total1 string must therefore take one integer placeholder.
		String currentMemberTitle = String.format("%s %s %s", Utility.getStringByKey("myfc_Company_ActiveMember"),
				Utility.getStringByKey("msg_common_colon_marks"), String.format(Utility.getStringByKey("msg_common_Total1"), total));
		((TextView) statusView.findViewById(ViewIds.txt_member_count)).setText(currentMemberTitle);
		((TextView) statusView.findViewById(ViewIds.txt_rank_label)).setText(Utility.getStringByKey("app_companyrank"));
		((TextView) statusView.findViewById(ViewIds.txt_rank_value)).setText(freeCompany.fcrank);
		FreeCompanyProgressView progressView = (FreeCompanyProgressView) statusView.findViewById(ViewIds.progress_bar);
		// Scales the rate by 100 into a fraction, so a rate of 45 gives a progress of 0.45.
		progressView.setProgress(freeCompany.fcpoint_rate / 100.0f);
	}

	@Override
	protected List<Member> parseMembers(String json) {
		freeCompany = FreeCompanyRequest.parseFreeCompany(getActivity(), getDatabase(), getLocale(), json);
		// The status panel is filled during parsing, so it already shows this company when the
		// member list is built.
		bindStatus();
		return freeCompany.members;
	}

	@Override
	protected void rebuildSections() {
		statusView = View.inflate(getActivity(), LayoutIds.free_company_status, null);
	}

	@Override
	protected void startRequest(boolean fromCache) {
		showLoading();
		ResourceCache.Precedence precedence = fromCache ? ResourceCache.Precedence.Cache : ResourceCache.Precedence.Server;
		// "0" is sent as the id when the character has no free company.
		String id = "0";
		if (getCharacter().freecompany != null) {
			id = getCharacter().freecompany.fcid;
		}
		FreeCompanyRequest.load(getActivity(), precedence, id, new FreeCompanyRequest.FreeCompanyCallback() {
			@Override
			public void onResult(int statusCode, String json, Date serverTime, ApiError error) {
				// The loading indicator is removed before the response is handled, on both success
				// and error.
				hideLoading();
				FreeCompanyFragment.this.handleApiResponse(statusCode, json, serverTime, error);
			}
		});
	}

	@Override
	protected View createStatusView() {
		return statusView;
	}

	@Override
	protected View createEmptyView() {
		// A blank view stands in for the empty case, so no message appears when there are no
		// members.
		return new View(getActivity());
	}

	@Override
	protected String getStatusTitle() {
		return Utility.getStringByKey("head_Free_Company");
	}

}
