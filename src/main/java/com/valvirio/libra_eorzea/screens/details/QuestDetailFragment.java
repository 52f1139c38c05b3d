/*
 * Builds the quest detail screen as six list sections, which the DetailFragment base reads through
 * the section count, size, title, item view and selection overrides. rebuildSections creates a
 * QuestDetailModel for the key, inflates the fixed views for basic info, rewards and order
 * conditions once, and then loadRows copies the model's lists and flattens them into header and
 * entry rows. getItemView and onItemSelected then map each list position to one of those fixed
 * views or rows. Taps on rows become ids that go to the listeners cast from the host activity in
 * onAttach. Each Row holds an index into a list field, so the lists and the rows must be refreshed
 * together.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.LongCallback;
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.callbacks.NpcListener;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.common.views.RewardView;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCrystal;
import com.valvirio.libra_eorzea.models.db.quest.json.QuestDataCurrency;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one quest. The section index is an index into Section.values(). REWARD and
 * RELATION are lists of rows built in rebuildSections, each row a header or an entry, as
 * RecipeDetailFragment lays out its materials.
 */
public class QuestDetailFragment extends DetailFragment {
    /**
     * The constant order is the on-screen order, because getSectionCount returns values().length
     * and every switch maps a position through values(). A new constant with no case of its own
     * falls to the defaults: size 1, a null title and a null view.
     */
    enum Section {
        BASIC_INFO,
        REWARD,
        CLIENT,
        ORDER_CONDITION,
        RELATION,
        COMMENT,
    }

    // 行種別
    private enum RowType {
        /**
         * A Header row carries a layout id and a string key. Every other type carries an index
         * into its matching list field.
         */
        Header,
        RewardItem,
        OptionalItem,
        Crystal,
        PrevQuest,
        PostQuest,
        Npc,
        Achievement,
    }

    /**
     * Set only in rebuildSections. getTitle, getSectionSize and the row builders dereference it,
     * so they depend on a rebuild having run first.
     */
    private QuestDetailModel model;

    /**
     * Each of these is inflated once per rebuild and returned as it is by getItemView. Rows built
     * from the lists are created anew on each call instead.
     */
    private View basicInfoView;
    private View rewardView;
    private View orderConditionView;

    /**
     * Filled in loadRows from the model. A Row's index points into one of these lists, so
     * replacing a list without rebuilding the rows would make the indexes refer to the wrong
     * entries.
     */
    private ArrayList<QuestDetailModel.RewardItem> rewardItems;
    private ArrayList<QuestDetailModel.OptionalItem> optionalItems;
    private ArrayList<QuestDataCrystal> crystals;
    private ArrayList<QuestDetailModel.QuestTarget> prevQuests;
    private ArrayList<QuestDetailModel.QuestTarget> postQuests;
    private ArrayList<QuestDetailModel.QuestTarget> npcs;
    private ArrayList<QuestDetailModel.QuestTarget> achievements;

    // REWARD と RELATION の行
    private ArrayList<Row> rewardRows = new ArrayList<Row>();
    /**
     * RELATION positions map directly onto this list. rewardRows is offset by one, because
     * position 0 of REWARD is the fixed reward view.
     */
    private ArrayList<Row> relationRows = new ArrayList<Row>();

    /**
     * All five fields point to the same host activity and are cast in onAttach. They stay null
     * until then.
     */
    private EquipmentListener itemListener;
    private LongRemoveListener questListener;
    private NpcListener npcListener;
    private LongCallback achievementListener;
    private NameCallback commentListener;

    /**
     * The key is stored in the arguments bundle under "key", which Android keeps when it
     * re-creates the fragment.
     */
    public static QuestDetailFragment newInstance(long key) {
        Log2.verbose("QuestDetailFragment", "newInstance() key=" + key);

        QuestDetailFragment f = new QuestDetailFragment();
        Bundle args = new Bundle();
        args.putLong("key", key);
        f.setArguments(args);
        return f;
    }

    /**
     * Returns the TextView so that callers can chain setVisibility on it. If the id is missing
     * from the layout, findViewById returns null and setText throws a NullPointerException.
     */
    private TextView setText(View parent, int viewId, String text) {
        TextView textView = (TextView) parent.findViewById(viewId);
        textView.setText(text);
        return textView;
    }

