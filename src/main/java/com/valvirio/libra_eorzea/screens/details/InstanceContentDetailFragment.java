/*
 * Builds the detail screen for one duty from an InstanceContentDetailFragmentModel.
 * rebuildSections creates the model for the fragment's key, inflates the fixed views and loads the
 * per-boss and treasure-map cell lists. The DetailFragment callbacks then map each section number
 * onto those lists by its offset from Section.values().length and getMapIndex(). Clicks go to the
 * host activity through the listeners taken in onAttach, so onAttach must come before any
 * selection and rebuildSections before any section query.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.callbacks.NpcListener;
import com.valvirio.libra_eorzea.common.callbacks.TreasureBoxListener;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.common.views.RewardView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.screens.details.InstanceContentDetailFragmentModel.ListCell;

import java.util.ArrayList;

/**
 * Detail screen for one duty. Sections 0 to 4 are the fixed Section values; after them come one
 * section per boss (middle bosses first, the final boss last), the treasure map section and the
 * comment section, as NpcDetailFragment adds its type-specific sections.
 */
public class InstanceContentDetailFragment extends DetailFragment {

    /**
     * Ordinal order is the on-screen order of the fixed sections, and the enum's length is the
     * offset where boss sections start. Adding a value shifts every boss, map and comment index.
     */
    enum Section {
        BASIC_INFO,
        SUMMARY,
        INFORMATION,
        ENTRY_CONDITION,
        REWARD,
    }

    private InstanceContentDetailFragmentModel model;

    /**
     * Rebuilt by inflateViews on every rebuild; each one is the single row of its fixed section.
     */
    private View basicInfoView;
    private View summaryView;
    private View informationView;
    private View entryConditionView;
    /**
     * Stays null when the duty is none of guild order, colosseum, frontline or maneuvers;
     * getSectionSize then gives the REWARD section zero rows.
     */
    private View rewardView;

    // ボスごとのセル、宝の地図のセル
    private ArrayList<ArrayList<ListCell>> bossCells = new ArrayList<ArrayList<ListCell>>();
    /**
     * Rows of the treasure-map section. It is set only in rebuildSections, so it is null until
     * then.
     */
    private ArrayList<ListCell> treasureCells;

    /**
     * Taken from the host activity in onAttach and used only when a row is clicked.
     */
    private NpcListener npcListener;
    private EquipmentListener itemListener;
    private TreasureBoxListener treasureBoxListener;
    private NameCallback commentListener;

    public static InstanceContentDetailFragment newInstance(long key) {
        Log2.verbose("InstanceContentDetailFragment", "newInstance() key=" + key);

        // Passing the key in the arguments bundle, not a field, lets it survive the system
        // recreating the fragment; rebuildSections reads a key through getKeyId().
        InstanceContentDetailFragment f = new InstanceContentDetailFragment();
        Bundle args = new Bundle();
        args.putLong("key", key);
        f.setArguments(args);
        return f;
    }

    private TextView setText(View parent, int viewId, String text) {
        // viewId must name a TextView inside parent. Otherwise the cast fails, or findViewById
        // gives null and setText throws.
        TextView textView = (TextView) parent.findViewById(viewId);
        textView.setText(text);
        return textView;
    }

