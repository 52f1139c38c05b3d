/*
 * Builds the detail screen for one achievement from the section hooks that DetailFragment asks
 * for: section count, row counts, section titles and row views. rebuildSections creates an
 * AchievementDetailFragmentModel from the database and the fragment's key, inflates the fixed
 * views and fills them from the model. It then loads the variable DATA rows as ListCell objects,
 * which createCell turns into views on request. Taps are routed in onItemSelected to the hosting
 * activity, which onAttach casts to four callback interfaces.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentActivitya;
import android.view.View;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.ColorIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.LongCallback;
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;

import java.util.List;

public class AchievementDetailFragment extends DetailFragment {
    
    /**
     * Each section index the overrides receive is looked up by ordinal in this enum, so
     * getSectionCount returns six.
     */
    enum Section {
        BASIC_INFO,
        DATA,
        TITLE,
        REWARD_ITEM,
        BOTTOM_MARGIN,
        COMMENT
    }
    
    /**
     * Created anew in rebuildSections, and the bind methods and overrides below read it, so none
     * of them may run before it is set.
     */
    private AchievementDetailFragmentModel model;
    private View basicInfoView;
    private View helpView;
    private View titleView;
    private View rewardItemHeaderView;
    private ItemRowView rewardItemView;
    /**
     * Rows of the DATA section that follow the help row: quest rows first, then achievement rows,
     * in the order loadCells builds them. Row i of the section maps to cells.get(i - 1).
     */
    private List<AchievementDetailFragmentModel.ListCell> cells;
    private View bottomMarginView;
    /**
     * The four listeners are all the hosting activity, cast in onAttach, and are used only when a
     * row is tapped.
     */
    private EquipmentListener itemListener;
    private LongRemoveListener questListener;
    private LongCallback achievementListener;
    private NameCallback commentListener;
    
    /**
     * Fills the pre-inflated basic info view with the category, the achievement name and the point
     * count as text; the context argument is not read.
     */
    private void bindBasicInfo(final Context context) {
        TextView categoryText = (TextView)basicInfoView.findViewById(ViewIds.txt_category);
        categoryText.setText(model.getCategoryName());
        
        TextView nameText = (TextView)basicInfoView.findViewById(ViewIds.txt_name);
        nameText.setText(model.getAchievementName());
        
        TextView pointText = (TextView)basicInfoView.findViewById(ViewIds.txt_point);
        pointText.setText(model.getPointText());
    }
    
    private void bindHelp(Context context) {
        TextView textView = (TextView)helpView.findViewById(ViewIds.txt_help);
        textView.setText(model.getHelpText());
    }
    
    /**
     * Builds a new view for cell i on each call and reuses nothing. Headers use the shared simple
     * header layout with a localized title, Quest and Achievement rows show title and summary in a
     * SectionResultRow, and condition texts use achievement_detail_cond_text. Any other kind gets
     * an empty View, so this never returns null.
     */
    private View createCell(int i) {
        final AchievementDetailFragmentModel.ListCell cell = cells.get(i);
        switch (cell.kind) {
        case QuestHeader:
        {
            final View root = View.inflate(getActivity(), LayoutIds.common_detail_simple_header, null);
            final TextView headerView = (TextView)root.findViewById(ViewIds.txt_title);
            headerView.setText(Utility.getStringByKey("db_achievements_quest"));
            return root;
        }
        
        case Quest:
        {
            final SectionResultRow root = new SectionResultRow(getActivity());
            root.setTitle(cell.title);
            root.setSummary(cell.summary);
            return root;
        }
        
        // The wording depends on the operator: "AND" and "OR" each pick their own message, and any
        // other value gives an empty View. The model adds this row only when more than one quest
        // was found.
        case QuestConditionText:
        {
            String message;
            if (model.getConditionOperator().equals("AND")) {
                message = Utility.getStringByKey("db_achievements_questand");
            } else if (model.getConditionOperator().equals("OR")) {
                message = Utility.getStringByKey("db_achievements_questor");
            } else {
                message = null;
            }
            if (message != null) {
                final View root = View.inflate(getActivity(), LayoutIds.achievement_detail_cond_text, null);
                final TextView textView = (TextView)root.findViewById(ViewIds.txt_message);
                textView.setText(message);
                return root;
            } else {
                return new View(getActivity());
            }
        }
        
        case AchievementHeader:
        {
            final View root = View.inflate(getActivity(), LayoutIds.common_detail_simple_header, null);
            final TextView headerView = (TextView)root.findViewById(ViewIds.txt_title);
            headerView.setText(Utility.getStringByKey("db_achievements_achievement"));
            return root;
        }
        
        case Achievement:
        {
            final SectionResultRow root = new SectionResultRow(getActivity());
            root.setTitle(cell.title);
            root.setSummary(cell.summary);
            return root;
        }
        
        // Unlike the quest case, this message does not depend on an operator; the row exists only
        // when more than one achievement matched.
        case AchievementConditionText:
        {
            final View root = View.inflate(getActivity(), LayoutIds.achievement_detail_cond_text, null);
            final TextView textView = (TextView)root.findViewById(ViewIds.txt_message);
            textView.setText(Utility.getStringByKey("db_achievements_achievements"));
            return root;
        }
        
        default:
            return new View(getActivity());
        }
    }
    
    /**
     * When the male and female titles are equal, the first label shows that title and the second
     * label's visibility is set to FragmentActivitya.A. Otherwise each title is formatted into its
     * localized male or female pattern. Without a title the whole view gets that visibility,
     * though the TITLE section still reports one row.
     */
    private void bindTitleAward(Context context) {
        if (model.hasTitle()) {
            final TextView headerText = (TextView)titleView.findViewById(ViewIds.txt_header);
            headerText.setText(Utility.getStringByKey("achievement_TitleAward"));
            if (model.isTitleUniform()) {
                final TextView label1 = (TextView)titleView.findViewById(ViewIds.txt_label1);
                label1.setText(model.getMaleTitle());
                final TextView label2 = (TextView)titleView.findViewById(ViewIds.txt_label2);
                label2.setVisibility(FragmentActivitya.A);
            } else {
                final String male = String.format(Utility.getStringByKey("db_achievement_male"), model.getMaleTitle());
                final String female = String.format(Utility.getStringByKey("db_achievement_female"), model.getFemaleTitle());
                final TextView label1 = (TextView)titleView.findViewById(ViewIds.txt_label1);
                label1.setText(male);
                final TextView label2 = (TextView)titleView.findViewById(ViewIds.txt_label2);
                label2.setText(female);
            }
        } else {
            titleView.setVisibility(FragmentActivitya.A);
        }
    }
    
    /**
     * With no reward item, both the header and the row get FragmentActivitya.A visibility, while
     * getSectionSize still counts two rows for this section.
     */
    private void bindItemReward(Context context) {
        if (model.hasItem()) {
            final TextView headerText = (TextView)rewardItemHeaderView.findViewById(ViewIds.txt_title);
            headerText.setText(Utility.getStringByKey("achievement_ItemAward"));
            rewardItemView.setItemName(model.getItem().UIName);
            rewardItemView.setBackgroundResource(ColorIds.list_item_dark);
            rewardItemView.loadIcon(getActivity(), model.getItem().Icon);
        } else {
            rewardItemHeaderView.setVisibility(FragmentActivitya.A);
            rewardItemView.setVisibility(FragmentActivitya.A);
        }
    }
    
    /**
     * buildQuestRows returns a new ArrayList, so the achievement rows can be appended to it.
     * Example: two quests found and no achievements give a header, two quest rows and a condition
     * row, four cells in all.
     */
    private void loadCells() {
        cells = model.buildQuestRows();
        cells.addAll(model.buildAchievementRows());
    }
    
    /**
     * The key is stored under "key" in the arguments bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static AchievementDetailFragment newInstance(long key) {
        final AchievementDetailFragment f = new AchievementDetailFragment();
        final Bundle b = new Bundle();
        b.putLong("key", key);
        f.setArguments(b);
        return f;
    }
    
    // ----- overrides ------
    
    @Override protected int getSectionSize(int section) {
        // A section index outside 0..5 makes the values() lookup throw.
        switch (Section.values()[section]) {
        case BASIC_INFO:
            return 1;
        case DATA:
            // The extra row is the help text, so the four cells from the loadCells example give 5.
            // cells is set only by rebuildSections, so this count depends on that having run.
            return cells.size() + 1;
        case TITLE:
            return 1;
        case REWARD_ITEM:
            return 2; // header + item
        case BOTTOM_MARGIN:
            return 1;
        case COMMENT:
            return 1;
        default:
            return 0;
        }
    }
    
    /**
     * Order matters: the model must exist before any bind call, and the views must be inflated
     * before the bind methods look up their children. loadCells comes last and sets the list that
     * the DATA row count depends on.
     */
    @Override protected void rebuildSections() {
        final FragmentActivity context = getActivity();
        model = new AchievementDetailFragmentModel(context, getDatabase(), getKeyId());
        basicInfoView = View.inflate(context, LayoutIds.achievement_detail_basic_info, null);
        helpView = View.inflate(context, LayoutIds.achievement_detail_help, null);
        titleView = View.inflate(context, LayoutIds.achievement_detail_title, null);
        rewardItemHeaderView = View.inflate(context, LayoutIds.achievement_detail_reward_item_header, null);
        rewardItemView = new ItemRowView(context);
        bottomMarginView = View.inflate(context, LayoutIds.common_detail_bottom_margin, null);
        bindBasicInfo(context);
        bindHelp(context);
        bindItemReward(context);
        bindTitleAward(context);
        loadCells();
    }
    
    /**
     * The screen title is the achievement kind's name; the achievement's own name appears in the
     * basic info row.
     */
    @Override protected String getTitle() {
        return model.getKindName();
    }
    
    /**
     * Only DATA and COMMENT have a section title; every other section gets null.
     */
    @Override protected String getSectionTitle(int section) {
        switch (Section.values()[section]) {
        case DATA:
            return Utility.getStringByKey("db_common_data");
        case COMMENT:
            return Utility.getStringByKey("msg_common_Other");
        default:
            return null;
        }
    }
    
    @Override protected View getItemView(int section, int i) {
        switch (Section.values()[section]) {
        case BASIC_INFO:
            return basicInfoView;
        
        case DATA:
            // the first row is the help text, the cells follow
            return 0 == i ? helpView : createCell(i - 1);
        
        case TITLE:
            return titleView;
        
        // Row 0 is the header and row 1 the item; any other index breaks out and ends with the
        // null return.
        case REWARD_ITEM:
            switch (i) {
            case 0:
                return rewardItemHeaderView;
            case 1:
                return rewardItemView;
            }
            break;
            
        case BOTTOM_MARGIN:
            return bottomMarginView;
        
        // A new row holding only a localized title is built on each call.
        case COMMENT:
        {
            final SectionResultRow root = new SectionResultRow(getActivity());
            root.setTitle(Utility.getStringByKey("db_achievement_comment"));
            return root;
        }
        
        default:
            break;
        }
        return null;
    }
    
    @Override protected View createListHeader() {
        return null;
    }
    
    /**
     * In DATA, row 0 is the help text and does nothing. The other rows map to cells.get(i - 1),
     * and only Quest and Achievement cells fire a callback, passing the cell's id; header and
     * condition rows are ignored.
     */
    @Override protected void onItemSelected(int section, int i) {
        switch (Section.values()[section]) {
        case DATA:
            if (0 < i) {
                final AchievementDetailFragmentModel.ListCell cell = cells.get(i - 1);
                switch (cell.kind) {
                case Quest:
                    questListener.onQuestSelected(cell.id);
                    break;
                case Achievement:
                    achievementListener.onAchievementSelected(cell.id);
                }
            }
            break;
        case REWARD_ITEM:
            // Only the item row reacts, since row 0 is its header.
            if (1 == i) {
                itemListener.onItemSelected(model.getItem().Key);
            }
            break;
        case COMMENT:
            commentListener.onCommentSelected(model.getPath());
            break;
        }
    }
    
    @Override protected int getSectionCount() {
        return Section.values().length;
    }
    
    /**
     * The activity must implement all four interfaces; if one is missing, its cast throws
     * ClassCastException here, at attach time.
     */
    @Override public void onAttach(Activity a) {
        super.onAttach(a);
        itemListener = (EquipmentListener)a;
        questListener = (LongRemoveListener)a;
        achievementListener = (LongCallback)a;
        commentListener = (NameCallback)a;
    }
}
