/*
 * Builds the detail screen for one game item, or for the piece a character has equipped in one
 * slot, as a series of sections that the DetailFragment base requests by index. rebuildSections
 * builds an ItemDetailModel from the fragment arguments. It then turns the model into cached row
 * views for BASIC_INFO and DATA, copies eight related lists out of it, and makes one More button
 * per list section. Section sizes, titles and rows are then answered from that state. A More click
 * raises that section's count and calls refresh. A tap on a list row or on the comment row is
 * passed to one of the host activity's listener interfaces, which onAttach captures. Each rebuild
 * replaces the model and every field derived from it.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.DrawableIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.common.callbacks.LongActionListener;
import com.valvirio.libra_eorzea.common.callbacks.LongCallback;
import com.valvirio.libra_eorzea.common.callbacks.LongOpenListener;
import com.valvirio.libra_eorzea.common.callbacks.LongRemoveListener;
import com.valvirio.libra_eorzea.common.callbacks.LongSelectListener;
import com.valvirio.libra_eorzea.common.callbacks.NameCallback;
import com.valvirio.libra_eorzea.common.callbacks.NpcListener;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.common.enums.ItemSpecialBonusConditionType;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.fragments.DetailFragment;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.CachedImageView;
import com.valvirio.libra_eorzea.common.views.ItemIconView;
import com.valvirio.libra_eorzea.common.views.MoreButton;
import com.valvirio.libra_eorzea.common.views.SectionResultRow;
import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;
import com.valvirio.libra_eorzea.models.api.json.CharacterMateria;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParam;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataSeriesBonusElem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

/**
 * Detail screen for one item, or for the item in one equipment slot of a character. The section
 * index is an index into Section.values(), so the enum order is the display order. The list
 * sections from SHOP to ACHIEVEMENT show five rows per More click, as NpcDetailFragment does.
 */
