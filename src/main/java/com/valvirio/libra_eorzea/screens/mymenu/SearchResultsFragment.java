/*
 * Shows character search results page by page, with a "more" footer. newInstance packs a
 * MyMenuState into the arguments, and rebuildSections unpacks them into searchParams. startRequest
 * runs CharacterSearch.search. The response updates pager and, when the status is 2xx, goes to
 * handleApiResponse, where parseMembers appends that page's members to allMembers. The list
 * therefore grows with each page. The footer button is visible only while the pager's current_page
 * is below last_page, and tapping it requests next_page. The host activity must implement
 * OnSearchOptionListener to handle the option button.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivitya;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.common.views.MoreButton;
import com.valvirio.libra_eorzea.common.views.NoResultView;
import com.valvirio.libra_eorzea.common.views.SearchResultSectionHeader;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.CharacterSearch;
import com.valvirio.libra_eorzea.models.api.json.Member;
import com.valvirio.libra_eorzea.models.api.json.Pager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResultsFragment extends CharacterListBaseFragment implements MoreButton.OnMoreClickListener {

	public static SearchResultsFragment newInstance(MyMenuState params) {
		SearchResultsFragment instance = new SearchResultsFragment();
		Bundle args = new Bundle();
		args.putInt("page", params.page);
		args.putString("keyword", params.name);
		// A null or empty array leaves the key out. rebuildSections turns a missing key back into
		// null.
		if (params.langs != null && params.langs.length > 0) {
			args.putStringArrayList("lang", new ArrayList<String>(Arrays.asList(params.langs)));
		}
		args.putString("world", params.worldName);
		args.putString("classJob", params.classJob);
		if (params.grandCompanyIds != null && params.grandCompanyIds.length > 0) {
			args.putStringArrayList("grandCompany", new ArrayList<String>(Arrays.asList(params.grandCompanyIds)));
		}
		instance.setArguments(args);
		return instance;
	}

	public interface OnSearchOptionListener {
		public void onOptionClick();
	}

	private OnSearchOptionListener listener;
	private ContentsHeaderView resultsHeaderView;
	private View noResultView;
	private MoreButton footerView;
	private MyMenuState searchParams;
	private List<Member> allMembers;
	private Pager pager;

	private void setupFooter() {
		FrameLayout container = new FrameLayout(getActivity());
		// The footer slot is a FrameLayout sized for a list row. Later code changes only the
		// button's visibility, and the container stays in the list.
		container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		footerView = new MoreButton(getActivity());
		footerView.setListener(this);
		container.addView(footerView);
		getListView().addFooterView(container);

		// This runs after footerView is assigned, because updateFooterVisibility dereferences it.
		updateFooterVisibility();
	}

	private void updateFooterVisibility() {
		// A null pager, meaning no page has been parsed yet, takes the same branch as the last
		// page. For example, current_page 2 with last_page 5 shows the button, while 5 with 5 does
		// not.
		if (pager == null) {
			footerView.setVisibility(FragmentActivitya.A);
		} else if (pager.current_page < pager.last_page) {
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(FragmentActivitya.A);
		}
	}

	@Override
	protected List<Member> parseMembers(String json) {
		List<Member> members = CharacterSearch.parseMembers(getActivity(), getDatabase(), getLocale(), json);
		// allMembers is created once and never cleared here, so pages add up. A first page of 50
		// and a second of 50 return a list of 100.
		if (allMembers == null) {
			allMembers = new ArrayList<Member>();
		}
		allMembers.addAll(members);
		// Returns the whole accumulated list, not just the newly parsed page.
		return allMembers;
	}

	@Override
	protected void rebuildSections() {
		setHeaderHidden(true);
		searchParams = new MyMenuState();
		// The page starts from the arguments. onMoreClick later overwrites it with next_page.
		searchParams.page = getArguments().getInt("page");
		searchParams.name = getArguments().getString("keyword");
		searchParams.worldName = getArguments().getString("world");
		searchParams.classJob = getArguments().getString("classJob");
		ArrayList<String> langArray = getArguments().getStringArrayList("lang");
		// A missing list and an empty list both become null, so the search sees one form for "no
		// language filter".
		if (langArray == null || langArray.size() <= 0) {
			searchParams.langs = null;
		} else {
			searchParams.langs = getArguments().getStringArrayList("lang").toArray(new String[] {});
		}
		ArrayList<String> itemsArray = getArguments().getStringArrayList("grandCompany");
		// As with languages, both a missing and an empty grand company list become null.
		if (itemsArray == null || itemsArray.size() <= 0) {
			searchParams.grandCompanyIds = null;
		} else {
			searchParams.grandCompanyIds = getArguments().getStringArrayList("grandCompany").toArray(new String[] {});
		}
		noResultView = new NoResultView(getActivity());
	}

	@Override
	protected void updateSectionHeader(int sectionIndex, View headerView) {
		// Expects the header view from search_result_section_header to be a ViewGroup whose first
		// child is a SearchResultSectionHeader.
		SearchResultSectionHeader section = (SearchResultSectionHeader) ((ViewGroup) headerView).getChildAt(0);
		section.bindKeyword(getActivity(), searchParams.name);
	}

	@Override
	public void onRightButton1Click(ContentsHeaderView v) {
		listener.onOptionClick();
	}

	@Override
	public void onRightButton2Click(ContentsHeaderView v) {
	}

	@Override
	public void onMoreClick(MoreButton v) {
		// Taps before any pager has been parsed do nothing, because there is no next_page to
		// request yet.
		if (pager != null) {
			searchParams.page = pager.next_page;
			// Clears any alert from the previous page before the next request starts.
			resultsHeaderView.hideAlert();
			// startRequest ignores fromCache here, so the value passed makes no difference to the
			// search.
			startRequest(false);
		}
	}

	@Override
	protected void startRequest(boolean fromCache) {
		showLoading();
		CharacterSearch.search(getActivity(), searchParams, new CharacterSearch.SearchCallback() {
			@Override
			public void onResult(int statusCode, String responseBody, ApiError error) {
				hideLoading();
				// A screen whose activity has gone before the answer came is left as it is.
				if (getActivity() == null) {
					return;
				}
				// The pager is replaced only when there is no error and parsing yields a pager. A
				// failed response keeps the previous pager and footer state.
				if (error == null) {
					Pager newPager = CharacterSearch.parsePager(getActivity(), responseBody);
					if (newPager != null) {
						pager = newPager;
					}
				}
				// only 2xx responses are handled as results
				if ((statusCode / 100) != 2) {
					// Any status outside 200–299 shows an error for that code and skips
					// handleApiResponse, leaving the list unchanged. For example, 503 / 100 is 5.
					// A 2xx response with a non-null error still reaches handleApiResponse.
					Utility.showErrorByCodeNoListener(SearchResultsFragment.this.getActivity(), statusCode);
				} else {
					handleApiResponse(statusCode, responseBody, null, error);
				}
				// The footer is refreshed on both the error path and the result path, using
				// whatever pager is current.
				updateFooterVisibility();
			}
		});
	}

	@Override
	protected View createStatusView() {
		return null;
	}

	@Override
	protected View createEmptyView() {
		// An empty result also changes the footer's visibility at the moment the no-result view is
		// handed over.
		footerView.setVisibility(FragmentActivitya.A);
		return noResultView;
	}

	@Override
	protected int getHeaderLayoutId() {
		return LayoutIds.search_result_section_header;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnSearchOptionListener) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The footer is built first, so footerView exists before updateFooterVisibility or
		// createEmptyView dereference it.
		setupFooter();
		super.onViewCreated(view, savedInstanceState);

		resultsHeaderView = (ContentsHeaderView) view.findViewById(ViewIds.contents_header);
		// setup header
		resultsHeaderView.setTitle(Utility.getStringByKey("blog_Search_Results"));
		// The right button triggers onRightButton1Click, which forwards to the host's
		// onOptionClick.
		resultsHeaderView.setRightButton1ImageResource(DrawableIds.selector_search_option_icon);
	}

	@Override
	protected String getSectionTitle(int index) {
		// Uses the keyword as the section title. It returns null when the keyword is null or
		// empty.
		if (searchParams.name != null && searchParams.name.length() > 0) {
			return searchParams.name;
		}
		return null;
	}

}
