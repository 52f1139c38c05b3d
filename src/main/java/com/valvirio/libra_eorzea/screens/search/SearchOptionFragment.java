/*
 * Builds a cascading search-filter form from one shared SearchParams object and hands the finished
 * conditions to the hosting activity's navigator. The caller uses newInstance to store the
 * conditions in the arguments, and onAttach reads them back. onViewCreated localizes the labels
 * and calls setupControls(true), which shows only the panels that fit the chosen category and its
 * parent selections and restores their values. A change on a cascade spinner goes through
 * onItemSelected: it updates searchCondition, clears the choices that depend on it, then rebuilds
 * the form and clears what is now hidden. The commit button runs readConditionsFromUi and opens
 * the results. Throughout, -1 (or the Other enum constant, or false) means no filter.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRApplication;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.db.ItemRarity;
import com.valvirio.libra_eorzea.models.db.SqlQueries;
import com.valvirio.libra_eorzea.screens.main.SearchBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the listener for spinner selection, clicks, search-text edits, search-bar
 * dismissal, focus and touch, so every callback branches on the view id or the view it receives.
 */
public class SearchOptionFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, TextWatcher, SearchBarListener, View.OnFocusChangeListener, View.OnTouchListener {

	private static final String TAG = "SearchOptionFragment";
	/**
	 * Working conditions shared by every method here. They are read from the arguments in onAttach
	 * and changed in place by onItemSelected, saveVisibleLevels, the reset methods and
	 * readConditionsFromUi. Numeric and id fields use -1 for unset.
	 */
	private SearchParams searchCondition;
	/**
	 * The hosting activity cast in onAttach, so the activity must implement SearchNavigator or
	 * attaching throws a ClassCastException. Commit uses it to open the results.
	 */
	private SearchNavigator navigator;

	/**
	 * Like every getter below, this looks the view up again through getView() on each call. It
	 * only works while the fragment has a view, from onCreateView until the view is destroyed.
	 */
	private ContentsHeaderView getContentsHeader() {
		return (ContentsHeaderView) getView().findViewById(ViewIds.contents_header);
	}

	private LinearLayout getMainLayout() {
		return (LinearLayout) getView().findViewById(ViewIds.linear_layout);
	}

	private ScrollView getScrollView() {
		return (ScrollView) getView().findViewById(ViewIds.scroll_view);
	}