    // show が偽ならテキストを隠す
    private void setTextOrHide(View parent, int viewId, boolean show, String text) {
        TextView textView = (TextView) parent.findViewById(viewId);
        // When show is true, visibility is left as inflated. When false, text is ignored, so
        // callers may pass null.
        if (show) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void inflateViews(Context context) {
        basicInfoView = View.inflate(context, LayoutIds.instance_content_detail_basic_info, null);
        // model must already be assigned; rebuildSections sets it just before calling this method.
        setText(basicInfoView, ViewIds.txt_name, model.getTitle());
        setText(basicInfoView, ViewIds.txt_level, model.getRecommendedLevelText());

        summaryView = View.inflate(context, LayoutIds.instance_content_detail_summary, null);
        setText(summaryView, ViewIds.txt_summary, model.getDescription());

        informationView = View.inflate(context, LayoutIds.instance_content_detail_information, null);
        setText(informationView, ViewIds.txt_time_limit, model.getTimeLimitText());
        // For each optional line, the model's has or is check decides whether the line is shown.
        setTextOrHide(informationView, ViewIds.txt_area, model.hasDetailText(), model.getDetailText());
        setTextOrHide(informationView, ViewIds.txt_content_roulette, model.hasRouletteName(), model.getRouletteName());
        // getFinderLabel and getKoeruLabel are only meaningful when their checks hold.
        setTextOrHide(informationView, ViewIds.txt_alliance_finder, model.isFreeRoleType(),
                model.isFreeRoleType() ? model.getFinderLabel() : null);
        setTextOrHide(informationView, ViewIds.txt_exceeded_power, model.hasKoeruReward(),
                model.hasKoeruReward() ? model.getKoeruLabel() : null);
        // The duty's rules, each a line of its own when it applies.
        setTextOrHide(informationView, ViewIds.txt_using_item, model.isUsingItemEnabled(),
                Utility.getStringByKey("db_content_using_item"));
        setTextOrHide(informationView, ViewIds.txt_loot_mode, model.isLootModeEnabled(),
                Utility.getStringByKey("db_content_loot_mode"));
        setTextOrHide(informationView, ViewIds.txt_item_limit, model.isItemLimitEnabled(),
                Utility.getStringByKey("db_content_item_limit"));
        setTextOrHide(informationView, ViewIds.txt_rate_match, model.isRateMatch(),
                Utility.getStringByKey("db_content_rate_match"));
        setTextOrHide(informationView, ViewIds.txt_rate_change, model.isRateChange(),
                Utility.getStringByKey("db_content_rate_change"));

        entryConditionView = View.inflate(context, LayoutIds.instance_content_detail_entry_condition, null);
        setText(entryConditionView, ViewIds.txt_level, model.getLevelText());
        setTextOrHide(entryConditionView, ViewIds.txt_average_item_level, model.hasItemLevel(), model.getItemLevelText());
        setText(entryConditionView, ViewIds.txt_class, model.getClassLabel());
        // Solo-only duties show a fixed string instead of the party text.
        setText(entryConditionView, ViewIds.txt_member_limit,
                model.isSoloOnly() ? Utility.getStringByKey("db_content_player_C_not1_1") : model.getPartyText());
        setTextOrHide(entryConditionView, ViewIds.txt_member_extra_condition, model.hasExtraCondition(),
                Utility.getStringByKey("db_content_extra_condition"));

        // Reset so that a rebuild for a duty without a reward type does not keep the previous
        // duty's reward view.
        rewardView = null;
        // The checks run in this order and the first match wins, so a duty that passes more than
        // one gets the earlier layout.
        if (model.isGuildOrder()) {
            rewardView = View.inflate(context, LayoutIds.instance_content_detail_guild_order_reward, null);
            // Example: label text, base 120 and difference 30 give "label 120 (+30)"; %d needs
            // integral values from the getters.
            setText(rewardView, ViewIds.txt_label1, String.format("%s %d (+%d)", Utility.getStringByKey("db_quest_exp"),
                    model.getGuildOrderFirstBase(), model.getGuildOrderFirstDifference()));
            setText(rewardView, ViewIds.txt_label2, String.format("%s %d (+%d)", Utility.getStringByKey("db_quest_gil"),
                    model.getGuildOrderSecondBase(), model.getGuildOrderSecondDifference()));
        } else if (model.isColosseum()) {
            bindPvpReward(context, model.getColosseumFirstValue(), model.getColosseumSecondValue(),
                    model.getColosseumThirdValue(), model.getColosseumFourthValue());
        } else if (model.isFrontline()) {
            // Frontline values are indexed, 0 for the win row and 1 for the lose row, matching
            // bindPvpReward's parameter order.
            bindPvpReward(context, model.getFrontlineFirstValue(0), model.getFrontlineSecondValue(0),
                    model.getFrontlineFirstValue(1), model.getFrontlineSecondValue(1));
        } else if (model.isManeuvers()) {
            bindPvpReward(context, model.getManeuversFirstValue(), model.getManeuversSecondValue(),
                    model.getManeuversThirdValue(), model.getManeuversFourthValue());
        }
    }

    // 対人戦の報酬：勝利時と敗北時の二行
    private void bindPvpReward(Context context, long winFirst, long winSecond, long loseFirst, long loseSecond) {
        // Assigns rewardView, so this is the view the REWARD section returns. Example: win values
        // 10 and 20 give "label 10 / 20".
        rewardView = View.inflate(context, LayoutIds.instance_content_detail_colosseum_reward, null);
        setText(rewardView, ViewIds.txt_label1,
                String.format("%s %d / %d", Utility.getStringByKey("db_content_win"), winFirst, winSecond));
        setText(rewardView, ViewIds.txt_label2,
                String.format("%s %d / %d", Utility.getStringByKey("db_content_lose"), loseFirst, loseSecond));
    }

    private void bindTomestone(View parent, int viewId, long count, String iconPath, String name) {
        RewardView view = (RewardView) parent.findViewById(viewId);
        // A count of zero or below hides the slot, so only tomestones with a positive count
        // appear.
        if (0 < count) {
            view.setIconImageFullPath(iconPath);
            view.setLabel(name);
            view.setValue(String.valueOf(count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh view on every call, and lastBoss matters only for DefeatRewardHeader. Cell
     * types not listed yield null.
     */
    private View createCellView(ListCell cell, boolean lastBoss) {
        FragmentActivity context = getActivity();
        switch (cell.type) {
            case BNpc: {
                View view = View.inflate(context, LayoutIds.instance_content_detail_boss_row, null);
                setText(view, ViewIds.txt_boss_name, cell.text);
                // Highlighted rows are the boss itself; the others are its companions.
                view.findViewById(ViewIds.boss_icon).setVisibility(cell.highlighted ? View.VISIBLE : View.INVISIBLE);
                return view;
            }
            case DefeatRewardHeader: {
                View view = View.inflate(context, LayoutIds.instance_content_detail_defeat_reward_header_container, null);
                // The final boss's header is gold, a middle boss's silver.
                ((ViewGroup) view).addView(View.inflate(context, lastBoss
                        ? LayoutIds.instance_content_detail_defeat_reward_header_gold
                        : LayoutIds.instance_content_detail_defeat_reward_header_silver, null));
                setText(view, ViewIds.txt_title, Utility.getStringByKey("db_subjugation_reward_01"));
                return view;
            }
            case AllaganTomeStone: {
                View view = View.inflate(context, LayoutIds.instance_content_detail_defeat_reward, null);
                // Slots A, B and C take their counts from the cell, and their icon and name from
                // the model's tomestone 00, 01 and 02 in that order.
                bindTomestone(view, ViewIds.reward_allagan_tomestone_a, cell.tomestoneA, model.getTomestone00IconPath(), model.getTomestone00Text());
                bindTomestone(view, ViewIds.reward_allagan_tomestone_b, cell.tomestoneB, model.getTomestone01IconPath(), model.getTomestone01Text());
                bindTomestone(view, ViewIds.reward_allagan_tomestone_c, cell.tomestoneC, model.getTomestone02IconPath(), model.getTomestone02Text());
                return view;
            }
            case RewardItem: {
                ItemRowView view = new ItemRowView(context);
                // An entry without an item id has no item; it stands for its quest.
                if (null != cell.rewardItem.item) {
                    view.setItemName(cell.rewardItem.item.UIName);
                    view.loadIcon(context, cell.rewardItem.item.Icon);
                } else {
                    view.setItemName(cell.rewardItem.questName);
                    view.hideAccessory();
                }
                return view;
            }
            case RewardItemComment: {
                View view = View.inflate(context, LayoutIds.instance_content_detail_defeat_reward_item_comment, null);
                // Each note line shows only when its field is set: a quest name, a non-zero
                // rate-condition flag or a non-zero weekly-restriction flag.
                setTextOrHide(view, ViewIds.txt_quest_comment, null != cell.rewardItem.questName, cell.rewardItem.questName);
                setTextOrHide(view, ViewIds.txt_rate_comment, 0 != cell.rewardItem.has_rate_condition,
                        Utility.getStringByKey("db_content_rate_condition"));
                setTextOrHide(view, ViewIds.txt_week_comment, 0 != cell.rewardItem.is_week_restriction_one,
                        Utility.getStringByKey("db_content_treasure_week"));
                return view;
            }
            case TreasureBox: {
                ItemRowView view = new ItemRowView(context);
                view.setItemName(cell.text);
                // Treasure boxes draw cell.iconId as the icon background and drop the icon cover,
                // unlike reward item rows.
                view.setIconBackground(context, cell.iconId);
                view.hideIconCover();
                return view;
            }
            case Comment: {
                View view = View.inflate(context, LayoutIds.instance_content_detail_defeat_reward_comment, null);
                setText(view, ViewIds.txt_comment, cell.text);
                return view;
            }
            default:
                return null;
        }
    }

    /**
     * Boss i's treasure boxes are reward type DefeatReward(i+1), which TreasureBoxDetailFragmentModel
     * turns back into that boss; the map's boxes are ExtraReward.
     */
    private void onCellClick(ListCell cell, int bossIndex) {
        // bossIndex is -1 for the treasure map. Other cell types, and reward entries with no item,
        // do nothing on click.
        switch (cell.type) {
            case BNpc:
                npcListener.onNpcSelected(cell.npcId, NpcType.BattleNpc);
                break;
            case RewardItem:
                if (null != cell.rewardItem.item) {
                    itemListener.onItemSelected(cell.rewardItem.item.Key);
                }
                break;
            case TreasureBox:
                treasureBoxListener.onTreasureBoxSelected(cell.index, getKeyId(),
                        bossIndex < 0 ? TreasureBoxRewardType.ExtraReward : TreasureBoxRewardType.values()[bossIndex]);
                break;
            default:
                break;
        }
    }

    private int getMapIndex() {
        // Example: with 5 fixed sections and 3 bosses, the map is section 8 and the comment
        // section is 9.
        return Section.values().length + bossCells.size();
    }

    // ----- overrides ------

    /**
     * The model is built first; the boss and map cells are loaded before getSectionSize reads
     * them.
     */
    @Override
    protected void rebuildSections() {
        FragmentActivity context = getActivity();
        // The model is recreated on every rebuild, so everything read later reflects the current
        // key and database.
        model = new InstanceContentDetailFragmentModel(context, getDatabase(), getKeyId());
        inflateViews(context);

        // Cleared first so that a repeated rebuild does not append a second copy of the boss
        // lists.
        bossCells.clear();
        for (int i = 0; i < model.getBossCount(); i++) {
            // A boss's position i in bossCells is also its section offset and the bossIndex passed
            // on clicks.
            bossCells.add(model.getBossRewards(i));
        }
        treasureCells = model.getTreasureList();
    }

    @Override
    protected String getTitle() {
        return model.getTypeName();
    }

    /**
     * Example: 2 bosses put the map at index 5 + 2 = 7, so there are 9 sections, numbered 0 to 8.
     */
    @Override
    protected int getSectionCount() {
        // fixed sections, one per boss, the treasure map and the comment
        return getMapIndex() + 2;
    }

    @Override
    protected int getSectionSize(int section) {
        // Every fixed section has one row, except REWARD, which has none when no reward view was
        // built.
        if (section < Section.values().length) {
            return (Section.REWARD == Section.values()[section] && null == rewardView) ? 0 : 1;
        } else if (section < getMapIndex()) {
            // A boss section has as many rows as that boss's cell list.
            return bossCells.get(section - Section.values().length).size();
        } else if (section == getMapIndex()) {
            return treasureCells.size();
        }
        // Only the comment section reaches this point, and it has a single row.
        return 1;
    }

    @Override
    protected String getSectionTitle(int section) {
        if (section < Section.values().length) {
            // BASIC_INFO and SUMMARY fall to the default and have no header.
            switch (Section.values()[section]) {
                case INFORMATION:
                    return Utility.getStringByKey("db_common_data");
                case ENTRY_CONDITION:
                    return Utility.getStringByKey("db_content_entry_condition");
                case REWARD:
                    return Utility.getStringByKey("db_content_reward");
                default:
                    return null;
            }
        } else if (section < getMapIndex()) {
            // The title follows isLastBoss for this boss, the same test that chooses the gold or
            // silver header in createCellView.
            return Utility.getStringByKey(model.isLastBoss(section - Section.values().length)
                    ? "db_content_lastboss" : "db_content_midboss");
        } else if (section == getMapIndex()) {
            return Utility.getStringByKey("db_other_compensation");
        }
        return Utility.getStringByKey("msg_common_Other");
    }

    @Override
    protected View getItemView(int section, int index) {
        if (section < Section.values().length) {
            switch (Section.values()[section]) {
                case BASIC_INFO:
                    return basicInfoView;
                case SUMMARY:
                    return summaryView;
                case INFORMATION:
                    return informationView;
                case ENTRY_CONDITION:
                    return entryConditionView;
                default:
                    // REWARD falls to the default branch and returns rewardView.
                    return rewardView;
            }
        } else if (section < getMapIndex()) {
            int bossIndex = section - Section.values().length;
            return createCellView(bossCells.get(bossIndex).get(index), model.isLastBoss(bossIndex));
        } else if (section == getMapIndex()) {
            // Map rows are never treated as the final boss, so any reward header among them would
            // be silver.
            return createCellView(treasureCells.get(index), false);
        }
        // The comment section's single row, built anew on each call.
        SectionResultRow view = new SectionResultRow(getActivity());
        view.setTitle(Utility.getStringByKey("db_content_comment"));
        return view;
    }

    @Override
    protected void onItemSelected(int section, int index) {
        if (section < Section.values().length) {
            // Rows in the fixed sections do nothing when clicked.
            return;
        } else if (section < getMapIndex()) {
            int bossIndex = section - Section.values().length;
            onCellClick(bossCells.get(bossIndex).get(index), bossIndex);
        } else if (section == getMapIndex()) {
            // -1 marks the map, which makes its treasure boxes ExtraReward.
            onCellClick(treasureCells.get(index), -1);
        } else {
            // The comment row passes the model's path to the NameCallback.
            commentListener.onCommentSelected(model.getPath());
        }
    }

    @Override
    protected View createListHeader() {
        return null;
    }

    /**
     * The host activity must implement all four interfaces, or a cast throws ClassCastException
     * while attaching.
     */
    @Override
    public void onAttach(Activity activity) {
        // super runs first so that the base class finishes attaching before the casts.
        super.onAttach(activity);
        npcListener = (NpcListener) activity;
        itemListener = (EquipmentListener) activity;
        treasureBoxListener = (TreasureBoxListener) activity;
        commentListener = (NameCallback) activity;
    }
}