    // 基本情報
    private void inflateBasicInfo(Context context) {
        // Inflated with no parent. The finished view is handed to the list later by getItemView.
        basicInfoView = View.inflate(context, LayoutIds.quest_detail_basic_info, null);
        setText(basicInfoView, ViewIds.txt_name, model.getName());
        setText(basicInfoView, ViewIds.txt_area, model.getPlaceName());
        setText(basicInfoView, ViewIds.txt_level, model.getSummary());
        // The repeatable label is visible only when isOneTime returns false.
        setText(basicInfoView, ViewIds.txt_replay, Utility.getStringByKey("db_quest_repeatable"))
                .setVisibility(model.isOneTime() ? View.GONE : View.VISIBLE);
    }

    private void bindReward(View parent, int rewardId, int iconId, String label, String value) {
        RewardView view = (RewardView) parent.findViewById(rewardId);
        view.setIconResource(iconId);
        view.setLabel(label);
        view.setValue(value);
    }

    // 経験値・ギル・軍票・友好度・トームストーン・通貨
    private void inflateReward(Context context) {
        // A fresh inflate on each rebuild means views added to the currency layout below do not
        // pile up across rebuilds.
        rewardView = View.inflate(context, LayoutIds.quest_detail_reward, null);
        // Web types 4 and 9 give their exp as text (QuestDao keeps it as it is); the others as a
        // number, shown with the bonus added.
        boolean expAsText = LsDefine.getLong("QUEST_WEBTYPE_4") == model.getWebType()
                || LsDefine.getLong("QUEST_WEBTYPE_9") == model.getWebType();
        bindReward(rewardView, ViewIds.reward_exp, DrawableIds.quest_icon_exp, Utility.getStringByKey("db_quest_exp"),
                expAsText ? model.getExpString() : String.valueOf(model.getTotalExp()));
        bindReward(rewardView, ViewIds.reward_gil, DrawableIds.quest_icon_gil,
                Utility.getStringByKey("db_quest_gil"), String.valueOf(model.getGil()));

        // Each optional reward follows the same pattern: when present, its RewardView is filled;
        // otherwise its enclosing layout is hidden so that no empty row is left.
        if (model.hasCurrencyReward()) {
            bindReward(rewardView, ViewIds.reward_company_point, DrawableIds.quest_icon_gcseals_common,
                    Utility.getStringByKey("db_quest_companypoint"), String.valueOf(model.getCurrencyReward()));
        } else {
            rewardView.findViewById(ViewIds.layout_company_point).setVisibility(View.GONE);
        }

        if (model.hasBeastReward()) {
            // The icon is resolved from a drawable name supplied by the model, not from a fixed
            // resource id.
            bindReward(rewardView, ViewIds.reward_beast_reputation,
                    Utility.getDrawableId(context, model.getBeastIconName()),
                    model.getBeastName(), String.valueOf(model.getBeastAmount()));
        } else {
            rewardView.findViewById(ViewIds.layout_beast_reputation).setVisibility(View.GONE);
        }

        if (model.hasAllaganTomestone()) {
            RewardView tomestoneView = (RewardView) rewardView.findViewById(ViewIds.reward_allagan_tomestone);
            // The tomestone icon is loaded from a full image path rather than from a resource id.
            tomestoneView.setIconImageFullPath(model.getTomestoneImage());
            tomestoneView.setLabel(model.getTomestoneName());
            tomestoneView.setValue(String.valueOf(model.getAllaganTomestoneNum()));
            // The level condition shows only for tomestone rewards bound to a level.
            setText(rewardView, ViewIds.txt_allagan_condition, model.getTomestoneLevelText())
                    .setVisibility(model.isTomestoneReward() ? View.VISIBLE : View.GONE);
        } else {
            rewardView.findViewById(ViewIds.layout_allagan_tomestone).setVisibility(View.GONE);
        }

        // One RewardView is created and appended per currency, in the order getCurrencies returns
        // them.
        ViewGroup currencyLayout = (ViewGroup) rewardView.findViewById(ViewIds.layout_currency);
        if (model.hasCurrencyRewards()) {
            for (QuestDataCurrency currency : model.getCurrencies()) {
                RewardView currencyView = new RewardView(context);
                currencyView.setIconResource(Utility.getDrawableId(context,
                        model.getCurrencyIconName(String.valueOf(currency.Key))));
                currencyView.setLabel(currency.Name);
                currencyView.setValue(String.valueOf(currency.Num));
                currencyLayout.addView(currencyView);
            }
        } else {
            currencyLayout.setVisibility(View.GONE);
        }
    }