public class ItemDetailFragment extends DetailFragment implements
        MoreButton.OnMoreClickListener
{
    /**
     * Each constant's ordinal is the section index the base class passes in, and also the id of
     * that section's More button. Reordering the constants therefore changes both the display
     * order and the button-to-section mapping that onMoreClick relies on.
     */
    enum Section {
        BASIC_INFO,
        DATA,
        SHOP,
        DROP,
        QUEST,
        INSTANCE_CONTENT,
        RESULT_RECIPE,
        RECIPE,
        GATHERING,
        ACHIEVEMENT,
        COMMENT,
    }

    /**
     * Created in rebuildSections and read by every builder and by most overrides, so it is null
     * until the first rebuild has run.
     */
    private ItemDetailModel model;

    // Rows of BASIC_INFO and DATA, built once per rebuild.
    private ArrayList<View> basicInfoViews = new ArrayList<View>();
    private ArrayList<View> dataViews = new ArrayList<View>();

    /**
     * Filled from the model by loadLists. getListSize, getItemView and onItemSelected index into
     * these lists with the row position the base class passes.
     */
    private ArrayList<ItemDetailModel.ENpc> shopNpcs;
    private ArrayList<ItemDetailModel.BNpc> bNpcs;
    private ArrayList<ItemDetailModel.Quest> quests;
    private ArrayList<ItemDetailModel.InstanceContent> instanceContents;
    private ArrayList<ItemDetailModel.Recipe> recipes;
    private ArrayList<ItemDetailModel.Recipe> resultRecipes;
    private ArrayList<ItemDetailModel.GatheringPoint> gatheringPoints;
    private ArrayList<ItemDetailModel.Achievement> achievements;

    /**
     * One More button per list section, made by createSectionViews. getItemView returns it as the
     * closing row of its section.
     */
    private EnumMap<Section, MoreButton> sectionViews = new EnumMap<Section, MoreButton>(Section.class);
    /**
     * Click count per list section. It starts at 1, rises by one on each More click, and is passed
     * with the list size to computeVisibleRowCount. Only list sections have entries, so a lookup
     * for BASIC_INFO, DATA or COMMENT would give null.
     */
    private EnumMap<Section, Integer> sectionCounts = new EnumMap<Section, Integer>(Section.class);

    /**
     * Set from the host activity in onAttach and called only from onItemSelected.
     */
    private NpcListener npcListener;
    private LongRemoveListener questListener;
    private LongSelectListener instanceContentListener;
    private LongOpenListener recipeListener;
    private LongActionListener gatheringListener;
    private LongCallback achievementListener;
    private NameCallback commentListener;

    /**
     * Stores only the item key, under "key", in a fresh argument Bundle; the equipment factory
     * below adds its extra values to this same Bundle.
     */
    public static ItemDetailFragment newInstance(long key) {
        Log2.verbose("ItemDetailFragment", "newInstance() key=" + key);

        ItemDetailFragment f = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putLong("key", key);
        f.setArguments(args);
        return f;
    }

    /**
     * The slot and the character JSON let the model read the equipped piece's own values
     * (materia, durability, spiritbond).
     */
    public static ItemDetailFragment newInstance(CharacterEquipment equipment, String characterJson) {
        // Reuses the key-only factory and then writes the slot id and the JSON into the Bundle it
        // just attached, so all three values travel together.
        ItemDetailFragment f = newInstance(equipment.Key);
        f.getArguments().putInt("slot", equipment.equippedSlot.id);
        f.getArguments().putString("character_json", characterJson);
        return f;
    }

    /**
     * Returns the TextView it filled, so callers can chain a colour or visibility change onto the
     * same lookup.
     */
    private TextView setText(View parent, int viewId, String text) {
        TextView textView = (TextView) parent.findViewById(viewId);
        textView.setText(text);
        return textView;
    }

    // ラベルと値の行。show が偽なら行ごと隠す
    private void bindRow(View parent, int rowId, int labelId, String labelKey, int valueId, String value, boolean show) {
        // When the row is hidden, its label and value are left untouched, so a null value passed
        // together with show false never reaches a TextView.
        if (show) {
            setText(parent, labelId, Utility.getStringByKey(labelKey));
            setText(parent, valueId, value);
        } else {
            parent.findViewById(rowId).setVisibility(View.GONE);
        }
    }

    private View createParamRow(Context context, int layoutId, int labelId, String label, int valueId, String value) {
        View row = View.inflate(context, layoutId, null);
        setText(row, labelId, label);
        setText(row, valueId, value);
        return row;
    }

    // 名前・アイコン・HQ切替
    private View createNameView(Context context) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_layout_name, null);

        ItemIconView iconView = (ItemIconView) view.findViewById(ViewIds.item_icon);
        iconView.loadImage(getActivity(), model.getIconFile(), CachedImageView.Indicator.LARGE);
        // A projected pattern shows its dye as a frame, or the no-colour frame when it takes no dye,
        // as the character screen's slots do.
        if (model.hasPattern()) {
            if (model.isPatternStainable()) {
                iconView.setFrameColor(model.getColor());
            } else {
                iconView.showNoColorFrame();
            }
        } else if (model.hasColor()) {
            iconView.setStainColor(model.getColor());
        }

        // The name's text colour comes from the item's rarity.
        setText(view, ViewIds.item_name, model.getItemName()).setTextColor(model.getRarityColor());
        setText(view, ViewIds.item_category, model.getCategoryName());

        view.findViewById(ViewIds.img_hq).setVisibility(model.isHq() ? View.VISIBLE : View.GONE);

        // Each flag icon is a drawable per language.
        ImageView rareView = (ImageView) view.findViewById(ViewIds.item_rare);
        rareView.setImageResource(model.getRareIconRes());
        rareView.setVisibility(model.isOnlyOne() ? View.VISIBLE : View.GONE);
        ImageView exView = (ImageView) view.findViewById(ViewIds.item_ex);
        exView.setImageResource(model.getExIconRes());
        exView.setVisibility(model.isPassDisabled() ? View.VISIBLE : View.GONE);
        ImageView bindView = (ImageView) view.findViewById(ViewIds.item_bind);
        bindView.setImageResource(model.getBindIconRes());
        bindView.setVisibility(model.isBound() ? View.VISIBLE : View.GONE);

        // The HQ switch shows for items that have an HQ version; an equipped piece has its own.
        ImageButton hqButton = (ImageButton) view.findViewById(ViewIds.btn_hq);
        if (model.hasHq() && !model.hasCharacterEquipment()) {
            hqButton.setImageResource(model.isHq() ? DrawableIds.hq_on_icon : DrawableIds.hq_off_icon);
            hqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips HQ on the model, rebuilds the cached BASIC_INFO and DATA rows from the
                    // new state, and only then refreshes. Refreshing without the rebuild would
                    // show the old cached views again.
                    model.setHq(!model.isHq());
                    buildInfoViews(getActivity());
                    refresh();
                }
            });
        } else {
            hqButton.setVisibility(View.GONE);
        }
        return view;
    }

    // アイテムレベルと基本性能、効果
    private View createBasicView(Context context) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_layout_basic, null);
        View levelView = View.inflate(context, LayoutIds.item_detail_basic_info_level_panel, null);
        // Materia show the level from getItemLevelFromText in the level panel; every other item
        // shows getItemLevelText.
        setText(levelView, ViewIds.item_level, model.isMateria() ? model.getItemLevelFromText() : model.getItemLevelText());
        ((ViewGroup) view.findViewById(ViewIds.level_panel)).addView(levelView);

        ViewGroup majorPanel = (ViewGroup) view.findViewById(ViewIds.major_param_panel);
        // With no basic params the panel is hidden rather than left empty.
        if (model.hasBasicParam()) {
            for (ItemDataBasicParam param : model.getBasicParams()) {
                majorPanel.addView(createParamRow(context, LayoutIds.item_detail_basic_info_major_param,
                        ViewIds.txt_major_parameters_label, param.Name, ViewIds.txt_major_parameters_value, param.Value));
            }
        } else {
            majorPanel.setVisibility(View.GONE);
        }

        ViewGroup effectPanel = (ViewGroup) view.findViewById(ViewIds.effect_panel);
        // Adds one minor row per action, in display order. An empty action list leaves the effect
        // panel with no rows.
        for (ItemDetailModel.ItemAction action : model.getActionDisplayList()) {
            // Hp and Mp actions carry one full text; the others a name and a value.
            effectPanel.addView(createParamRow(context, LayoutIds.item_detail_basic_info_minor_param,
                    ViewIds.txt_minor_parameters_label, action.text != null ? action.text : action.name,
                    ViewIds.txt_minor_parameters_value, action.value));
        }
        ViewGroup recastPanel = (ViewGroup) view.findViewById(ViewIds.recast_param_panel);
        // The recast panel gets its single row only when the item has a recast time; otherwise it
        // stays empty.
        if (model.hasRecastTime()) {
            recastPanel.addView(createParamRow(context, LayoutIds.item_detail_basic_info_minor_param,
                    ViewIds.txt_minor_parameters_label, Utility.getStringByKey("item_Recast"),
                    ViewIds.txt_minor_parameters_value, model.getRecastTimeText()));
        }
        // The meal note's text is always set, but it is visible only for meals.
        setText(view, ViewIds.txt_erasing_meal, Utility.getStringByKey("item_Erasing_Meal"))
                .setVisibility(model.isMeal() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Appends a header and then one "+N" row per bonus straight into dataViews, so it only works
     * during buildInfoViews, after the list has been cleared. For example, a bonus whose Value is
     * 12 shows "+12".
     */
    private void addBonusViews(Context context, String header, List<ItemDataBonus> bonuses) {
        dataViews.add(createBonusHeader(context, header));
        for (ItemDataBonus bonus : bonuses) {
            dataViews.add(createParamRow(context, LayoutIds.item_detail_basic_info_bonus,
                    ViewIds.txt_label, bonus.Name, ViewIds.txt_value, String.format("+%d", bonus.Value)));
        }
    }

    private View createBonusHeader(Context context, String header) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_bonus_header, null);
        setText(view, ViewIds.txt_bonus_label, header);
        return view;
    }

    // 装備条件
    private View createConditionView(Context context) {
        // The required level is always shown; the class/job line and the series line hide when the
        // item has no such condition.
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_conditon, null);
        TextView classJobView = setText(view, ViewIds.condition_class_job, model.getClassJobName());
        classJobView.setVisibility(model.hasClassJobCondition() ? View.VISIBLE : View.GONE);
        setText(view, ViewIds.condition_level, model.getRequiredLevelText());
        TextView seriesView = setText(view, ViewIds.condition_series, model.getSeriesName());
        seriesView.setVisibility(model.hasSeries() ? View.VISIBLE : View.GONE);
        return view;
    }

    // 修理・マテリア・耐久度など
    private View createCraftAndRepairView(Context context) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_craft_and_repair, null);
        // The three repair rows all take hasRepair as their show flag, so they appear or disappear
        // together.
        bindRow(view, ViewIds.repair_level_row, ViewIds.repair_level_label, "item_Repair_Level",
                ViewIds.repair_level_value, model.getRepairText(), model.hasRepair());
        bindRow(view, ViewIds.material_row, ViewIds.material_label, "item_Materials",
                ViewIds.material_value, model.getRepairItemName(), model.hasRepair());
        bindRow(view, ViewIds.quick_repair_row, ViewIds.quick_repair_label, "item_Quick_Repair",
                ViewIds.quick_repair_value, model.getRepairAndLevelText(), model.hasRepair());
        // The melding row shows only for equipment. Its value is getMirageText of canMeld.
        bindRow(view, ViewIds.materia_melding_row, ViewIds.materia_melding_label, "item_Materia_Melding",
                ViewIds.materia_melding_value, model.getMirageText(model.canMeld()), model.isEquipment());
        // One slot icon per materia socket of the item.
        ViewGroup slotPanel = (ViewGroup) view.findViewById(ViewIds.materia_craft_panel);
        // hasMateriaSockets is tested inside the loop condition, so a false result adds no icons
        // whatever getMateriaSockets returns. With two sockets, the loop runs for i = 0 and 1 and
        // adds two slot icons.
        for (int i = 0; model.hasMateriaSockets() && i < model.getMateriaSockets(); i++) {
            ImageView slotView = new ImageView(context);
            slotView.setImageResource(DrawableIds.materia_slot);
            slotPanel.addView(slotView);
        }
        // The projection row has no value view; its label carries the mark, or the projected item.
        setText(view, ViewIds.materia_mirage_label, String.format("%s %s", Utility.getStringByKey("item_Projection"),
                model.hasPattern() ? model.getPatternItem().UIName : model.getMirageText(model.hasMarketRestriction())));
        // Unlike the bindRow rows, this row's text is always set and only its visibility depends
        // on isEquipment.
        view.findViewById(ViewIds.materia_mirage_row).setVisibility(model.isEquipment() ? View.VISIBLE : View.GONE);
        // Durability and spiritbond need an equipped piece. Without one the value is null, but
        // bindRow then hides the row and never sets that null.
        bindRow(view, ViewIds.durability_row, ViewIds.durability_label, "item_Durability",
                ViewIds.durability_value, model.hasCharacterEquipment() ? model.getDurabilityText() : null, model.hasCharacterEquipment());
        bindRow(view, ViewIds.spiritbond_row, ViewIds.spiritbond_label, "item_Spiritbond",
                ViewIds.spiritbond_value, model.hasCharacterEquipment() ? model.getRefineText() : null, model.hasCharacterEquipment());
        // The durability colour is applied only when the row is visible, after bindRow has filled
        // in its value.
        if (model.hasCharacterEquipment()) {
            ((TextView) view.findViewById(ViewIds.durability_value)).setTextColor(model.getDurabilityColor());
        }
        // Desynthesis shows its level where the item has one; equipment also marks dye (or the dye
        // in use), crest and materia extraction.
        if (model.isEquipment() || model.canEquipAttribute()) {
            // With an attribute value, the row shows the item_Lv format applied to that number as
            // a string, for example "50". Otherwise it shows getMirageText of hasSalvage.
            addCraftRow(context, view, "item_Desynthesis", model.hasAttributeValue()
                    ? String.format(Utility.getStringByKey("item_Lv"), String.valueOf(model.getAttributeValue()))
                    : model.getMirageText(model.hasSalvage()));
        }
        if (model.isEquipment()) {
            // The dye row shows the stain item's UI name when there is one, and otherwise
            // getMirageText of hasStain.
            addCraftRow(context, view, "item_Dye",
                    model.hasStainItem() ? model.getStainItem().UIName : model.getMirageText(model.hasStain()));
            addCraftRow(context, view, "item_Crest", model.getMirageText(model.hasCrest()));
            addCraftRow(context, view, "item_Materialize", model.getMirageText(model.hasMaterialize()));
        }
        return view;
    }

    /**
     * Casts the panel to ViewGroup and appends the row, so extra rows come after the inflated
     * layout's own rows, in the order they are added.
     */
    private void addCraftRow(Context context, View panel, String labelKey, String value) {
        ((ViewGroup) panel).addView(createParamRow(context, LayoutIds.item_detail_basic_info_minor_param,
                ViewIds.txt_minor_parameters_label, Utility.getStringByKey(labelKey), ViewIds.txt_minor_parameters_value, value));
    }

    // 装着中のマテリア
    private View createMateriaView(Context context, CharacterMateria materia, int socketIndex) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_materia_craft_row, null);
        ImageView iconView = (ImageView) view.findViewById(ViewIds.img_icon);
        // The drawable is looked up by a name the model derives from the materia and its one-based
        // socket index.
        iconView.setImageResource(Utility.getDrawableId(context, model.getMateriaIconName(materia, socketIndex)));
        setText(view, ViewIds.materia_name, materia.name);
        // Without a bonus the text is empty and the view is hidden. Otherwise it reads "Name
        // +Value", for example "Name +3".
        TextView bonusView = setText(view, ViewIds.materia_bonus,
                materia.hasBonus ? String.format("%s +%d", materia.bonus.Name, materia.bonus.Value) : "");
        bonusView.setVisibility(materia.hasBonus ? View.VISIBLE : View.GONE);
        return view;
    }

    // 売却価格・マーケット・製作者
    private View createMiscView(Context context) {
        View view = View.inflate(context, LayoutIds.item_detail_basic_info_misc, null);
        setText(view, ViewIds.sell_price, model.getSellPriceText())
                .setVisibility(model.hasSellPrice() ? View.VISIBLE : View.GONE);
        setText(view, ViewIds.market, Utility.getStringByKey("item_Market_Prohibited"))
                .setVisibility(model.isPassDisabled() ? View.VISIBLE : View.GONE);
        // The signature line shows only for a signed, equipped piece; in every other case it is
        // empty and hidden.
        boolean signed = model.hasCharacterEquipment() && model.hasSignature();
        setText(view, ViewIds.signature, signed ? model.getSignatureName() : "")
                .setVisibility(signed ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Builds the rows of BASIC_INFO and DATA from the model; the HQ switch calls it again.
     */
    private void buildInfoViews(Context context) {
        // Both lists are cleared first, so an HQ toggle does not append a second copy of every
        // row. BASIC_INFO always ends with exactly two rows: the name view, then the basics view.
        basicInfoViews.clear();
        basicInfoViews.add(createNameView(context));
        basicInfoViews.add(createBasicView(context));

        // The additions below run in DATA's display order. The misc view is added unconditionally,
        // so DATA always has at least one row.
        dataViews.clear();
        if (model.hasDescription()) {
            View helpView = View.inflate(context, LayoutIds.item_detail_basic_info_help, null);
            setText(helpView, ViewIds.item_help, model.getFullDescription());
            dataViews.add(helpView);
        }
        if (model.hasEquipSlot()) {
            dataViews.add(createConditionView(context));
        }
        if (model.hasBonus()) {
            addBonusViews(context, Utility.getStringByKey("item_Bonuses"), model.getBonuses());
        }
        if (model.hasSeriesBonus()) {
            dataViews.add(createBonusHeader(context, model.getSpecialBonusWithSeriesName()));
            // Each series row shows the bonus name as its label and "BonusName +Value" as its
            // value.
            for (ItemDataSeriesBonusElem bonus : model.getSeriesBonuses()) {
                dataViews.add(createParamRow(context, LayoutIds.item_detail_basic_info_bonus,
                        ViewIds.txt_label, bonus.Name, ViewIds.txt_value, String.format("%s +%d", bonus.BonusName, bonus.Value)));
            }
        }
        if (model.hasCondBonus()) {
            // The header starts as the special bonus name, and the series-level case appends to
            // it.
            String header = model.getSpecialBonusName();
            // A level-bound set bonus names the level its pieces need.
            if (ItemSpecialBonusConditionType.SeriesLevel == model.getSpecialBonusType()) {
                // For example, with an argument of 50 the header becomes the bonus name, followed
                // by the item_Lv format applied to "50", followed by the msg_common_ijou string,
                // joined with no separators.
                header += String.format(Utility.getStringByKey("item_Lv"), String.valueOf(model.getSpecialBonusArg()))
                        + Utility.getStringByKey("msg_common_ijou");
            }
            addBonusViews(context, header, model.getCondBonuses());
        }
        if (model.isMateria()) {
            // Materia get a condition block of their own, with the level they need and their
            // melding text.
            View materiaView = View.inflate(context, LayoutIds.item_detail_basic_info_materia_conditon, null);
            setText(materiaView, ViewIds.materia_condition_level, model.getItemLevelFromText());
            setText(materiaView, ViewIds.materia_prohibition, model.getMirageText(model.canMeld()));
            dataViews.add(materiaView);
        }
        if (model.hasCharacterEquipment() && model.hasMateria()) {
            List<CharacterMateria> materia = model.getMateria();
            // Passes i + 1, so the first materia in the list is socket 1.
            for (int i = 0; i < materia.size(); i++) {
                dataViews.add(createMateriaView(context, materia.get(i), i + 1));
            }
        }
        // The repair block is added only where one of its lines shows.
        if (model.hasRepair() || model.isEquipment() || model.hasCharacterEquipment() || model.canEquipAttribute()) {
            dataViews.add(createCraftAndRepairView(context));
        }
        dataViews.add(createMiscView(context));
    }

    /**
     * Must run after the model is built and before any size or row request, because those methods
     * index into these fields.
     */
    private void loadLists() {
        shopNpcs = model.getShopNpcs();
        bNpcs = model.getBNpcs();
        quests = model.getQuests();
        instanceContents = model.getInstanceContents();
        recipes = model.getRecipes();
        resultRecipes = model.getResultRecipes();
        gatheringPoints = model.getGatheringPoints();
        achievements = model.getAchievements();
    }

    /**
     * Non-list sections give 0. onItemSelected relies on this to ignore taps on BASIC_INFO and
     * DATA rows.
     */
    private int getListSize(Section section) {
        switch (section) {
            case SHOP: return shopNpcs.size();
            case DROP: return bNpcs.size();
            case QUEST: return quests.size();
            case INSTANCE_CONTENT: return instanceContents.size();
            case RECIPE: return recipes.size();
            case RESULT_RECIPE: return resultRecipes.size();
            case GATHERING: return gatheringPoints.size();
            case ACHIEVEMENT: return achievements.size();
            default: return 0;
        }
    }

    /**
     * Each list section starts at a count of 1 and gets its own More button, whose id is the
     * section's ordinal.
     */
    private void createSectionViews() {
        // EnumSet.range includes both ends, giving eight sections from SHOP to ACHIEVEMENT. Each
        // rebuild replaces the buttons and puts every count back to 1, so sections that were
        // expanded collapse again.
        for (Section section : EnumSet.range(Section.SHOP, Section.ACHIEVEMENT)) {
            sectionCounts.put(section, 1);
            MoreButton moreButton = new MoreButton(getActivity());
            moreButton.setListener(this);
            moreButton.setId(section.ordinal());
            sectionViews.put(section, moreButton);
        }
    }

    /**
     * A null summary leaves the row's summary unset instead of passing null to it.
     */
    private View createListRow(String title, String summary) {
        SectionResultRow row = new SectionResultRow(getActivity());
        row.setTitle(title);
        if (summary != null) {
            row.setSummary(summary);
        }
        return row;
    }

    private View createRecipeRow(ItemDetailModel.Recipe recipe) {
        // The summary is the job name, the formatted craft level and the recipe book name,
        // separated by spaces. With no book it ends in a trailing space.
        return createListRow(recipe.itemName, String.format("%s %s %s",
                recipe.jobName, String.format(Utility.getStringByKey("item_Lv"), String.valueOf(recipe.craftLevel)),
                recipe.recipeBookName != null ? recipe.recipeBookName : ""));
    }

    // ----- overrides ------

    @Override
    protected void rebuildSections() {
        FragmentActivity context = getActivity();
        // For a fragment made by the key-only factory, getInt("slot") gives the Bundle default 0
        // and getString("character_json") gives null.
        Bundle args = getArguments();
        // The model is built first; everything after reads it.
        model = new ItemDetailModel(context, getDatabase(), getKeyId(),
                EquipmentSlot.fromLong(args.getInt("slot")), args.getString("character_json"));
        // Order matters: buildInfoViews and loadLists read the new model, and createSectionViews
        // resets the counts that getSectionSize reads.
        buildInfoViews(context);
        loadLists();
        createSectionViews();
    }

    @Override
    public void onMoreClick(MoreButton view) {
        // Maps the button's id back to its section. The QUEST button has id 4, so values()[4] is
        // QUEST; its count goes from 1 to 2, and refresh then redraws with the larger count.
        Section key = Section.values()[view.getId()];
        sectionCounts.put(key, sectionCounts.get(key) + 1);
        refresh();
    }

    @Override
    protected boolean hasPlayerInfo() {
        // The player name and world shown by the base class come from the character data given to
        // the model.
        return model.hasCharacter();
    }

    @Override
    protected String getPlayerName() {
        return model.getCharacterName();
    }

    @Override
    protected String getWorldName() {
        return model.getWorldName();
    }

    @Override
    protected String getTitle() {
        // The screen title is the item's category name, not the item's own name.
        return model.getCategoryName();
    }

    @Override
    protected int getSectionCount() {
        // One section per enum constant, eleven in all.
        return Section.values().length;
    }

    @Override
    protected int getSectionSize(int sectionIndex) {
        Section section = Section.values()[sectionIndex];
        switch (section) {
            case BASIC_INFO:
                return basicInfoViews.size();
            case DATA:
                return dataViews.size();
            case COMMENT:
                // COMMENT always has exactly one row.
                return 1;
            default:
                // List sections pass their list length and click count to the base class's
                // computeVisibleRowCount, which decides how many rows show.
                return computeVisibleRowCount(getListSize(section), sectionCounts.get(section));
        }
    }

    @Override
    protected String getSectionTitle(int sectionIndex) {
        // BASIC_INFO falls through to default and gets a null title.
        switch (Section.values()[sectionIndex]) {
            case DATA:
                return Utility.getStringByKey("db_common_data");
            case SHOP:
                return Utility.getStringByKey("db_item_shop");
            case DROP:
                return Utility.getStringByKey("db_item_drop");
            case QUEST:
                return Utility.getStringByKey("db_item_relatequest");
            case INSTANCE_CONTENT:
                return Utility.getStringByKey("db_item_instancecontents");
            case RESULT_RECIPE:
                // getResultRecipes finds the recipes that make this item; the item data lists
                // the recipes that use it.
                return Utility.getStringByKey("db_item_recipe");
            case RECIPE:
                return Utility.getStringByKey("db_item_material_recipe");
            case GATHERING:
                return Utility.getStringByKey("db_item_gathering");
            case ACHIEVEMENT:
                return Utility.getStringByKey("db_item_achievement");
            case COMMENT:
                return Utility.getStringByKey("msg_common_Other");
            default:
                return null;
        }
    }

    @Override
    protected View getItemView(int sectionIndex, int index) {
        Section section = Section.values()[sectionIndex];
        // The fixed sections return before the More check, because isSectionEnd needs a count that
        // only list sections have.
        if (section == Section.BASIC_INFO) {
            return basicInfoViews.get(index);
        } else if (section == Section.DATA) {
            return dataViews.get(index);
        } else if (section == Section.COMMENT) {
            // The comment row is built fresh on every call, unlike the cached info rows.
            return createListRow(Utility.getStringByKey("db_item_comment"), null);
        } else if (isSectionEnd(index, sectionCounts.get(section))) {
            return sectionViews.get(section);
        }

        switch (section) {
            case SHOP:
                return createListRow(shopNpcs.get(index).name, shopNpcs.get(index).area);
            case DROP:
                return createListRow(bNpcs.get(index).name, bNpcs.get(index).area);
            case QUEST:
                return createListRow(quests.get(index).name, quests.get(index).area);
            case INSTANCE_CONTENT:
                // Instance content rows use the content type as their summary, whereas NPC and
                // quest rows use the area.
                return createListRow(instanceContents.get(index).name, instanceContents.get(index).typeName);
            case RECIPE:
                return createRecipeRow(recipes.get(index));
            case RESULT_RECIPE:
                return createRecipeRow(resultRecipes.get(index));
            case GATHERING:
                // The gathering summary is the point's level, shown through the item_Lv format.
                return createListRow(gatheringPoints.get(index).name,
                        String.format(Utility.getStringByKey("item_Lv"), String.valueOf(gatheringPoints.get(index).level)));
            case ACHIEVEMENT:
                return createListRow(achievements.get(index).name, null);
            default:
                return null;
        }
    }

    @Override
    protected void onItemSelected(int sectionIndex, int index) {
        Section section = Section.values()[sectionIndex];
        // Rows past the list are the More button, which handles its own click.
        if (section != Section.COMMENT && index >= getListSize(section)) {
            return;
        }
        switch (section) {
            case SHOP:
                // SHOP and DROP go to the same NPC listener and are told apart by NpcType.
                npcListener.onNpcSelected(shopNpcs.get(index).id, NpcType.ShopNpc);
                break;
            case DROP:
                npcListener.onNpcSelected(bNpcs.get(index).id, NpcType.BattleNpc);
                break;
            case QUEST:
                questListener.onQuestSelected(quests.get(index).id);
                break;
            case INSTANCE_CONTENT:
                instanceContentListener.onInstanceContentSelected(instanceContents.get(index).id);
                break;
            case RECIPE:
                // RECIPE and RESULT_RECIPE share one listener; only the list the id is read from
                // differs.
                recipeListener.onRecipeSelected(recipes.get(index).id);
                break;
            case RESULT_RECIPE:
                recipeListener.onRecipeSelected(resultRecipes.get(index).id);
                break;
            case GATHERING:
                gatheringListener.onGatheringSelected(gatheringPoints.get(index).id);
                break;
            case ACHIEVEMENT:
                achievementListener.onAchievementSelected(achievements.get(index).id);
                break;
            case COMMENT:
                // The comment row passes the model's path rather than an id.
                commentListener.onCommentSelected(model.getPath());
                break;
            default:
                break;
        }
    }

    @Override
    protected View createListHeader() {
        // No list header is supplied for this screen.
        return null;
    }

    /**
     * The host activity must implement every listener below, or a cast throws
     * ClassCastException while attaching.
     */
    @Override
    public void onAttach(Activity activity) {
        // The listeners are captured here and used later in onItemSelected; every cast applies to
        // the same activity instance.
        super.onAttach(activity);
        npcListener = (NpcListener) activity;
        questListener = (LongRemoveListener) activity;
        instanceContentListener = (LongSelectListener) activity;
        recipeListener = (LongOpenListener) activity;
        gatheringListener = (LongActionListener) activity;
        achievementListener = (LongCallback) activity;
        commentListener = (NameCallback) activity;
    }
}