	private EditText getSearchEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_search_research);
	}

	private ImageButton getDeleteButton() {
		return (ImageButton) getView().findViewById(ViewIds.btn_search_delete);
	}

	private RelativeLayout getCategory4Panel() {
		return (RelativeLayout) getView().findViewById(ViewIds.category4_panel);
	}

	private RelativeLayout getClassjobPanel() {
		return (RelativeLayout) getView().findViewById(ViewIds.classjob_panel);
	}

	private RelativeLayout getRecommendlvPanel() {
		return (RelativeLayout) getView().findViewById(ViewIds.recommendlv_panel);
	}

	private RelativeLayout getItemlvPanel() {
		return (RelativeLayout) getView().findViewById(ViewIds.itemlv_panel);
	}

	private EditText getItemlvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_itemlv_minimum);
	}

	private EditText getItemlvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_itemlv_maximum);
	}

	private EditText getEquiplvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_equiplv_minimum);
	}

	private EditText getEquiplvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_equiplv_maximum);
	}

	private EditText getRecommendlvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_recommendlv_minimum);
	}

	private EditText getRecommendlvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_recommendlv_maximum);
	}

	private EditText getEntrylvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_entrylv_minimum);
	}

	private EditText getEntrylvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_entrylv_maximum);
	}

	private EditText getRecipelvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_recipelv_minimum);
	}

	private EditText getRecipelvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_recipelv_maximum);
	}

	private EditText getGatheringlvMinEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_gatheringlv_minimum);
	}

	private EditText getGatheringlvMaxEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_gatheringlv_maximum);
	}

	private EditText getBasicPerfEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_basicperf_value);
	}

	private EditText getPointEdit() {
		return (EditText) getView().findViewById(ViewIds.edit_point);
	}

	private Button getCommitButton() {
		return (Button) getView().findViewById(ViewIds.btn_commit);
	}

	/**
	 * Only the spinners registered in onResume can rebuild the form; the rest, such as item
	 * category, quest area, npc area and rarity, are only read when the user commits.
	 */
	private Spinner getCategory1Spinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_category1);
	}

	private Spinner getItemKindSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_item_kind);
	}

	/**
	 * Both the Item and Recipe categories use this spinner and its stored value, itemUiCategory.
	 * Recipe fills it with craftable categories, and Item fills it with the categories of the
	 * chosen item kind.
	 */
	private Spinner getItemCategorySpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_item_category);
	}

	private Spinner getQuestSectionSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_quest_section);
	}

	private Spinner getQuestCategorySpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_quest_category);
	}

	private Spinner getQuestGenreSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_quest_genre);
	}

	private Spinner getQuestAreaSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_quest_area);
	}

	private Spinner getInstanceTypeSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_instance_content_type);
	}

	private Spinner getInstanceVersionSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_instance_content_version);
	}

	private Spinner getNpcTypeSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_npc_type);
	}

	private Spinner getNpcRegionSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_npc_region);
	}

	private Spinner getNpcAreaSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_npc_area);
	}

	private Spinner getCraftTypeSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_craft_type);
	}

	private Spinner getGatheringTypeSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_gathering_type);
	}

	private Spinner getAchievementKindSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_achievement_kind);
	}

	private Spinner getAchievementCategorySpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_achievement_category);
	}

	private Spinner getRaritySpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_rarity);
	}

	private Spinner getBasicPerfSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_basicperf_type);
	}

	private Spinner getItemClassjobSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_item_classjob);
	}

	private Spinner getQuestClassjobSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_quest_classjob);
	}

	private Spinner getRewardSpinner() {
		return (Spinner) getView().findViewById(ViewIds.spinner_reward);
	}

	/**
	 * The two checkboxes are read only in readConditionsFromUi; touching them still saves the
	 * typed level values through onTouch.
	 */
	private CheckBox getHqCheckBox() {
		return (CheckBox) getView().findViewById(ViewIds.checkbox_hq);
	}

	private CheckBox getMeisterCheckBox() {
		return (CheckBox) getView().findViewById(ViewIds.checkbox_meister);
	}

	/**
	 * Runs once per created view. The label text comes from string keys through
	 * Utility.getStringByKey, and every range separator label uses the same key.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		((TextView) view.findViewById(ViewIds.label_keyword)).setText(Utility.getStringByKey("blog_Keyword"));
		((TextView) view.findViewById(ViewIds.label_category1)).setText(Utility.getStringByKey("db_common_category1"));
		((TextView) view.findViewById(ViewIds.label_category2)).setText(Utility.getStringByKey("db_common_category2"));
		((TextView) view.findViewById(ViewIds.label_category3)).setText(Utility.getStringByKey("db_common_category3"));
		((TextView) view.findViewById(ViewIds.label_category4)).setText(Utility.getStringByKey("db_common_category4"));
		((TextView) view.findViewById(ViewIds.label_meister)).setText(Utility.getStringByKey("db_meister_select_only"));
		((TextView) view.findViewById(ViewIds.label_version)).setText(Utility.getStringByKey("db_expansion_select"));
		((TextView) view.findViewById(ViewIds.label_area)).setText(Utility.getStringByKey("db_common_area"));
		((TextView) view.findViewById(ViewIds.label_rarity)).setText(Utility.getStringByKey("db_item_reality"));
		((TextView) view.findViewById(ViewIds.label_classjob)).setText(Utility.getStringByKey("db_common_classjob"));
		((TextView) view.findViewById(ViewIds.label_itemlv)).setText(Utility.getStringByKey("db_item_itemlevel"));
		((TextView) view.findViewById(ViewIds.label_itemlv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_equiplv)).setText(Utility.getStringByKey("db_item_soubilevel"));
		((TextView) view.findViewById(ViewIds.label_equiplv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_entrylv)).setText(Utility.getStringByKey("db_conditionslevel_option"));
		((TextView) view.findViewById(ViewIds.label_entrylv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_recipelv)).setText(Utility.getStringByKey("db_craft_lv"));
		((TextView) view.findViewById(ViewIds.label_recipelv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_gatheringlv)).setText(Utility.getStringByKey("db_gathering_levelsearchoption"));
		((TextView) view.findViewById(ViewIds.label_gatheringlv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_recommendlv)).setText(Utility.getStringByKey("db_re_order_Lv"));
		((TextView) view.findViewById(ViewIds.label_recommendlv_range_sign)).setText(Utility.getStringByKey("msg_common_kara"));
		((TextView) view.findViewById(ViewIds.label_basicperf)).setText(Utility.getStringByKey("db_item_basic_performance"));
		((TextView) view.findViewById(ViewIds.label_basicperf_joint)).setText(Utility.getStringByKey("db_common_search_and"));
		((TextView) view.findViewById(ViewIds.label_basicperf_over)).setText(Utility.getStringByKey("db_common_search_over"));
		((TextView) view.findViewById(ViewIds.label_hq)).setText(Utility.getStringByKey("db_item_highquality"));
		((TextView) view.findViewById(ViewIds.label_point)).setText(Utility.getStringByKey("db_achievementspoint"));
		((TextView) view.findViewById(ViewIds.label_point_ge)).setText(Utility.getStringByKey("db_common_search_over"));
		((TextView) view.findViewById(ViewIds.label_reward)).setText(Utility.getStringByKey("db_rewardcategory"));

		// The header, commit button, search hint and section header are also localized here,
		// before setupControls decides which panels to show.
		getContentsHeader().setTitle(Utility.getStringByKey("blog_Search_Results"));
		getCommitButton().setText(Utility.getStringByKey("msg_common_lnk_accept"));
		getSearchEdit().setHint(Utility.getStringByKey("msg_common_Search"));
		((TextView) getView().findViewById(ViewIds.section_header).findViewById(ViewIds.txt_title))
				.setText(Utility.getStringByKey("db_common_searchtitle2"));

		// The keywords are joined with single spaces; readConditionsFromUi splits them again with
		// SearchParams.splitBySpace, so a round trip keeps the word list.
		getSearchEdit().setText(StringUtil.joinWith(searchCondition.keywords, " "));
		// restore is true so the level edit fields are refilled from the stored bounds instead of
		// being emptied, as they are after a spinner change.
		setupControls(true);
		// The text watcher is only added in onResume, so setting the text above does not reach
		// afterTextChanged; this call brings the delete button into step with the restored text.
		updateDeleteButton(getSearchEdit().getText().toString());
	}

	/**
	 * Shows the clear button only when the text is non-empty. INVISIBLE rather than GONE keeps its
	 * space in the layout, so the search field does not change width as text appears.
	 */
	private void updateDeleteButton(String string) {
		if (string.length() > 0) {
			getDeleteButton().setVisibility(View.VISIBLE);
		} else {
			getDeleteButton().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Listeners are attached here and detached in onPause, so callbacks only arrive while the
	 * fragment is resumed. onItemSelected compares each selection with the stored condition, so a
	 * callback that reports the current selection does nothing, apart from the moveView calls in
	 * the item-kind and quest-section branches.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getCommitButton().setOnClickListener(this);
		getCategory1Spinner().setOnItemSelectedListener(this);
		getItemKindSpinner().setOnItemSelectedListener(this);
		getQuestSectionSpinner().setOnItemSelectedListener(this);
		getQuestCategorySpinner().setOnItemSelectedListener(this);
		getQuestGenreSpinner().setOnItemSelectedListener(this);
		getInstanceTypeSpinner().setOnItemSelectedListener(this);
		getInstanceVersionSpinner().setOnItemSelectedListener(this);
		getNpcTypeSpinner().setOnItemSelectedListener(this);
		getNpcRegionSpinner().setOnItemSelectedListener(this);
		getCraftTypeSpinner().setOnItemSelectedListener(this);
		getGatheringTypeSpinner().setOnItemSelectedListener(this);
		getAchievementKindSpinner().setOnItemSelectedListener(this);

		// The delete button clears the text; the watcher and focus listener keep the button's
		// visibility and selected state in step with the search field.
		getDeleteButton().setOnClickListener(this);
		getSearchEdit().addTextChangedListener(this);
		getSearchEdit().setOnFocusChangeListener(this);
		// Touch-down on the scroll view, any listed spinner or either checkbox hides the keyboard
		// and saves the typed numbers before a selection can rebuild the form.
		setTouchListenerAll(this);
	}

	/**
	 * Passing null removes the listener from the same set of views, which onPause relies on to
	 * undo onResume.
	 */
	private void setTouchListenerAll(View.OnTouchListener onTouchListener) {
		getScrollView().setOnTouchListener(onTouchListener);
		getCategory1Spinner().setOnTouchListener(onTouchListener);
		getItemKindSpinner().setOnTouchListener(onTouchListener);
		getItemCategorySpinner().setOnTouchListener(onTouchListener);
		getQuestSectionSpinner().setOnTouchListener(onTouchListener);
		getQuestCategorySpinner().setOnTouchListener(onTouchListener);
		getQuestGenreSpinner().setOnTouchListener(onTouchListener);
		getQuestAreaSpinner().setOnTouchListener(onTouchListener);
		getInstanceTypeSpinner().setOnTouchListener(onTouchListener);
		getInstanceVersionSpinner().setOnTouchListener(onTouchListener);
		getNpcTypeSpinner().setOnTouchListener(onTouchListener);
		getNpcRegionSpinner().setOnTouchListener(onTouchListener);
		getNpcAreaSpinner().setOnTouchListener(onTouchListener);
		getAchievementKindSpinner().setOnTouchListener(onTouchListener);
		getAchievementCategorySpinner().setOnTouchListener(onTouchListener);
		getRaritySpinner().setOnTouchListener(onTouchListener);
		getBasicPerfSpinner().setOnTouchListener(onTouchListener);
		getItemClassjobSpinner().setOnTouchListener(onTouchListener);
		getQuestClassjobSpinner().setOnTouchListener(onTouchListener);
		getRewardSpinner().setOnTouchListener(onTouchListener);
		getHqCheckBox().setOnTouchListener(onTouchListener);
		getMeisterCheckBox().setOnTouchListener(onTouchListener);
	}

	/**
	 * Detaches in the reverse order of onResume. While paused, the form can neither rebuild itself
	 * nor write into searchCondition.
	 */
	@Override
	public void onPause() {
		super.onPause();
		setTouchListenerAll(null);
		getSearchEdit().setOnFocusChangeListener(null);
		getSearchEdit().removeTextChangedListener(this);
		getDeleteButton().setOnClickListener(null);
		getAchievementKindSpinner().setOnItemSelectedListener(null);
		getGatheringTypeSpinner().setOnItemSelectedListener(null);
		getCraftTypeSpinner().setOnItemSelectedListener(null);
		getNpcRegionSpinner().setOnItemSelectedListener(null);
		getNpcTypeSpinner().setOnItemSelectedListener(null);
		getInstanceTypeSpinner().setOnItemSelectedListener(null);
		getInstanceVersionSpinner().setOnItemSelectedListener(null);
		getQuestGenreSpinner().setOnItemSelectedListener(null);
		getQuestCategorySpinner().setOnItemSelectedListener(null);
		getQuestSectionSpinner().setOnItemSelectedListener(null);
		getItemKindSpinner().setOnItemSelectedListener(null);
		getCategory1Spinner().setOnItemSelectedListener(null);
		getCommitButton().setOnClickListener(null);
	}

	/**
	 * Rebuilds the whole form from searchCondition. Every optional panel and spinner is hidden
	 * first, so nothing from an earlier category or selection stays on screen. Then the switch
	 * shows the panels that fit the category and its parent choices and fills their spinners from
	 * database cursors with the stored ids preselected. clearHiddenConditions reads the visibility
	 * this method leaves behind, so it must run after this.
	 */
	private void setupControls(boolean restore) {
		Log2.verbose(TAG, "setupControls cond=" + searchCondition.toString());

		getView().findViewById(ViewIds.category2_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_item_kind).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_quest_section).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_instance_content_type).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_npc_type).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_craft_type).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_gathering_type).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_achievement_kind).setVisibility(View.GONE);

		getView().findViewById(ViewIds.category3_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_quest_category).setVisibility(View.GONE);

		getView().findViewById(ViewIds.category4_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.meister_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_item_category).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_quest_genre).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_npc_region).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_achievement_category).setVisibility(View.GONE);

		getView().findViewById(ViewIds.version_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_instance_content_version).setVisibility(View.GONE);

		getView().findViewById(ViewIds.area_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_quest_area).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_npc_area).setVisibility(View.GONE);

		getView().findViewById(ViewIds.rarity_panel).setVisibility(View.GONE);

		getView().findViewById(ViewIds.classjob_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_item_classjob).setVisibility(View.GONE);
		getView().findViewById(ViewIds.spinner_quest_classjob).setVisibility(View.GONE);

		getView().findViewById(ViewIds.itemlv_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.equiplv_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.recommendlv_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.entrylv_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.recipelv_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.gatheringlv_panel).setVisibility(View.GONE);

		getView().findViewById(ViewIds.basicperf_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.hq_panel).setVisibility(View.GONE);

		getView().findViewById(ViewIds.point_panel).setVisibility(View.GONE);
		getView().findViewById(ViewIds.reward_panel).setVisibility(View.GONE);

		((TextView) getView().findViewById(ViewIds.label_category3)).setText(Utility.getStringByKey("db_common_category3"));
		// The category spinner is rebuilt on every call with the current category preselected, so
		// the form and searchCondition.category always agree.
		populateEnumSpinner(SearchCategory.values(), getCategory1Spinner(), searchCondition.category);
		switch (searchCondition.category) {
		case Item:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_item_kind).setVisibility(View.VISIBLE);
			// Item kinds come first. The category, rarity and later panels appear only once a real
			// kind is chosen, because -1 is the id of the "--" entry.
			populateSpinner(SqlQueries.queryItemKinds(getDatabase(), getActivity()), getItemKindSpinner(), searchCondition.itemKind);
			if (searchCondition.itemKind != -1) {
				getView().findViewById(ViewIds.category3_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.spinner_item_category).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.rarity_panel).setVisibility(View.VISIBLE);
				populateSpinner(SqlQueries.queryItemCategories(getDatabase(), getActivity(), searchCondition.itemKind),
						getItemCategorySpinner(), searchCondition.itemUiCategory);
				populateSpinner(ItemRarity.queryRarities(), getRaritySpinner(), searchCondition.itemRarity);
				// Equipment that is not bait also gets class, item level, equip level, basic
				// performance and HQ fields. Bait, or an item that is neither, stops after
				// category and rarity, so clearHiddenConditions later drops those fields.
				if (searchCondition.isEquipmentOrBait(getDatabase())) {
					if (!searchCondition.isBait(getDatabase())) {
						getView().findViewById(ViewIds.classjob_panel).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.spinner_item_classjob).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.itemlv_panel).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.equiplv_panel).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.basicperf_panel).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.hq_panel).setVisibility(View.VISIBLE);
						populateEnumSpinner(BasicPerformanceType.values(), getBasicPerfSpinner(), searchCondition.basicPerformanceType);
						populateSpinner(SqlQueries.queryClassJobs(getDatabase(), getActivity()), getItemClassjobSpinner(),
								searchCondition.itemClassJob);
						// With restore false these empty the item and equip level fields, while
						// the basic performance value and HQ box below are always refilled from
						// searchCondition.
						restoreItemLevels(restore);
						restoreEquipLevels(restore);
						// A stored value of -1 is shown as an empty field, the same form that
						// readInt turns back into -1.
						getBasicPerfEdit().setText((searchCondition.basicPerformanceValue != -1) ? String
								.valueOf(searchCondition.basicPerformanceValue) : "");
						getHqCheckBox().setChecked(searchCondition.itemIsHq);
					}
				}
			}
			break;
		case Quest:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_quest_section).setVisibility(View.VISIBLE);
			// The recommended level panel is shown for every quest search, even before a section
			// is chosen, and its fields are always refilled from the stored bounds.
			getView().findViewById(ViewIds.recommendlv_panel).setVisibility(View.VISIBLE);
			populateSpinner(SqlQueries.queryJournalSections(getDatabase(), getActivity()), getQuestSectionSpinner(),
					searchCondition.questSection);
			getRecommendlvMinEdit().setText((searchCondition.questLvLowerBound != -1) ? String
					.valueOf(searchCondition.questLvLowerBound) : "");
			getRecommendlvMaxEdit().setText((searchCondition.questLvUpperBound != -1) ? String
					.valueOf(searchCondition.questLvUpperBound) : "");
			// Categories are queried for the chosen section. onItemSelected resets questCategory
			// whenever the section changes, so the category check below only passes under a chosen
			// section.
			if (searchCondition.questSection != -1) {
				getView().findViewById(ViewIds.category3_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.spinner_quest_category).setVisibility(View.VISIBLE);
				populateSpinner(SqlQueries.queryJournalCategories(getDatabase(), getActivity(), searchCondition.questSection),
						getQuestCategorySpinner(), searchCondition.questCategory);
			}
			if (searchCondition.questCategory != -1) {
				// When isQuestInArea is true, a class/job filter is offered for the quest.
				if (searchCondition.isQuestInArea(getActivity(), getDatabase())) {
					getView().findViewById(ViewIds.classjob_panel).setVisibility(View.VISIBLE);
					getView().findViewById(ViewIds.spinner_quest_classjob).setVisibility(View.VISIBLE);
					populateSpinner(SqlQueries.queryClassJobs(getDatabase(), getActivity()), getQuestClassjobSpinner(),
							searchCondition.questClassJob);
				}
				if (!searchCondition.isQuestSubArea()) {
					// The genre cursor's row count is read before populateSpinner, because
					// loadItems reads it to the end and closes it.
					Cursor genres = SqlQueries.queryJournalGenres(getDatabase(), getActivity(), searchCondition.questCategory);
					// The genre spinner is only shown when more than one genre exists. It is still
					// filled when hidden, but clearHiddenConditions then sets questGenre to -1
					// because category4_panel stays GONE.
					if (genres.getCount() > 1) {
						getView().findViewById(ViewIds.category4_panel).setVisibility(View.VISIBLE);
						getView().findViewById(ViewIds.spinner_quest_genre).setVisibility(View.VISIBLE);
					}
					populateSpinner(genres, getQuestGenreSpinner(), searchCondition.questGenre);
				}
				if (searchCondition.isQuestInArea(getActivity(), getDatabase()) || searchCondition.isQuestSubArea()) {
					getView().findViewById(ViewIds.area_panel).setVisibility(View.VISIBLE);
					getView().findViewById(ViewIds.spinner_quest_area).setVisibility(View.VISIBLE);
					// With a genre chosen, the area list holds places for that category and genre;
					// without one, it holds all areas of the category.
					if (-1 != searchCondition.questGenre) {
						populateSpinner(SqlQueries.queryJournalPlaces(getDatabase(), getActivity(), searchCondition.questCategory,
								searchCondition.questGenre), getQuestAreaSpinner(), searchCondition.questArea);
					} else {
						populateSpinner(SqlQueries.queryJournalAreas(getDatabase(), getActivity(), searchCondition.questCategory),
								getQuestAreaSpinner(), searchCondition.questArea);
					}
				}
			}
			break;
		case InstanceContent:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_instance_content_type).setVisibility(View.VISIBLE);
			// The version spinner appears only after a content type is chosen. The entry level
			// panel is shown regardless, and its fields are always refilled from the stored
			// bounds.
			if (searchCondition.instanceContentType != -1) {
				getView().findViewById(ViewIds.version_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.spinner_instance_content_version).setVisibility(View.VISIBLE);
				populateSpinner(SqlQueries.queryExVersions(getDatabase(), getActivity()), getInstanceVersionSpinner(),
						searchCondition.instanceContentVersion);
			}
			getView().findViewById(ViewIds.entrylv_panel).setVisibility(View.VISIBLE);
			populateSpinner(SqlQueries.queryInstanceContentTypes(getDatabase(), getActivity()), getInstanceTypeSpinner(),
					searchCondition.instanceContentType);
			getEntrylvMinEdit().setText((searchCondition.entryLvLowerBound != -1) ? String.valueOf(searchCondition.entryLvLowerBound)
					: "");
			getEntrylvMaxEdit().setText((searchCondition.entryLvUpperBound != -1) ? String.valueOf(searchCondition.entryLvUpperBound)
					: "");
			break;
		case Npc:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_npc_type).setVisibility(View.VISIBLE);
			// The NPC type spinner holds exactly these three constants in this order; Other means
			// no type filter, so the region spinner below stays hidden.
			populateEnumSpinner(new NpcType[] { NpcType.Other, NpcType.Npc, NpcType.ShopNpc }, getNpcTypeSpinner(),
					searchCondition.npcType);
			if (searchCondition.npcType != NpcType.Other) {
				getView().findViewById(ViewIds.category3_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.spinner_npc_region).setVisibility(View.VISIBLE);
				populateSpinner(SqlQueries.queryNpcRegions(getDatabase(), getActivity(), searchCondition.npcType), getNpcRegionSpinner(),
						searchCondition.npcRegion);
				// The area spinner depends on both type and region, so it appears only after a
				// region is chosen.
				if (searchCondition.npcRegion != -1) {
					getView().findViewById(ViewIds.area_panel).setVisibility(View.VISIBLE);
					getView().findViewById(ViewIds.spinner_npc_area).setVisibility(View.VISIBLE);
					populateSpinner(
							SqlQueries.queryNpcPlacesByRegion(getDatabase(), getActivity(), searchCondition.npcType,
									searchCondition.npcRegion), getNpcAreaSpinner(), searchCondition.npcArea);
				}
			}
			break;
		case Recipe:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_craft_type).setVisibility(View.VISIBLE);
			// Recipe shows the meister checkbox, the craft type spinner and an item category
			// spinner. The categories are filtered by the stored craft type, which may be -1
			// before one is chosen.
			getView().findViewById(ViewIds.meister_panel).setVisibility(View.VISIBLE);
			getMeisterCheckBox().setChecked(searchCondition.needMeister);
			populateSpinner(SqlQueries.queryCraftTypes(getDatabase(), getActivity()), getCraftTypeSpinner(),
					searchCondition.craftTypeKey);
			((TextView) getView().findViewById(ViewIds.label_category3)).setText(Utility.getStringByKey("db_common_itemcategory"));
			getView().findViewById(ViewIds.category3_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_item_category).setVisibility(View.VISIBLE);
			populateSpinner(SqlQueries.queryCraftableItemCategories(getDatabase(), getActivity(), searchCondition.craftTypeKey),
					getItemCategorySpinner(), searchCondition.itemUiCategory);
			getView().findViewById(ViewIds.recipelv_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.itemlv_panel).setVisibility(View.VISIBLE);
			// Recipe uses the shared item level fields and its own recipe level fields; with
			// restore false both pairs are emptied.
			restoreItemLevels(restore);
			restoreRecipeLevels(restore);
			break;
		case Gathering:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_gathering_type).setVisibility(View.VISIBLE);
			// Gathering has only a type spinner and a level range; the type does not change which
			// panels are visible.
			populateSpinner(SqlQueries.queryGatheringTypes(getDatabase(), getActivity()), getGatheringTypeSpinner(),
					searchCondition.gatheringTypeKey);
			getView().findViewById(ViewIds.gatheringlv_panel).setVisibility(View.VISIBLE);
			restoreGatheringLevels(restore);
			break;
		case Achievement:
			getView().findViewById(ViewIds.category2_panel).setVisibility(View.VISIBLE);
			getView().findViewById(ViewIds.spinner_achievement_kind).setVisibility(View.VISIBLE);
			populateSpinner(SqlQueries.queryAchievementKinds(getDatabase(), getActivity()), getAchievementKindSpinner(),
					searchCondition.achievementKind);
			// The category, point and reward panels show up together once a kind is chosen.
			if (searchCondition.achievementKind != -1) {
				getView().findViewById(ViewIds.category3_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.spinner_achievement_category).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.point_panel).setVisibility(View.VISIBLE);
				getView().findViewById(ViewIds.reward_panel).setVisibility(View.VISIBLE);

				populateSpinner(SqlQueries.queryAchievementCategories(getDatabase(), getActivity(), searchCondition.achievementKind),
						getAchievementCategorySpinner(), searchCondition.achievementCategory);

				populateEnumSpinner(RewardType.values(), getRewardSpinner(), searchCondition.rewardType);

				getPointEdit().setText((searchCondition.achievementPoint != -1) ? String.valueOf(searchCondition.achievementPoint)
						: "");
			}
			break;
		}
	}

	/**
	 * Removes mover from the main layout and inserts it at the index target holds after the
	 * removal, so mover ends up directly before target. Example: children [A, mover, B, target];
	 * after removal target is at index 2, so the result is [A, B, mover, target]. If target is not
	 * a child, mover stays removed.
	 */
	private void moveView(View mover, View target) {
		getMainLayout().removeView(mover);
		LinearLayout main = getMainLayout();
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i).equals(target)) {
				getMainLayout().addView(mover, i);
				break;
			}
		}
	}

	/**
	 * Fills the spinner with a "--" entry (id -1) followed by the cursor rows, and selects the row
	 * whose id matches the selection. Example: rows (10, "A") and (20, "B") with selection 20 give
	 * [--, A, B] and position 2; selection -1 picks "--" at 0. An id that is missing from the list
	 * leaves selectionPos at -1, and that value is passed to setSelection unchanged.
	 */
	private void populateSpinner(Cursor items, Spinner spinner, long selection) {

		List<SpinnerItem> itemList = loadItems(items);

		int selectionPos = -1;
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).id == selection) {
				selectionPos = i;
				break;
			}
		}

		ArrayAdapter<SpinnerItem> adapter = new ArrayAdapter<SpinnerItem>(getActivity(), LayoutIds.simple_spinner_item, itemList);
		adapter.setDropDownViewResource(LayoutIds.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selectionPos);
	}

	/**
	 * Unlike populateSpinner, this adds no "--" entry; the enum constants are shown through their
	 * toString. The match is by identity, and with no match setSelection is not called, so the
	 * adapter's default position stays.
	 */
	private void populateEnumSpinner(Enum<?>[] items, Spinner spinner, Enum<?> selection) {
		ArrayAdapter<Enum<?>> adapter = new ArrayAdapter<Enum<?>>(getActivity(), LayoutIds.simple_spinner_item, items);
		adapter.setDropDownViewResource(LayoutIds.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		for (int i = 0; i < items.length; i++) {
			if (selection == items[i]) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Consumes the cursor from its current position to the end and closes it, so callers must not
	 * use the cursor afterwards. Column 0 is read as the long id and column 1 as the label.
	 */
	private List<SpinnerItem> loadItems(Cursor items) {
		final List<SpinnerItem> results = new ArrayList<SpinnerItem>();

		// The placeholder always sits at position 0 with id -1, so choosing it means no filter,
		// the same as an unset condition.
		results.add(new SpinnerItem(-1, "--"));
		while (items.moveToNext()) {
			results.add(new SpinnerItem(items.getLong(0), items.getString(1)));
		}
		items.close();

		return results;
	}

	/**
	 * Pairs a database id with its label; ArrayAdapter shows toString, so the spinner displays the
	 * name while getSelectedId returns the id.
	 */
	private class SpinnerItem {
		String name;
		long id;

		SpinnerItem(long id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	/**
	 * Returns -1 when the spinner has no selection, the same value as the "--" entry, so callers
	 * need only one check.
	 */
	private long getSelectedId(Spinner spinner) {
		SpinnerItem selectedItem = (SpinnerItem) spinner.getSelectedItem();
		return (selectedItem != null) ? selectedItem.id : -1;
	}

	/**
	 * Maps the selected position to an index into enumList, so the array must be in the same order
	 * the spinner's adapter was built with. A position out of range, such as -1 for no selection,
	 * falls back to the first element. Example: position 2 with SearchCategory.values() returns
	 * values()[2].
	 */
	private Enum<?> getSelectedEnum(Enum<?>[] enumList, Spinner spinner) {
		Enum<?> selected = enumList[0];
		if (spinner.getSelectedItemPosition() >= 0 && spinner.getSelectedItemPosition() < enumList.length) {
			selected = enumList[spinner.getSelectedItemPosition()];
		}
		return selected;
	}

	/**
	 * Turns a field into an int. Empty text and text that cannot be parsed, such as "abc" or a
	 * number outside the int range, give -1. Example: "12" gives 12 and "" gives -1. A typed "-1"
	 * cannot be told apart from an empty field.
	 */
	private int readInt(EditText edit) {
		int result = -1;
		try {
			if (!edit.getText().toString().isEmpty()) {
				result = Integer.valueOf(edit.getText().toString());
			}
		} catch (NumberFormatException e) {
			// do nothing, default value is -1.
		}

		return result;
	}

	/**
	 * Last read before a search, called only from the commit click. Only the fields of the
	 * selected category are read, following the same visibility conditions as setupControls;
	 * fields of other categories keep what onItemSelected's resets left in them.
	 */
	private void readConditionsFromUi() {
		// The keyword text is always re-split, so spaces typed around or between words don't
		// produce extra keywords as far as splitBySpace handles them.
		searchCondition.keywords = SearchParams.splitBySpace(getSearchEdit().getText().toString());
		searchCondition.category = (SearchCategory) getSelectedEnum(SearchCategory.values(), getCategory1Spinner());
		switch (searchCondition.category) {
		case Item:
			searchCondition.itemKind = getSelectedId(getItemKindSpinner());
			// listByLevel is cleared first and only set again when an item category is chosen for
			// equipment or bait and all four level bounds are -1. Example: a category is chosen
			// and the level fields are empty, so the results are listed by level. If any bound is
			// typed, levelType becomes Other instead.
			searchCondition.listByLevel = false;
			if (searchCondition.itemKind != -1) {
				searchCondition.itemUiCategory = getSelectedId(getItemCategorySpinner());
				searchCondition.itemRarity = getSelectedId(getRaritySpinner());
				if (searchCondition.isEquipmentOrBait(getDatabase())) {
					// For bait, class and level fields are not read here; their stored values were
					// already set to -1 by clearHiddenConditions because those panels are hidden
					// for bait.
					if (!searchCondition.isBait(getDatabase())) {
						searchCondition.itemClassJob = getSelectedId(getItemClassjobSpinner());
						readItemLevels();
						readEquipLevels();
						searchCondition.basicPerformanceType = (BasicPerformanceType) getSelectedEnum(BasicPerformanceType.values(),
								getBasicPerfSpinner());
						searchCondition.basicPerformanceValue = readInt(getBasicPerfEdit());
						searchCondition.itemIsHq = getHqCheckBox().isChecked();
					}
					if (searchCondition.itemUiCategory != -1) {
						if (searchCondition.itemLvLowerBound == -1 && searchCondition.itemLvUpperBound == -1
								&& searchCondition.equipLvLowerBound == -1 && searchCondition.equipLvUpperBound == -1) {
							searchCondition.listByLevel = true;
						} else {
							searchCondition.levelType = LevelType.Other;
						}
					}
				}
			}
			break;
		case Quest:
			searchCondition.questSection = getSelectedId(getQuestSectionSpinner());
			// The quest category is only taken from its spinner under a chosen section; otherwise
			// it is forced to -1 so the dependent fields below are skipped.
			searchCondition.questCategory = (searchCondition.questSection != -1) ? getSelectedId(getQuestCategorySpinner()) : -1;
			searchCondition.questLvLowerBound = readInt(getRecommendlvMinEdit());
			searchCondition.questLvUpperBound = readInt(getRecommendlvMaxEdit());
			if (searchCondition.questCategory != -1) {
				// These three are cleared before reading, so a panel that is not offered for this
				// category ends with -1 instead of a value from an earlier choice.
				searchCondition.questClassJob = -1;
				searchCondition.questGenre = -1;
				searchCondition.questArea = -1;
				if (searchCondition.isQuestInArea(getActivity(), getDatabase())) {
					searchCondition.questClassJob = getSelectedId(getQuestClassjobSpinner());
				}
				if (!searchCondition.isQuestSubArea()) {
					searchCondition.questGenre = getSelectedId(getQuestGenreSpinner());
				}
				if (searchCondition.isQuestInArea(getActivity(), getDatabase()) || searchCondition.isQuestSubArea()) {
					searchCondition.questArea = getSelectedId(getQuestAreaSpinner());
				}
			}
			break;
		case InstanceContent:
			searchCondition.instanceContentType = getSelectedId(getInstanceTypeSpinner());
			searchCondition.instanceContentVersion = (searchCondition.instanceContentType != -1) ? getSelectedId(getInstanceVersionSpinner())
					: -1;
			// Entry levels are read whether or not a content type is chosen, matching the entry
			// level panel that setupControls always shows for this category.
			searchCondition.entryLvLowerBound = readInt(getEntrylvMinEdit());
			searchCondition.entryLvUpperBound = readInt(getEntrylvMaxEdit());
			break;
		case Npc:
			searchCondition.npcType = (NpcType) getSelectedEnum(NpcType.values(), getNpcTypeSpinner());
			if (searchCondition.npcType != NpcType.Other) {
				searchCondition.npcRegion = getSelectedId(getNpcRegionSpinner());
				if (searchCondition.npcRegion != -1) {
					searchCondition.npcArea = getSelectedId(getNpcAreaSpinner());
				}
			}
			break;
		case Recipe:
			searchCondition.craftTypeKey = getSelectedId(getCraftTypeSpinner());
			searchCondition.itemUiCategory = getSelectedId(getItemCategorySpinner());
			searchCondition.needMeister = getMeisterCheckBox().isChecked();
			readItemLevels();
			readRecipeLevels();
			// notebookDivision is always cleared for recipe and gathering searches started from
			// this form.
			searchCondition.notebookDivision = -1;
			break;
		case Gathering:
			searchCondition.gatheringTypeKey = getSelectedId(getGatheringTypeSpinner());
			readGatheringLevels();
			searchCondition.notebookDivision = -1;
			// Unlike Item, listByLevel is left unchanged when no gathering type is chosen. With a
			// type chosen, both bounds empty lists by level, and any typed bound turns it off.
			if (searchCondition.gatheringTypeKey != -1) {
				if (searchCondition.gatheringLvLowerBound == -1 && searchCondition.gatheringLvUpperBound == -1) {
					searchCondition.listByLevel = true;
				} else {
					searchCondition.listByLevel = false;
				}
			}
			break;
		case Achievement:
			searchCondition.achievementKind = getSelectedId(getAchievementKindSpinner());
			if (searchCondition.achievementKind != -1) {
				searchCondition.achievementCategory = getSelectedId(getAchievementCategorySpinner());
				searchCondition.achievementPoint = readInt(getPointEdit());
				// Reward type and points are read only under a chosen kind, because their panels
				// are hidden otherwise.
				searchCondition.rewardType = (RewardType) getSelectedEnum(RewardType.values(), getRewardSpinner());
			}
			break;

		}
	}

	private void readItemLevels() {
		searchCondition.itemLvLowerBound = readInt(getItemlvMinEdit());
		searchCondition.itemLvUpperBound = readInt(getItemlvMaxEdit());
	}

	private void readEquipLevels() {
		searchCondition.equipLvLowerBound = readInt(getEquiplvMinEdit());
		searchCondition.equipLvUpperBound = readInt(getEquiplvMaxEdit());
	}

	private void readRecipeLevels() {
		searchCondition.recipeLvLowerBound = readInt(getRecipelvMinEdit());
		searchCondition.recipeLvUpperBound = readInt(getRecipelvMaxEdit());
	}

	private void readGatheringLevels() {
		searchCondition.gatheringLvLowerBound = readInt(getGatheringlvMinEdit());
		searchCondition.gatheringLvUpperBound = readInt(getGatheringlvMaxEdit());
	}

	/**
	 * Handles the cascade spinners. Each branch compares the new choice with the stored one; on a
	 * change it stores it and resets the conditions that depend on it, and one rebuild runs at the
	 * end. Example: quest section 3 changes to 5, so category, genre, area and class/job become
	 * -1; setupControls(false) hides their panels, and clearHiddenConditions keeps them at -1.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log2.verbose(TAG, "onItemSelected position=" + position + " id=" + id);

		// Any selection, changed or not, closes the soft keyboard and moves focus away from the
		// search field.
		hideKeyboard();
		boolean changed = false;
		int parentId = parent.getId();
		if (parentId == ViewIds.spinner_category1) {
			SearchCategory category = (SearchCategory) getSelectedEnum(SearchCategory.values(), getCategory1Spinner());
			// A category change resets every per-category group through the reset methods before
			// storing the new category, so no filter from the old category carries into the new
			// one.
			changed = category != searchCondition.category;
			if (changed) {
				resetItemConditions();
				resetQuestConditions();
				resetInstanceConditions();
				resetNpcConditions();
				resetCraftConditions();
				resetGatheringConditions();
				resetAchievementConditions();
				searchCondition.category = category;
			}
		} else if (parentId == ViewIds.spinner_item_kind) {
			long itemKind = getSelectedId(getItemKindSpinner());
			changed = itemKind != searchCondition.itemKind;
			if (changed) {
				searchCondition.itemKind = itemKind;
				searchCondition.itemUiCategory = -1;
				searchCondition.itemRarity = -1;
			}
			// Runs on every item-kind callback, changed or not, and puts the class/job panel
			// directly before the item level panel in the main layout.
			moveView(getClassjobPanel(), getItemlvPanel());
		} else if (parentId == ViewIds.spinner_quest_section) {
			long questSection = getSelectedId(getQuestSectionSpinner());
			changed = questSection != searchCondition.questSection;
			if (changed) {
				searchCondition.questSection = questSection;
				searchCondition.questCategory = -1;
				searchCondition.questGenre = -1;
				searchCondition.questArea = -1;
				searchCondition.questClassJob = -1;
			}
			// Runs on every quest-section callback and puts the recommended level panel directly
			// before the genre panel.
			moveView(getRecommendlvPanel(), getCategory4Panel());
		} else if (parentId == ViewIds.spinner_quest_category) {
			long questCategory = getSelectedId(getQuestCategorySpinner());
			changed = questCategory != searchCondition.questCategory;
			if (changed) {
				searchCondition.questCategory = questCategory;
				searchCondition.questGenre = -1;
				searchCondition.questArea = -1;
				searchCondition.questClassJob = -1;
			}
		} else if (parentId == ViewIds.spinner_quest_genre) {
			long questGenre = getSelectedId(getQuestGenreSpinner());
			changed = questGenre != searchCondition.questGenre;
			if (changed) {
				searchCondition.questGenre = questGenre;
				searchCondition.questArea = -1;
				searchCondition.questClassJob = -1;
			}
		} else if (parentId == ViewIds.spinner_instance_content_type) {
			long instanceType = getSelectedId(getInstanceTypeSpinner());
			changed = instanceType != searchCondition.instanceContentType;
			if (changed) {
				searchCondition.instanceContentType = instanceType;
				searchCondition.instanceContentVersion = -1;
			}
		} else if (parentId == ViewIds.spinner_instance_content_version) {
			long instanceVersion = getSelectedId(getInstanceVersionSpinner());
			changed = instanceVersion != searchCondition.instanceContentVersion;
			if (changed) {
				searchCondition.instanceContentVersion = instanceVersion;
			}
		} else if (parentId == ViewIds.spinner_npc_type) {
			NpcType npcType = (NpcType) getSelectedEnum(NpcType.values(), getNpcTypeSpinner());
			changed = npcType != searchCondition.npcType;
			if (changed) {
				searchCondition.npcType = npcType;
				// A new NPC type clears the region, which in turn hides the area spinner on
				// rebuild; npcArea is then cleared by clearHiddenConditions.
				searchCondition.npcRegion = -1;
			}
		} else if (parentId == ViewIds.spinner_npc_region) {
			long npcRegion = getSelectedId(getNpcRegionSpinner());
			changed = npcRegion != searchCondition.npcRegion;
			if (changed) {
				searchCondition.npcRegion = npcRegion;
			}
		} else if (parentId == ViewIds.spinner_craft_type) {
			long craftType = getSelectedId(getCraftTypeSpinner());
			changed = craftType != searchCondition.craftTypeKey;
			if (changed) {
				searchCondition.craftTypeKey = craftType;
			}
		} else if (parentId == ViewIds.spinner_achievement_kind) {
			long achievementKind = getSelectedId(getAchievementKindSpinner());
			changed = achievementKind != searchCondition.achievementKind;
			if (changed) {
				searchCondition.achievementKind = achievementKind;
			}
		}

		// setupControls(false) empties the item, equip, recipe and gathering level fields. It
		// refills the recommended level, entry level, basic performance and point fields from
		// searchCondition, which is why onTouch saves those values before a selection is made.
		if (changed) {
			setupControls(false);
			clearHiddenConditions();
		}
	}

	/**
	 * With restore true, only bounds that are not -1 are written, so a field whose bound is -1
	 * keeps its current text. With false, both fields are emptied. The three methods below follow
	 * the same rule for their own fields.
	 */
	private void restoreItemLevels(boolean restore) {
		if (restore) {
			if (searchCondition.itemLvLowerBound != -1) {
				getItemlvMinEdit().setText(String.valueOf(searchCondition.itemLvLowerBound));
			}
			if (searchCondition.itemLvUpperBound != -1) {
				getItemlvMaxEdit().setText(String.valueOf(searchCondition.itemLvUpperBound));
			}
		} else {
			getItemlvMinEdit().setText("");
			getItemlvMaxEdit().setText("");
		}
	}

	private void restoreEquipLevels(boolean restore) {
		if (restore) {
			if (searchCondition.equipLvLowerBound != -1) {
				getEquiplvMinEdit().setText(String.valueOf(searchCondition.equipLvLowerBound));
			}
			if (searchCondition.equipLvUpperBound != -1) {
				getEquiplvMaxEdit().setText(String.valueOf(searchCondition.equipLvUpperBound));
			}
		} else {
			getEquiplvMinEdit().setText("");
			getEquiplvMaxEdit().setText("");
		}
	}

	private void restoreRecipeLevels(boolean restore) {
		if (restore) {
			if (searchCondition.recipeLvLowerBound != -1) {
				getRecipelvMinEdit().setText(String.valueOf(searchCondition.recipeLvLowerBound));
			}
			if (searchCondition.recipeLvUpperBound != -1) {
				getRecipelvMaxEdit().setText(String.valueOf(searchCondition.recipeLvUpperBound));
			}
		} else {
			getRecipelvMinEdit().setText("");
			getRecipelvMaxEdit().setText("");
		}
	}

	private void restoreGatheringLevels(boolean restore) {
		if (restore) {
			if (searchCondition.gatheringLvLowerBound != -1) {
				getGatheringlvMinEdit().setText(String.valueOf(searchCondition.gatheringLvLowerBound));
			}
			if (searchCondition.gatheringLvUpperBound != -1) {
				getGatheringlvMaxEdit().setText(String.valueOf(searchCondition.gatheringLvUpperBound));
			}
		} else {
			getGatheringlvMinEdit().setText("");
			getGatheringlvMaxEdit().setText("");
		}
	}

	// Stores the values typed into the numeric fields of the current category.
	private void saveVisibleLevels() {
		// Runs on every touch-down from onTouch, so typed values reach searchCondition before a
		// selection triggers setupControls, which rewrites several of these fields from stored
		// values. Npc has no numeric fields to save.
		switch (searchCondition.category) {
		case Item:
			searchCondition.itemLvLowerBound = readInt(getItemlvMinEdit());
			searchCondition.itemLvUpperBound = readInt(getItemlvMaxEdit());
			searchCondition.equipLvLowerBound = readInt(getEquiplvMinEdit());
			searchCondition.equipLvUpperBound = readInt(getEquiplvMaxEdit());
			searchCondition.basicPerformanceValue = readInt(getBasicPerfEdit());
			break;
		case Quest:
			searchCondition.questLvLowerBound = readInt(getRecommendlvMinEdit());
			searchCondition.questLvUpperBound = readInt(getRecommendlvMaxEdit());
			break;
		case InstanceContent:
			searchCondition.entryLvLowerBound = readInt(getEntrylvMinEdit());
			searchCondition.entryLvUpperBound = readInt(getEntrylvMaxEdit());
			break;
		case Npc:
			break;
		case Gathering:
			searchCondition.gatheringLvLowerBound = readInt(getGatheringlvMinEdit());
			searchCondition.gatheringLvUpperBound = readInt(getGatheringlvMaxEdit());
			break;
		case Recipe:
			searchCondition.itemLvLowerBound = readInt(getItemlvMinEdit());
			searchCondition.itemLvUpperBound = readInt(getItemlvMaxEdit());
			searchCondition.recipeLvLowerBound = readInt(getRecipelvMinEdit());
			searchCondition.recipeLvUpperBound = readInt(getRecipelvMaxEdit());
			break;
		case Achievement:
			searchCondition.achievementPoint = readInt(getPointEdit());
			break;
		default:
			break;
		}
	}

	// Resets the conditions whose panels are not visible.
	private void clearHiddenConditions() {
		// Depends on the visibility just set by setupControls(false), so it must run after it. For
		// level and point fields, the edit text is also emptied, so the hidden field holds no
		// value that a later read or save could pick up.
		switch (searchCondition.category) {
		case Item:
			// /hide item kind spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemKind = -1;
			}

			// /hide item category spinner/
			if (getView().findViewById(ViewIds.category3_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemUiCategory = -1;
			}

			// /hide item rarity spinner/
			if (getView().findViewById(ViewIds.rarity_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemRarity = -1;
			}

			// /hide item/equip classjob spinner/
			if (getView().findViewById(ViewIds.classjob_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemClassJob = -1;
			}

			// /hide item level search/
			if (getView().findViewById(ViewIds.itemlv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemLvLowerBound = -1;
				searchCondition.itemLvUpperBound = -1;
				getItemlvMinEdit().setText("");
				getItemlvMaxEdit().setText("");
			}

			// /hide equip level search/
			if (getView().findViewById(ViewIds.equiplv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.equipLvLowerBound = -1;
				searchCondition.equipLvUpperBound = -1;
				getEquiplvMinEdit().setText("");
				getEquiplvMaxEdit().setText("");
			}

			// /hide basic performance search/
			if (getView().findViewById(ViewIds.basicperf_panel).getVisibility() != View.VISIBLE) {
				searchCondition.basicPerformanceType = BasicPerformanceType.Other;
				searchCondition.basicPerformanceValue = -1;
				getBasicPerfEdit().setText("");
			}

			// /hide hq checkbox/
			if (getView().findViewById(ViewIds.hq_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemIsHq = false;
			}
			break;
		case Quest:
			// /hide quest section spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questSection = -1;
			}

			// /hide quest category spinner/
			if (getView().findViewById(ViewIds.category3_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questCategory = -1;
			}

			// /hide quest genre spinner/
			if (getView().findViewById(ViewIds.category4_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questGenre = -1;
			}

			// /hide quest area spinner/
			if (getView().findViewById(ViewIds.area_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questArea = -1;
			}

			// /hide quest classjob spinner/
			if (getView().findViewById(ViewIds.classjob_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questClassJob = -1;
			}

			// /hide quest level search/
			if (getView().findViewById(ViewIds.recommendlv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.questLvLowerBound = -1;
				searchCondition.questLvUpperBound = -1;
				getRecommendlvMinEdit().setText("");
				getRecommendlvMaxEdit().setText("");
			}
			break;
		case InstanceContent:
			// /hide instance datatype spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.instanceContentType = -1;
			}

			// /hide instance version spinner/
			if (getView().findViewById(ViewIds.version_panel).getVisibility() != View.VISIBLE) {
				searchCondition.instanceContentVersion = -1;
			}

			// /hide entry level search/
			if (getView().findViewById(ViewIds.entrylv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.entryLvLowerBound = -1;
				searchCondition.entryLvUpperBound = -1;
				getEntrylvMinEdit().setText("");
				getEntrylvMaxEdit().setText("");
			}
			break;
		case Npc:
			// /hide npc data type spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				// An NPC type reset uses Other rather than -1 because npcType is an enum; Other is
				// also the value that hides the region spinner.
				searchCondition.npcType = NpcType.Other;
			}

			// /hide npc region spinner/
			if (getView().findViewById(ViewIds.category3_panel).getVisibility() != View.VISIBLE) {
				searchCondition.npcRegion = -1;
			}

			// /hide npc area spinner/
			if (getView().findViewById(ViewIds.area_panel).getVisibility() != View.VISIBLE) {
				searchCondition.npcArea = -1;
			}
			break;
		case Gathering:
			// /hide gathering type spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.gatheringTypeKey = -1;
			}

			// /hide gathering level search/
			if (getView().findViewById(ViewIds.gatheringlv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.gatheringLvLowerBound = -1;
				searchCondition.gatheringLvUpperBound = -1;
				getGatheringlvMinEdit().setText("");
				getGatheringlvMaxEdit().setText("");
			}
			break;
		case Recipe:
			// /hide recipe type spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.craftTypeKey = -1;
			}

			// /hide recipe category spinner/
			if (getView().findViewById(ViewIds.category3_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemUiCategory = -1;
			}

			// /hide meister checkbox/
			if (getView().findViewById(ViewIds.meister_panel).getVisibility() != View.VISIBLE) {
				searchCondition.needMeister = false;
			}

			// /hide item level search/
			if (getView().findViewById(ViewIds.itemlv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.itemLvLowerBound = -1;
				searchCondition.itemLvUpperBound = -1;
				getItemlvMinEdit().setText("");
				getItemlvMaxEdit().setText("");
			}

			// /hide recipe level search/
			if (getView().findViewById(ViewIds.recipelv_panel).getVisibility() != View.VISIBLE) {
				searchCondition.recipeLvLowerBound = -1;
				searchCondition.recipeLvUpperBound = -1;
				getRecipelvMinEdit().setText("");
				getRecipelvMaxEdit().setText("");
			}
			break;
		case Achievement:
			// /hide achievement kind spinner/
			if (getView().findViewById(ViewIds.category2_panel).getVisibility() != View.VISIBLE) {
				searchCondition.achievementKind = -1;
			}

			// /hide achievement category spinner/
			if (getView().findViewById(ViewIds.category3_panel).getVisibility() != View.VISIBLE) {
				searchCondition.achievementCategory = -1;
			}

			// /hide achievement point search/
			if (getView().findViewById(ViewIds.point_panel).getVisibility() != View.VISIBLE) {
				searchCondition.achievementPoint = -1;
				getPointEdit().setText("");
			}

			// /hide achievement reward spinner/
			if (getView().findViewById(ViewIds.reward_panel).getVisibility() != View.VISIBLE) {
				searchCondition.rewardType = RewardType.Other;
			}
			break;
		}
	}

	/**
	 * Restores every item filter to its no-filter value: -1 for ids and bounds, Other for the
	 * basic performance type, and false for HQ.
	 */
	private void resetItemConditions() {
		searchCondition.itemKind = -1;
		searchCondition.itemUiCategory = -1;
		searchCondition.itemRarity = -1;
		searchCondition.itemClassJob = -1;
		searchCondition.itemLvLowerBound = -1;
		searchCondition.itemLvUpperBound = -1;
		searchCondition.equipLvLowerBound = -1;
		searchCondition.equipLvUpperBound = -1;
		searchCondition.basicPerformanceType = BasicPerformanceType.Other;
		searchCondition.basicPerformanceValue = -1;
		searchCondition.itemIsHq = false;
	}

	/**
	 * Clears the quest filters below the section and the level bounds; questSection is not among
	 * them.
	 */
	private void resetQuestConditions() {
		searchCondition.questCategory = -1;
		searchCondition.questGenre = -1;
		searchCondition.questArea = -1;
		searchCondition.questClassJob = -1;
		searchCondition.questLvLowerBound = -1;
		searchCondition.questLvUpperBound = -1;
	}

	private void resetInstanceConditions() {
		searchCondition.instanceContentType = -1;
		searchCondition.instanceContentVersion = -1;
		searchCondition.entryLvLowerBound = -1;
		searchCondition.entryLvUpperBound = -1;
	}

	private void resetNpcConditions() {
		searchCondition.npcType = NpcType.Other;
		searchCondition.npcRegion = -1;
		searchCondition.npcArea = -1;
	}

	/**
	 * itemUiCategory and the item level bounds are shared with the Item category, so this and
	 * resetItemConditions both clear them.
	 */
	private void resetCraftConditions() {
		searchCondition.craftTypeKey = -1;
		searchCondition.needMeister = false;
		searchCondition.itemUiCategory = -1;
		searchCondition.itemLvLowerBound = -1;
		searchCondition.itemLvUpperBound = -1;
		searchCondition.recipeLvLowerBound = -1;
		searchCondition.recipeLvUpperBound = -1;
	}

	private void resetGatheringConditions() {
		searchCondition.gatheringTypeKey = -1;
		searchCondition.gatheringLvLowerBound = -1;
		searchCondition.gatheringLvUpperBound = -1;
	}

	private void resetAchievementConditions() {
		searchCondition.achievementKind = -1;
		searchCondition.achievementCategory = -1;
		searchCondition.achievementPoint = -1;
		searchCondition.rewardType = RewardType.Other;
	}

	/**
	 * Opens nothing itself; it returns the database held by the application. It needs an attached
	 * activity whose application is an LBRApplication.
	 */
	private SQLiteDatabase getDatabase() {
		return ((LBRApplication) getActivity().getApplication()).getDatabase();
	}

	/**
	 * Closes the keyboard the same way a selection does; searchCondition is left unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Log2.verbose(TAG, "onNothingSelected");
		hideKeyboard();
	}

	/**
	 * Commit hides the keyboard using the clicked button's window token, collects the conditions,
	 * resets the sort order, and passes this same working object with new breadcrumbs to the
	 * navigator. The delete button only empties the search text; afterTextChanged then hides the
	 * button.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.btn_commit) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),
					0);
			readConditionsFromUi();
			searchCondition.sortOrder = SortOrder.Default;
			Breadcrumbs breadcrumbs = new Breadcrumbs();
			navigator.openWithStack(searchCondition, breadcrumbs, true);
		} else if (id == ViewIds.btn_search_delete) {
			getSearchEdit().setText("");
		}
	}

	@Override
	public void rebuildSections() {
	}

	/**
	 * The arguments must hold the "search_condition" entry written by newInstance, so the fragment
	 * has to be created through that factory. Both fields are set here, before any view callback
	 * uses them.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		searchCondition = getArguments().getParcelable("search_condition");
		navigator = (SearchNavigator) activity;
	}

	/**
	 * Stores a new SearchParams built from the given conditions under the key that onAttach reads
	 * back.
	 */
	public static SearchOptionFragment newInstance(SearchParams conditions) {
		SearchOptionFragment result = new SearchOptionFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("search_condition", new SearchParams(conditions));
		result.setArguments(arguments);

		return result;
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	/**
	 * Non-empty text marks the delete button as selected; empty text leaves the selected state as
	 * it is and only hides the button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			setDeleteButtonSelected(true);
		}
		updateDeleteButton(s.toString());
	}

	/**
	 * Closing the search bar only hides the keyboard; searchCondition is not changed.
	 */
	@Override
	public void onSearchDismissed() {
		hideKeyboard();
	}

	/**
	 * Hides the soft keyboard attached to the search field's window and asks the fragment's root
	 * view for focus, taking it away from the edit fields.
	 */
	private void hideKeyboard() {
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getSearchEdit()
				.getWindowToken(), 0);
		getView().requestFocus();
	}

	private void setDeleteButtonSelected(boolean selected) {
		getDeleteButton().setSelected(selected);
	}

	/**
	 * The delete button's selected state follows the search field's focus, so it is only
	 * highlighted while the field is focused.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == getSearchEdit()) {
			setDeleteButtonSelected(hasFocus);
		}
	}

	/**
	 * The layout must contain every view id used by the getters; a missing one makes the cast
	 * return null and the next call on it throw.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_search_option, container, false);
	}

	/**
	 * The keyboard is hidden when the view is torn down, so it does not stay open over the next
	 * screen.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		hideKeyboard();
	}

	/**
	 * Works on touch-down only, and returns false so the touch still reaches the view's own
	 * handling: the spinner opens, the checkbox toggles and the scroll view scrolls.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideKeyboard();
			saveVisibleLevels();
		}
		return false;
	}
}