    // 受注条件
    private void inflateOrderCondition(Context context) {
        // Titles come from localized string keys, and contents come from the model's requirement
        // texts.
        orderConditionView = View.inflate(context, LayoutIds.quest_detail_order_condition, null);
        setText(orderConditionView, ViewIds.txt_first_class_title, Utility.getStringByKey("db_quest_order_first_class"));
        setText(orderConditionView, ViewIds.txt_first_class_contents, model.getFirstClassRequirementText());
        setText(orderConditionView, ViewIds.txt_class_job_title, Utility.getStringByKey("db_common_classjob"));
        setText(orderConditionView, ViewIds.txt_class_job_contents, model.getClassJobRequirementText());
        setText(orderConditionView, ViewIds.txt_grand_company_title, Utility.getStringByKey("db_quest_order_grand_company"));
        setText(orderConditionView, ViewIds.txt_grand_company_contents, model.getGrandCompanyRequirementText());

        // The duty condition lines show only when the quest requires duties.
        if (model.hasInstanceContentsRequirement()) {
            setText(orderConditionView, ViewIds.txt_clear_content_title, Utility.getStringByKey("db_quest_order_clear_content"));
            setText(orderConditionView, ViewIds.txt_clear_content_contents, model.getInstanceContentsText());
            setText(orderConditionView, ViewIds.txt_clear_content_contents_text, model.getInstanceContentsConditionText())
                    .setVisibility(model.hasMultipleInstanceContents() ? View.VISIBLE : View.GONE);
        } else {
            // All three duty lines, the title included, are hidden so that no empty heading
            // remains.
            orderConditionView.findViewById(ViewIds.txt_clear_content_title).setVisibility(View.GONE);
            orderConditionView.findViewById(ViewIds.txt_clear_content_contents).setVisibility(View.GONE);
            orderConditionView.findViewById(ViewIds.txt_clear_content_contents_text).setVisibility(View.GONE);
        }
    }

    // ヘッダー行とリスト行を追加。リストが空なら何も追加しない
    private void addRows(ArrayList<Row> rows, int headerLayoutId, String headerKey, RowType type, List<?> list) {
        // An empty list adds neither a header nor entries. If all three reward lists are empty,
        // REWARD holds only the fixed view. If all four relation lists are empty, RELATION has
        // size 0.
        if (list.isEmpty()) {
            return;
        }
        // Example: two reward items, no optional items and one crystal give [Header, RewardItem 0,
        // RewardItem 1, Header, Crystal 0]. getSectionSize then returns 1 + 5 = 6 for REWARD.
        rows.add(new Row(RowType.Header, headerLayoutId, headerKey));
        for (int i = 0; i < list.size(); i++) {
            rows.add(new Row(type, i));
        }
    }

    /**
     * The list fields are assigned before the rows are built, so each Row index refers to the
     * lists just read. The order of the addRows calls sets the order of the groups within each
     * section.
     */
    private void loadRows() {
        rewardItems = model.getRewardItems();
        optionalItems = model.getOptionalItems();
        crystals = model.getCrystals();
        prevQuests = model.getPrevQuests();
        postQuests = model.getPostQuests();
        npcs = model.getNpcTargets();
        achievements = model.getAchievements();

        // Clearing is required because rebuildSections can run again on the same fragment. Without
        // it, rows would be appended a second time.
        rewardRows.clear();
        addRows(rewardRows, LayoutIds.quest_detail_clear_reward, "db_quest_clearreward", RowType.RewardItem, rewardItems);
        addRows(rewardRows, LayoutIds.quest_detail_select_reward, "db_quest_selectreward", RowType.OptionalItem, optionalItems);
        addRows(rewardRows, LayoutIds.common_detail_simple_header, "mycharacter_Crystals", RowType.Crystal, crystals);

        relationRows.clear();
        addRows(relationRows, LayoutIds.quest_detail_prev_quests, "db_quest_prevquest", RowType.PrevQuest, prevQuests);
        addRows(relationRows, LayoutIds.quest_detail_post_quests, "db_quest_postquest", RowType.PostQuest, postQuests);
        addRows(relationRows, LayoutIds.quest_detail_related_npcs, "db_quest_relatenpc", RowType.Npc, npcs);
        addRows(relationRows, LayoutIds.quest_detail_others, "db_quest_achievement", RowType.Achievement, achievements);
    }

