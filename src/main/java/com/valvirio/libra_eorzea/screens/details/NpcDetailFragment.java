/*
 * Shows one NPC's details as a sectioned list, supplying rows to the DetailFragment base through
 * getSectionCount, getSectionSize, getSectionTitle and getItemView. rebuildSections reads the NPC
 * type from the fragment arguments and loads an NpcDetails for the key. It copies the lists that
 * type uses into fields and prebuilds the basic-info and area views and the MoreButtons. The four
 * Section values take list sections 0 to 3. After them come one "other" section for Npc; one
 * section per shop plus "other" for ShopNpc; and drop items, instance contents and "other" for
 * BattleNpc. MoreButton clicks raise a per-section count and call refresh, and row taps go to the
 * host activity, which must implement four listener interfaces.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.callbacks.EquipmentListener;
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.callbacks.LongSelectListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ItemRowView;
import com.valvirio.libra_eorzea.common.views.MoreButton;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataItem;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataShop;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Acts as its own MoreButton listener: every button it creates gets setListener(this), and the
 * button's id tells onMoreClick which section to expand.
 */
public class NpcDetailFragment extends DetailFragment implements
        MoreButton.OnMoreClickListener
{

    /**
     * Each value's ordinal is its list section index, 0 to 3, and values().length (4) is the first
     * index of the type-specific sections, which is why every section method branches on section <
     * 4. Adding a value shifts every later section and every shop button id.
     */
    static enum Section {
        BASIC_INFO,
        Area,
        ClientQuest,
        RelateQuest,
    }

    /**
     * Each of the four listeners is the host activity itself, cast in onAttach; they stay null
     * until then.
     */
    private LongRemoveListener questListener;
    private EquipmentListener itemListener;
    private LongSelectListener instanceContentListener;
    private NameCallback commentListener;

    /**
     * Built once per rebuildSections and returned as the single row of the BASIC_INFO and Area
     * sections.
     */
    private View basicInfoView;
    private View areaView;

    // models
    private NpcType npcType;
    /**
     * Filled in rebuildSections; the list fields below are taken from it by loadNpcData, and only
     * the lists matching npcType are set, the rest staying null.
     */
    private NpcDetails npcData;
    private ArrayList<NpcDetails.QuestEntry> clientQuests;
    private ArrayList<NpcDetails.QuestEntry> relateQuests;
    private List<ENPCResidentDataShop> shops;
    private ArrayList<Item> dropItems;
    private ArrayList<NpcDetails.InstanceContentEntry> instanceContents;


    /**
     * MoreButtons for the two quest sections, keyed by section; getItemView shows the button in
     * the row where isSectionEnd holds.
     */
    private EnumMap<Section, MoreButton> sectionViews =
            new EnumMap<Section, MoreButton>(Section.class);

    /**
     * Expansion count per quest section, starting at 1 and raised by one per click; getSectionSize
     * and isSectionEnd read it.
     */
    private EnumMap<Section, Integer> sectionCounts =
            new EnumMap<Section, Integer>(Section.class);

    /**
     * Shop counterparts of the two maps above, keyed by the shop's position in shops rather than
     * by section index; shop i lives in section 4 + i.
     */
    private SparseArray<MoreButton> shopItemViews =
            new SparseArray<MoreButton>();
    private SparseIntArray shopItemCounts =
            new SparseIntArray();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each cast throws ClassCastException if the host activity lacks that interface, so any
        // activity showing this fragment must implement all four.
        questListener = (LongRemoveListener) activity;
        itemListener = (EquipmentListener) activity;
        instanceContentListener = (LongSelectListener) activity;
        commentListener = (NameCallback) activity;
    }

    private void addBasicInfo(Context context) {
        // Inflated with no parent; getItemView hands this same view to the list.
        basicInfoView = View.inflate(context, AppResources.LayoutIds.npc_detail_basic_info, null);

        TextView txtName = (TextView)
                basicInfoView.findViewById(AppResources.ViewIds.txt_name);
        txtName.setText(npcData.getName());
    }

    private void addAreaViews(Context context) {
        // Npc and ShopNpc list places with coordinates, BattleNpc lists areas with a not-popping
        // note; each row is appended to the inflated root, which therefore must be a ViewGroup.
        switch (npcType) {
            case Npc:
            case ShopNpc:
                areaView = View.inflate(context, AppResources.LayoutIds.npc_detail_area_enpc, null);
                for (int index = 0; index < npcData.getPlaceCount(); index++) {
                    View itemView = View.inflate(context, AppResources.LayoutIds.npc_detail_area_enpc_row, null);

                    // The first row hides its top margin so the list starts flush with the
                    // section; later rows keep it as spacing.
                    if (index == 0) {
                        View top = itemView.findViewById(AppResources.ViewIds.margin_top);
                        top.setVisibility(View.GONE);
                    }

                    TextView txtName = (TextView) itemView.findViewById(AppResources.ViewIds.txt_name);
                    txtName.setText(npcData.getPlaceName(index));

                    TextView txtCoordinate = (TextView) itemView.findViewById(AppResources.ViewIds.txt_coordinate);
                    txtCoordinate.setText(npcData.getCoordinatesText(index));

                    ((ViewGroup) areaView).addView(itemView);
                }

                // One condition row is added only for a shop NPC with at least one of four flags.
                // Its beast and progress labels are exclusive: a beast tribe shop shows the beast
                // text and hides progress, else an invisible NPC shows progress and hides beast,
                // else both are hidden. Quest and condition labels each follow their own flag, so
                // a quest-only shop shows just the quest text.
                if (NpcType.ShopNpc == npcType) {
                    if (npcData.hasBeastTribeShop()
                            || npcData.hasConditionShop()
                            || npcData.isInvisible()
                            || npcData.hasQuestShop()) {
                        View itemView = View.inflate(context,
                                AppResources.LayoutIds.npc_detail_area_shop_condition_row, null);

                        if (npcData.hasBeastTribeShop()) {
                            TextView txtBeast = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_beast);
                            txtBeast.setText(Utility.getStringByKey("db_npc_msg1"));

                            TextView txtProgress = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_progress);
                            txtProgress.setVisibility(View.GONE);
                        }
                        else if (npcData.isInvisible()) {
                            TextView txtProgress = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_progress);
                            txtProgress.setText(Utility.getStringByKey("db_npc_msg5"));

                            TextView txtBeast = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_beast);
                            txtBeast.setVisibility(View.GONE);
                        }
                        else {
                            TextView txtBeast = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_beast);
                            txtBeast.setVisibility(View.GONE);

                            TextView txtProgress = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_progress);
                            txtProgress.setVisibility(View.GONE);
                        }

                        if (npcData.hasQuestShop()) {
                            TextView txtQuest = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_quest);
                            txtQuest.setText(Utility.getStringByKey("db_npc_msg6"));
                        }
                        else {
                            TextView txtQuest = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_quest);
                            txtQuest.setVisibility(View.GONE);
                        }


                        if (npcData.hasConditionShop()) {
                            TextView txtConditionShop = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_condition_shop);
                            txtConditionShop.setText(Utility.getStringByKey("db_npc_msg4"));
                        }
                        else {
                            TextView txtConditionShop = (TextView) itemView.findViewById(
                                    AppResources.ViewIds.txt_condition_shop);
                            txtConditionShop.setVisibility(View.GONE);
                        }

                        ((ViewGroup) areaView).addView(itemView);
                    }
                }

                break;

            case BattleNpc:
                areaView = View.inflate(context, AppResources.LayoutIds.npc_detail_area_bnpc, null);
                for (int index = 0; index < npcData.getAreaCount(); index++) {
                    View itemView = View.inflate(context, AppResources.LayoutIds.npc_detail_area_bnpc_row, null);

                    if (index == 0) {
                        View top = itemView.findViewById(AppResources.ViewIds.margin_top);
                        top.setVisibility(View.GONE);
                    }

                    TextView txtTitle = (TextView) itemView.findViewById(AppResources.ViewIds.txt_name);
                    txtTitle.setText(npcData.getAreaTitle(index));

                    // The note appears only when isNonPop is true for that area index; otherwise
                    // the label is removed from layout with GONE.
                    if (npcData.isNonPop(index)) {
                        TextView txtNonePop = (TextView) itemView.findViewById(
                                AppResources.ViewIds.txt_nonepop);
                        txtNonePop.setText(Utility.getStringByKey("db_npc_msg2"));
                    }
                    else {
                        TextView txtNonePop = (TextView) itemView.findViewById(
                                AppResources.ViewIds.txt_nonepop);
                        txtNonePop.setVisibility(View.GONE);

                    }

                    ((ViewGroup) areaView).addView(itemView);
                }

                break;
        }
    }

    /**
     * Reads the id written by newInstance under "npc_type" and maps it back through
     * NpcType.fromInteger, so the fragment must be created through newInstance to have these
     * arguments.
     */
    private NpcType getNpcType() {
        Bundle bundle = getArguments();
        int npcType = bundle.getInt("npc_type");
        return NpcType.fromInteger(npcType);
    }

    /**
     * Copies only the lists the current type displays; the others stay null, so section code
     * checks npcType before touching them, as getSectionSize and getItemView do.
     */
    private void loadNpcData() {
        switch (npcType) {
            case Npc:
                clientQuests = npcData.getClientQuests();
                relateQuests = npcData.getQuests();
                break;

            case ShopNpc:
                shops = npcData.getShops();
                break;

            case BattleNpc:
                dropItems = npcData.getItems();
                instanceContents = npcData.getInstanceContents();
                break;
        }
    }

    /**
     * Every expandable list starts at a count of 1. The shop counts depend on shops, so
     * loadNpcData must run first.
     */
    private void initSectionCounts() {
        // Only the quest sections get entries because only they have MoreButtons; onMoreClick
        // unboxes the stored Integer, so a section missing here would throw there.
        sectionCounts.put(Section.ClientQuest, 1);
        sectionCounts.put(Section.RelateQuest, 1);

        if (NpcType.ShopNpc == npcType) {
            // One count per shop, keyed by the shop's position in shops.
            for (int index = 0; index < shops.size(); index++) {
                shopItemCounts.put(index, 1);
            }
        }
    }

    /**
     * Stores the key as a long and the type as its numeric id; getNpcType decodes the id back into
     * an NpcType.
     */
    public static NpcDetailFragment newInstance(long key, NpcType npcType) {
        Log2.verbose("NpcDetailFragment", "initialize()" +
                " key=" + key +
                " npcType=" + npcType);

        NpcDetailFragment nextFragment = new NpcDetailFragment();
        Bundle args = new Bundle();
        args.putLong("key", key);
        args.putInt("npc_type", npcType.id);
        nextFragment.setArguments(args);
        return nextFragment;
    }

    /**
     * Quest buttons are made for every type, though only Npc gives those sections rows. Ids double
     * as routing: quest buttons take their Section ordinal (2 and 3), and shop button i takes 4 +
     * i, equal to that shop's section index, which onMoreClick reverses.
     */
    private void createSectionViews() {

        MoreButton moreViewQuest = new MoreButton(getActivity());
        moreViewQuest.setListener(this);
        moreViewQuest.setId(Section.ClientQuest.ordinal());
        sectionViews.put(Section.ClientQuest, moreViewQuest);

        MoreButton moreViewRelate = new MoreButton(getActivity());
        moreViewRelate.setListener(this);
        moreViewRelate.setId(Section.RelateQuest.ordinal());
        sectionViews.put(Section.RelateQuest, moreViewRelate);

        if (NpcType.ShopNpc == npcType) {
            for (int index = 0; index < shops.size(); index++) {
                MoreButton view = new MoreButton(getActivity());
                view.setListener(this);
                // With two shops the ids are 4 and 5, matching sections 4 and 5.
                view.setId(Section.values().length + index);

                shopItemViews.put(index, view);
            }
        }
    }

    /**
     * Section 5: for a BattleNpc the drop items take section 4 and the instance contents the next
     * one.
     */
    private int getInstanceContentIndex() {
        return Section.values().length + 1;
    }

    /**
     * Row count per section, including any more-button or message row; getItemView and
     * onItemSelected must agree with these ranges.
     */
    @Override
    protected int getSectionSize(int section) {
        int size = 0;

        if (section < Section.values().length) {
            Section key = Section.values()[section];

            switch (key) {
                // Basic info and area each render as one prebuilt view, so each has exactly one
                // row.
                case BASIC_INFO:
                    size = 1;
                    break;

                case Area:
                    size = 1;
                    break;

                case ClientQuest:
                    // Non-Npc types get 0 rows here, so the quest sections stay empty even though
                    // their buttons exist.
                    if (NpcType.Npc == npcType) {
                        // Visible rows come from the base class helper, given the full list size
                        // and the number of expansions so far.
                        size = computeVisibleRowCount(clientQuests.size(), sectionCounts.get(key));
                    }
                    break;

                case RelateQuest:
                    if (NpcType.Npc == npcType) {
                        size = computeVisibleRowCount(relateQuests.size(), sectionCounts.get(key));
                    }
                    break;
            }
        }
        else {
            // Indices past the fixed sections are read by type; a section beyond the type's own
            // lists is the one-row "other" section holding the comment link.
            switch (npcType) {
                case Npc:
                    size = 1;
                    break;

                case ShopNpc: {
                    // With three shops, sections 4, 5 and 6 give shop indices 0, 1 and 2, while
                    // section 7 gives 3, which is past the list and falls to the one-row other
                    // section.
                    int shopIndex = section - Section.values().length;
                    if (shopIndex < shops.size()) {
                        size = computeVisibleRowCount(
                                shops.get(shopIndex).Item.size(), shopItemCounts.get(shopIndex));
                    }
                    else {
                        size = 1;
                    }
                    break;
                }

                case BattleNpc:
                    // Drop items get one row per item plus a trailing message row, so three items
                    // give four rows; with no items the section has zero rows and no message.
                    if (section == Section.values().length) {
                        if (!dropItems.isEmpty()) {
                            size = dropItems.size() + 1;
                        }
                    }
                    else if (section == getInstanceContentIndex()) {
                        // One row per entry with no extra row, so an empty list gives an empty
                        // section.
                        size = instanceContents.size();
                    }
                    else {
                        size = 1;
                    }
                    break;
            }
        }

        return size;
    }

    /**
     * Order matters here. npcType must be set before anything switches on it, and npcData before
     * loadNpcData. loadNpcData must run before initSectionCounts and createSectionViews, which
     * size the shop entries from shops.
     */
    @Override
    protected void rebuildSections() {
        Log2.verbose("NpcDetailFragment", "initialize()");

        FragmentActivity activity = getActivity();

        // Each call reloads from the database and initSectionCounts puts 1 back into every count,
        // so expansions from earlier clicks are dropped.
        npcType = getNpcType();
        npcData = new NpcDetails(activity, getDatabase(), getKeyId(), npcType);

        loadNpcData();
        initSectionCounts();
        createSectionViews();

        // Built last because both read npcType and npcData set above; getItemView returns these
        // cached instances.
        addBasicInfo(activity);
        addAreaViews(activity);
    }

    @Override
    public void onMoreClick(MoreButton view) {
        // Ids below 4 are quest buttons, found by ordinal; higher ids are shop buttons, which
        // exist only for a ShopNpc, where id - 4 gives the shop index.
        if (view.getId() < Section.values().length) {
            Section key = Section.values()[view.getId()];
            // A first click on the client quest button takes its count from 1 to 2.
            sectionCounts.put(key, sectionCounts.get(key) + 1);
        }
        else if (NpcType.ShopNpc == npcType) {
            int index = view.getId() - Section.values().length;
            shopItemCounts.put(index, shopItemCounts.get(index) + 1);
        }

        // Clicks change only the stored counts; refresh is called after each one so the list can
        // pick up the new value.
        refresh();
    }

    /**
     * The title shows the NPC's type label, not its name; the name appears in the basic info row.
     */
    @Override
    protected String getTitle() {
        return npcData.getTypeLabel();
    }

    @Override
    protected String getSectionTitle(int section) {
        // BASIC_INFO has no case below, so its title stays null.
        String title = null;

        if (section < Section.values().length) {
            Section key = Section.values()[section];

            switch (key) {
                case Area:
                    if (NpcType.BattleNpc == npcType) {
                        title = Utility.getStringByKey("db_battleNPC_place");
                    }
                    else {
                        title = Utility.getStringByKey("db_npc_place");
                    }
                    break;
                case ClientQuest:
                    title = Utility.getStringByKey("db_npc_order");
                    break;
                case RelateQuest:
                    title = Utility.getStringByKey("db_item_relatequest");
                    break;
            }
        }
        else {

            switch (npcType) {
                case Npc:
                    title = Utility.getStringByKey("msg_common_Other");
                    break;

                case ShopNpc: {
                    int shopIndex = section - Section.values().length;
                    if (shopIndex < shops.size()) {
                        if (1 == shops.size()) {
                            // a single shop gets the generic shop title
                            title = Utility.getStringByKey("db_npc_shopitem");
                        }
                        else {
                            // With several shops each section is headed by that shop's own name.
                            title = shops.get(shopIndex).Name;
                        }
                    }
                    else {
                        title = Utility.getStringByKey("msg_common_Other");
                    }
                    break;
                }

                case BattleNpc: {
                    // Titles follow the same layout as getSectionSize: 4 drop items, 5 instance
                    // contents, 6 other.
                    if (section == Section.values().length) {
                        title = Utility.getStringByKey("db_npc_dropitem");
                    }
                    else if (section == getInstanceContentIndex()) {
                        title = Utility.getStringByKey("db_item_instancecontents");
                    }
                    else {
                        title = Utility.getStringByKey("msg_common_Other");
                    }
                    break;
                }

                default:
                    title = "";
                    break;
            }
        }

        return title;
    }

    /**
     * Builds the view for one row, following the section and index ranges of getSectionSize.
     */
    @Override
    protected View getItemView(int section, int index) {
        View view = null;

        if (section < Section.values().length) {

            Section key = Section.values()[section];

            switch (key) {
                case BASIC_INFO:
                    // The same prebuilt view is returned on every call, not a new one.
                    view = basicInfoView;
                    break;

                case Area:
                    view = areaView;
                    break;

                case ClientQuest: {
                    // The row where isSectionEnd holds for the current count is the MoreButton;
                    // other rows are built fresh from the quest at that index, titled by quest
                    // name with its location as summary.
                    if (isSectionEnd(index, sectionCounts.get(key))) {
                        view = sectionViews.get(key);
                    }
                    else {
                        NpcDetails.QuestEntry questItem = clientQuests.get(index);
                        SectionResultRow resultView = new SectionResultRow(getActivity());
                        resultView.setTitle(questItem.QuestName);
                        resultView.setSummary(questItem.LocationName);
                        view = resultView;
                    }
                    break;
                }

                case RelateQuest: {
                    if (isSectionEnd(index, sectionCounts.get(key))) {
                        view = sectionViews.get(key);
                    }
                    else {
                        NpcDetails.QuestEntry questItem = relateQuests.get(index);
                        SectionResultRow resultView = new SectionResultRow(getActivity());
                        resultView.setTitle(questItem.QuestName);
                        resultView.setSummary(questItem.LocationName);
                        view = resultView;
                    }
                    break;
                }
            }
        }
        else {
            switch (npcType) {
                // The Npc type's only extra section is the comment link, one titled row; tapping
                // it reaches onCommentSelected.
                case Npc: {
                    SectionResultRow npcView = new SectionResultRow(getActivity());
                    view = npcView;
                    npcView.setTitle(Utility.getStringByKey("db_npc_comment"));
                    break;
                }

                case ShopNpc: {
                    int shopIndex = section - Section.values().length;
                    if (shopIndex < shops.size()) {
                        // Shop rows work like the quest sections but use that shop's own count and
                        // button.
                        if (isSectionEnd(index, shopItemCounts.get(shopIndex))) {
                            view = shopItemViews.get(shopIndex);
                        }
                        else {
                            ENPCResidentDataItem shopItem = shops.get(shopIndex).Item.get(index);

                            ItemRowView itemView = new ItemRowView(getActivity());
                            itemView.setItemName(shopItem.Item.UIName);
                            // The buy label, separator and price are joined with no spaces, so a
                            // price of 1200 ends the text in 1200.
                            itemView.setSummary(String.format(
                                    "%s%s%d",
                                    Utility.getStringByKey("db_npc_shopitembuy"),
                                    Utility.getStringByKey("msg_common_colon_marks"),
                                    shopItem.Item.Price));
                            itemView.loadIcon(getActivity(), shopItem.Item.Icon);

                            // The dye color is applied only when npcData accepts the raw value,
                            // which is then converted to RGB.
                            if (npcData.isValidColor(shopItem.color)) {
                                itemView.setStainWithColor(npcData.toRgbColor(shopItem.color));
                            }

                            view = itemView;
                        }
                    }
                    else {
                        SectionResultRow npcView = new SectionResultRow(getActivity());
                        view = npcView;
                        npcView.setTitle(Utility.getStringByKey("db_npc_comment"));
                    }
                    break;
                }

                case BattleNpc: {
                    if (section == Section.values().length) {
                        // Index dropItems.size() is the message row that getSectionSize adds after
                        // the last item.
                        if (index < dropItems.size()) {
                            Item dropItem = dropItems.get(index);
                            ItemRowView itemView = new ItemRowView(getActivity());
                            itemView.setItemName(dropItem.UIName);
                            itemView.loadIcon(getActivity(), dropItem.Icon);
                            view = itemView;

                        }
                        else {
                            view = View.inflate(getActivity(),
                                    AppResources.LayoutIds.npc_detail_drop_item_text, null);
                            TextView txtMessage = (TextView) view.findViewById(
                                    AppResources.ViewIds.txt_message);
                            txtMessage.setText(Utility.getStringByKey("db_npc_msg3"));
                        }
                    }
                    else if (section == getInstanceContentIndex()) {
                        // A row is built only for an index inside the list; otherwise view stays
                        // null.
                        if (index < instanceContents.size()) {
                            NpcDetails.InstanceContentEntry content = instanceContents.get(index);

                            SectionResultRow instanceView = new SectionResultRow(getActivity());
                            instanceView.setTitle(content.typeName);
                            instanceView.setSummary(content.contentName);
                            view = instanceView;
                        }
                    }
                    else {
                        SectionResultRow npcView = new SectionResultRow(getActivity());
                        view = npcView;
                        npcView.setTitle(Utility.getStringByKey("db_npc_comment"));
                    }
                    break;
                }
            }
        }

        return view;
    }

    /**
     * Quest taps send the quest id, shop and drop item taps send the item key, instance content
     * taps send the content id, and each "other" section opens the NPC's comment path.
     */
    @Override
    protected void onItemSelected(int section, int index) {
        if (section < Section.values().length) {

            Section key = Section.values()[section];

            switch (key) {
                case ClientQuest: {
                    // Only indices inside the quest list fire a callback.
                    if (index < clientQuests.size()) {
                        NpcDetails.QuestEntry questItem = clientQuests.get(index);
                        questListener.onQuestSelected(questItem.QuestId);
                    }
                    break;
                }

                case RelateQuest: {
                    if (index < relateQuests.size()) {
                        NpcDetails.QuestEntry questItem = relateQuests.get(index);
                        questListener.onQuestSelected(questItem.QuestId);
                    }
                    break;
                }
            }
        }
        else {

            switch (npcType) {
                case Npc: {
                    commentListener.onCommentSelected(npcData.getPath());
                    break;
                }

                case ShopNpc: {
                    int shopIndex = section - Section.values().length;
                    if (shopIndex < shops.size()) {
                        ENPCResidentDataItem shopItem = shops.get(shopIndex).Item.get(index);
                        itemListener.onItemSelected(shopItem.Key);
                    }
                    else {
                        commentListener.onCommentSelected(npcData.getPath());
                    }
                    break;
                }

                case BattleNpc: {
                    if (section == Section.values().length) {
                        // The trailing message row has index dropItems.size(), so tapping it does
                        // nothing.
                        if (index < dropItems.size()) {
                            Item dropItem = dropItems.get(index);
                            itemListener.onItemSelected(dropItem.Key);
                        }
                    }
                    else if (section == getInstanceContentIndex()) {
                        if (index < instanceContents.size()) {
                            NpcDetails.InstanceContentEntry content = instanceContents.get(index);
                            instanceContentListener.onInstanceContentSelected(content.contentId);
                        }
                    }
                    else {
                        commentListener.onCommentSelected(npcData.getPath());
                    }

                    break;
                }
            }
        }
    }

    /**
     * No list header: the list begins with the basic info section.
     */
    @Override
    protected View createListHeader() {
        return null;
    }

    /**
     * Totals follow the layout: Npc has 4 + 1 = 5 sections, a ShopNpc with two shops has 4 + 2 + 1
     * = 7, and a BattleNpc has 4 + 3 = 7.
     */
    @Override
    protected int getSectionCount() {
        int count = 0;

        switch (npcType) {
            case Npc: {
                count = Section.values().length + 1;
                break;
            }

            case ShopNpc: {
                count = Section.values().length + shops.size() + 1;
                break;
            }

            case BattleNpc: {
                count = Section.values().length
                        + 1                                 // ドロップアイテム
                        + 1                                 // インスタンスコンテンツ
                        + 1                                 // その他
                        + 0;
                break;
            }
        }

        return count;
    }

}