    /**
     * Shared by reward, optional and crystal rows. A null iconKey, category or stain skips that
     * part of the row.
     */
    private View createItemRow(String name, String iconPath, String iconKey, String category, List<Integer> stain) {
        ItemRowView view = new ItemRowView(getActivity());
        view.setItemName(name);
        // Items load their icon by path; action, emote and other rewards use a bundled icon.
        if (iconKey == null || iconKey.isEmpty()) {
            view.loadIcon(getActivity(), iconPath);
        } else {
            view.setIconBackground(getActivity(), Utility.getDrawableId(getActivity(), iconKey));
            view.hideIconCover();
            view.hideAccessory();
        }
        if (category != null && !category.isEmpty()) {
            view.setSummary(category);
        }
        // The stain is applied only when it has exactly three values, which are passed in turn as
        // red, green and blue to Color.rgb. Any other size leaves the row without a stain colour.
        if (stain != null && stain.size() == 3) {
            view.setStainWithColor(Color.rgb(stain.get(0), stain.get(1), stain.get(2)));
        }
        return view;
    }

    private View createTargetRow(QuestDetailModel.QuestTarget target) {
        SectionResultRow view = new SectionResultRow(getActivity());
        // A target of a web-type quest carries no name; the web type's text stands for it.
        view.setTitle(target.unavailable ? model.getWebTypeName() : target.name);
        // The location summary is set whenever it is non-null, so an empty string still replaces
        // the summary.
        if (target.location != null) {
            view.setSummary(target.location);
        }
        return view;
    }

    /**
     * Builds a new view on every call, with no reuse. An unknown row type returns null.
     */
    private View createRowView(Row row) {
        switch (row.type) {
            case Header: {
                View view = View.inflate(getActivity(), row.layoutId, null);
                setText(view, ViewIds.txt_title, Utility.getStringByKey(row.headerKey));
                // Work and tribe daily rewards are alternatives with no label per item.
                if (LayoutIds.quest_detail_clear_reward == row.layoutId
                        && (model.isWorkRewardType() || model.isBeastDailyRewardType())) {
                    setText(view, ViewIds.txt_comment, Utility.getStringByKey("db_quest_clearreward_one"))
                            .setVisibility(View.VISIBLE);
                }
                return view;
            }
            case RewardItem: {
                // row.index is the item's position in rewardItems, as assigned by addRows.
                QuestDetailModel.RewardItem item = rewardItems.get(row.index);
                return createItemRow(item.name, item.iconPath, item.iconKey, item.category, item.stain);
            }
            case OptionalItem: {
                QuestDetailModel.OptionalItem item = optionalItems.get(row.index);
                return createItemRow(item.name, item.iconPath, null, null, item.stain);
            }
            case Crystal: {
                QuestDataCrystal crystal = crystals.get(row.index);
                // The count is appended in parentheses with no space. For example, a UIName of
                // "Shard" and a num of 3 give "Shard(3)".
                return createItemRow(String.format("%s(%d)", crystal.Item.UIName, crystal.num), crystal.Item.Icon, null, null, null);
            }
            case PrevQuest:
                return createTargetRow(prevQuests.get(row.index));
            case PostQuest:
                return createTargetRow(postQuests.get(row.index));
            case Npc:
                return createTargetRow(npcs.get(row.index));
            case Achievement:
                return createTargetRow(achievements.get(row.index));
            default:
                return null;
        }
    }

    /**
     * Turns a tapped row into a listener call. Header rows fall through to the default case and do
     * nothing.
     */
    private void onRowClick(Row row) {
        switch (row.type) {
            case RewardItem:
                // Rewards that are not items carry item id 0 and open nothing.
                if (0 != rewardItems.get(row.index).itemId) {
                    itemListener.onItemSelected(rewardItems.get(row.index).itemId);
                }
                break;
            case OptionalItem:
                // Optional items are passed to the listener without the zero-id check that reward
                // items get.
                itemListener.onItemSelected(optionalItems.get(row.index).itemId);
                break;
            case Crystal:
                // A crystal row opens the item by the crystal's Key.
                itemListener.onItemSelected(crystals.get(row.index).Key);
                break;
            case PrevQuest:
                questListener.onQuestSelected(prevQuests.get(row.index).targetId);
                break;
            case PostQuest:
                questListener.onQuestSelected(postQuests.get(row.index).targetId);
                break;
            case Npc:
                // Unavailable targets, which are shown under the web type's name, open nothing.
                if (!npcs.get(row.index).unavailable) {
                    npcListener.onNpcSelected(npcs.get(row.index).targetId, NpcType.Npc);
                }
                break;
            case Achievement:
                achievementListener.onAchievementSelected(achievements.get(row.index).targetId);
                break;
            default:
                break;
        }
    }

    // ----- overrides ------

    /**
     * The model is built first, and the rows are loaded before getSectionSize reads them.
     */
    @Override
    protected void rebuildSections() {
        FragmentActivity context = getActivity();
        // A new model is built on every rebuild, from the activity, the database and the key from
        // getKeyId.
        model = new QuestDetailModel(context, getDatabase(), getKeyId());
        inflateBasicInfo(context);
        inflateReward(context);
        inflateOrderCondition(context);
        loadRows();
    }

    @Override
    protected String getTitle() {
        // The title is the model's category or genre name, so it is only ready after
        // rebuildSections.
        return model.getCategoryOrGenreName();
    }

    @Override
    protected int getSectionCount() {
        return Section.values().length;
    }

    @Override
    protected int getSectionSize(int sectionIndex) {
        switch (Section.values()[sectionIndex]) {
            case REWARD:
                // The extra 1 is the fixed reward view at position 0, so REWARD always has at
                // least one row.
                return 1 + rewardRows.size();
            case CLIENT:
                // CLIENT is empty when there is no target NPC. The CLIENT branches of getItemView
                // and onItemSelected use getTargetNpc without a null check.
                return model.hasTargetNpc() ? 1 : 0;
            case RELATION:
                return relationRows.size();
            default:
                // BASIC_INFO, ORDER_CONDITION and COMMENT each have exactly one row.
                return 1;
        }
    }

    @Override
    protected String getSectionTitle(int sectionIndex) {
        // BASIC_INFO has no case here and gets a null title from the default.
        switch (Section.values()[sectionIndex]) {
            case REWARD:
                return Utility.getStringByKey("db_quest_reward");
            case CLIENT:
                return Utility.getStringByKey("db_quest_client");
            case ORDER_CONDITION:
                return Utility.getStringByKey("db_quest_ordercondition");
            case RELATION:
                return Utility.getStringByKey("db_item_linktxt");
            case COMMENT:
                return Utility.getStringByKey("msg_common_Other");
            default:
                return null;
        }
    }

    @Override
    protected View getItemView(int sectionIndex, int index) {
        switch (Section.values()[sectionIndex]) {
            case BASIC_INFO:
                return basicInfoView;
            case REWARD:
                // The first row holds exp, gil and the other fixed rewards.
                return 0 == index ? rewardView : createRowView(rewardRows.get(index - 1));
            case CLIENT: {
                QuestDetailModel.QuestTarget target = model.getTargetNpc();
                // The client view is inflated anew on each call rather than kept in a field.
                View view = View.inflate(getActivity(), LayoutIds.quest_detail_client_name, null);
                setText(view, ViewIds.txt_name, target.name);
                setText(view, ViewIds.txt_area, target.location);
                return view;
            }
            case ORDER_CONDITION:
                return orderConditionView;
            case RELATION:
                // RELATION positions index relationRows directly, with no offset.
                return createRowView(relationRows.get(index));
            case COMMENT: {
                SectionResultRow view = new SectionResultRow(getActivity());
                view.setTitle(Utility.getStringByKey("db_quest_comment"));
                return view;
            }
            default:
                return null;
        }
    }

    @Override
    protected void onItemSelected(int sectionIndex, int index) {
        switch (Section.values()[sectionIndex]) {
            case REWARD:
                // Position 0 is the fixed reward view and has no action. Other positions shift
                // down by one, so position 3 reads rewardRows.get(2).
                if (0 < index) {
                    onRowClick(rewardRows.get(index - 1));
                }
                break;
            case CLIENT:
                // A tap on the client always opens the NPC as NpcType.Npc.
                npcListener.onNpcSelected(model.getTargetNpc().targetId, NpcType.Npc);
                break;
            case RELATION:
                onRowClick(relationRows.get(index));
                break;
            case COMMENT:
                // The comment row passes the model's path to the comment listener.
                commentListener.onCommentSelected(model.getPath());
                break;
            default:
                break;
        }
    }

    @Override
    protected View createListHeader() {
        return null;
    }

    /**
     * The host activity must implement all five interfaces, or a cast throws ClassCastException
     * while attaching.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        itemListener = (EquipmentListener) activity;
        questListener = (LongRemoveListener) activity;
        npcListener = (NpcListener) activity;
        achievementListener = (LongCallback) activity;
        commentListener = (NameCallback) activity;
    }

    // 行の構造体
    private class Row {
        /**
         * Entry rows use type and index, while header rows use type, layoutId and headerKey.
         */
        RowType type;
        int index;
        int layoutId;
        String headerKey;

        /**
         * This constructor leaves layoutId at 0 and headerKey null. The header constructor below
         * leaves index at 0.
         */
        Row(RowType _type, int _index) {
            type = _type;
            index = _index;
        }

        Row(RowType _type, int _layoutId, String _headerKey) {
            type = _type;
            layoutId = _layoutId;
            headerKey = _headerKey;
        }
    }
}
