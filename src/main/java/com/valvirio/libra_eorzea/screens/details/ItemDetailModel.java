/*
 * Builds display data for one item's detail screen from the local SQLite database and, when a
 * character id is given, from that character's parsed equipment. The constructor loads the item
 * row, its UI category, any purify triple and the item's JSON data, then picks the equipment entry
 * in the requested slot. Most getters read from two sources: the character's equipment entry comes
 * first, then the HQ variant of the item data when isHq() is true, then the base item data. List
 * getters such as getShopNpcs, getQuests and getRecipes gather keys from the item data, resolve
 * names with batched map queries, and drop entries that were not found.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.common.enums.ItemActionType;
import com.valvirio.libra_eorzea.common.enums.ItemSpecialBonusConditionType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.CharacterDetailSource;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterEquipment;
import com.valvirio.libra_eorzea.models.api.json.CharacterMateria;
import com.valvirio.libra_eorzea.models.db.CraftTypeNameQuery;
import com.valvirio.libra_eorzea.models.db.ItemRarity;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.RecordWithName;
import com.valvirio.libra_eorzea.models.db.SalvageQuery;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobCategoryTable;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobRow;
import com.valvirio.libra_eorzea.models.db.tables.ClassJobTable;
import com.valvirio.libra_eorzea.models.db.achievement.AchievementDao;
import com.valvirio.libra_eorzea.models.db.gathering.Gathering;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringDao;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringTypeQuery;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentTypeDao;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemIdTriple;
import com.valvirio.libra_eorzea.models.db.item.ItemPurifyRepository;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.item.ItemSeriesQuery;
import com.valvirio.libra_eorzea.models.db.item.SeriesEntry;
import com.valvirio.libra_eorzea.models.db.item.SpecialBonusEntry;
import com.valvirio.libra_eorzea.models.db.item.SpecialBonusQuery;
import com.valvirio.libra_eorzea.models.db.item.UICategoryEntry;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.models.db.item.json.ItemData;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataAction;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBasicParam;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataBonus;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataEffect;
import com.valvirio.libra_eorzea.models.db.item.json.ItemDataSeriesBonusElem;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRepository;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRow;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResident;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResidentQuery;
import com.valvirio.libra_eorzea.models.db.npc.PlaceCountRepository;
import com.valvirio.libra_eorzea.models.db.npc.json.BNpcNameData;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentData;
import com.valvirio.libra_eorzea.models.db.quest.QuestDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestRecord;
import com.valvirio.libra_eorzea.models.db.recipe.RecipeDao;
import com.valvirio.libra_eorzea.models.db.recipe.RecipeEntry;
import com.valvirio.libra_eorzea.models.db.recipe.SecretRecipeBookDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The fields below are filled once by the constructor and then only read by the getters, except
 * hq, which setHq changes.
 */
public class ItemDetailModel {

    private Context context;
    private SQLiteDatabase database;

    private String locale;
    /**
     * Row from the item table for the requested key, read in the current locale; the constructor
     * stops here if it is missing, leaving category, purify, itemData and characterEquipment null.
     */
    private Item itemRow;
    private UICategoryEntry category;
    private boolean hq = false;
    /**
     * Set only when the item row has a nonzero Purify key; getFullDescription and getPurifyName
     * treat null as "no purify information".
     */
    private ItemIdTriple purify;
    /**
     * Parsed JSON payload of the item, holding the base, HQ and condition data that most has/get
     * pairs read from.
     */
    private ItemData itemData;
    private CharacterDetail characterDetail;
    /**
     * Equipment entry of the looked-up character whose equippedSlot matches the requested slot; it
     * stays null when there is no character id or no entry has that slot, and
     * hasCharacterEquipment() tests for it.
     */
    private CharacterEquipment characterEquipment;

    /**
     * Lookups run in a fixed order because each one depends on keys from the one before: the item
     * row gives the category, purify and data keys, and the character detail gives the equipment
     * list. When characterId is non-null, context must also implement CharacterDetailSource, since
     * it is cast to that type below.
     */
    public ItemDetailModel(Context context, SQLiteDatabase database, long itemKey, EquipmentSlot equipmentSlot, String characterId) {
        this.context = context;
        this.database = database;
        // The locale read here is passed to every later query and is also the suffix of the
        // locale-specific icon names.
        this.locale = PreferencesStore.getCurrentLang(context);


        itemRow = ItemQuery.queryItem(database, itemKey, locale);
        if (itemRow == null) {
            Log2.debug("ItemDetailFragmentModel", "Item not found.");
            return;
        }

        category = UICategoryQuery.queryUICategory(database, itemRow.UICategory, locale);
        if(category == null){
            Log2.debug("ItemDetailFragmentModel", "Category not found.");
            return;
        }

        // Purify 0 means the item has no purify entry, so the repository is only queried for a
        // nonzero key.
        if(0 != itemRow.Purify) {
            purify = ItemPurifyRepository.findPurify(database, itemRow.Purify);
            Log2.warn("purify", "set purify");
        }

        itemData = ItemQuery.queryItemData(database, itemRow.Data, locale);

        // A null characterId means a plain item lookup: characterDetail and characterEquipment
        // stay null and every getter falls back to itemData.
        if (characterId != null) {
            characterDetail = MyCharacterApi.parseCharacterDetail(context, database, locale, characterId);

            // The loop does not break, so if several entries share the requested slot, the last
            // one wins.
            for (CharacterEquipment _characterEquipment : characterDetail.equipment) {
                if (equipmentSlot == _characterEquipment.equippedSlot) {
                    characterEquipment = _characterEquipment;

                    // The parsed character is compared with the one the host context reports as
                    // current; refine and durability are kept only when the ids are equal.
                    if (((CharacterDetailSource) context).getCurrentCharacterDetail().id.equals(characterDetail.id) == false) {
                        // 現在のキャラクターのものではない場合は、装備固有値は無効。（他キャラクターのを調べるパターン）
                        characterEquipment.refine = null;
                        // With both values null, getRefineText and getDurabilityText show "???%"
                        // and getDurabilityColor returns white.
                        characterEquipment.durability = null;
                    }
                }
            }
        }
    }

    /**
     * Reads characterEquipment directly, so callers check hasStainItem() first, which also covers
     * the case with no character equipment.
     */
    public Item getStainItem() {
        return characterEquipment.stainItem;
    }

    public boolean hasBasicParam() {
        return itemData.basic_param != null && !itemData.basic_param.isEmpty();
    }

    /**
     * Priority: the equipped item's own parameters, then the HQ parameter list when isHq() is true
     * and that list exists, then the base list. The HQ list is only used when it is non-null.
     */
    public List<ItemDataBasicParam> getBasicParams() {
        if (hasCharacterEquipment() && characterEquipment.basic_param != null) {
            return characterEquipment.basic_param;
        } else if (isHq() && itemData.basic_param_hq != null) {
            return itemData.basic_param_hq;
        } else {
            return itemData.basic_param;
        }
    }

    public String getItemLevelText() {
        return String.format(Utility.getStringByKey("item_Item_Level"), String.valueOf(itemRow.Level));
    }

    public boolean hasRecastTime() {
        return itemData.RecastTime > 0;
    }

    /**
     * HQ recast is 90% of the base, rounded down. For example, a base of 95 seconds gives
     * floor(85.5) = 85 seconds, and formatDuration then shows 1 minute 25 seconds.
     */
    public int getRecastTime() {
        return (isHq()) ? (int) Math.floor(itemData.RecastTime * 0.9) : itemData.RecastTime;
    }

    public String getRecastTimeText() {
        return formatDuration(getRecastTime());
    }

    /**
     * An empty Help string counts the same as null, so getFullDescription is only worth calling
     * when this returns true.
     */
    public boolean hasDescription() {
        if (itemRow.Help == null || "".equals(itemRow.Help)) {
            return false;
        }
        return true;
    }

    /**
     * Builds the help text followed by extra lines, joined with newlines: a crafting note for
     * crystal or craft material categories, then the purify line. For a crystal with purify data
     * the result is Help, newline, catalyst note, newline, purify info. With neither extra line,
     * Help is returned unchanged.
     */
    public String getFullDescription() {
        String info = null;

        if (itemRow.Category == LsDefine.getLong("ITEM_CATEGORY_CRYSTAL")) {
            info = Utility.getStringByKey("item_Crafting_Catalyst");
        } else if (itemRow.Category == LsDefine.getLong("ITEM_CATEGORY_CRAFT_MATERIAL")) {
            info = Utility.getStringByKey("item_Crafting_Material");
        }
        if (purify != null) {
            // The purify line is formatted with the class/job name from getPurifyName() and the
            // purify triple's Value.
            String purifyInfo = String.format(Utility.getStringByKey("db_item_carefull_selection_info"), getPurifyName(), purify.Value);
            info = ((info != null) ? String.format("%s\n%s", info, purifyInfo) : purifyInfo);
        }

        return (info != null) ? String.format("%s\n%s", itemRow.Help, info) : itemRow.Help;
    }

    public boolean hasActions() {
        return (itemData.action != null) && !itemData.action.isEmpty();
    }

    public List<ItemDataAction> getActions() {
        // Same HQ rule as getBasicParams, but without a character-equipment source: HQ actions are
        // used only when isHq() is true and action_hq is non-null.
        return (isHq() && itemData.action_hq != null) ? itemData.action_hq : itemData.action;
    }


    public boolean hasEffect() {
        return (itemData.effect != null);
    }

    public ItemDataEffect getEffect() {
        return itemData.effect;
    }

    /**
     * Turns the item's actions into display rows. Hp and Mp actions fill only text; Other actions
     * fill name and value; any other type adds an empty row. Items without actions but with an
     * effect get a single name/value row from the effect. The result is empty when neither exists.
     */
    public ArrayList<ItemAction> getActionDisplayList() {
        ArrayList<ItemAction> actionDisplayList = new ArrayList<ItemAction>();

        if (hasActions()) {
            List<ItemDataAction> actions = getActions();
            for (ItemDataAction action : actions) {
                ItemAction itemAction = new ItemAction();
                // The action Key is mapped through ItemActionType.fromLong, and the switch below
                // picks the output fields by the mapped type.
                ItemActionType type = ItemActionType.fromLong(action.Key);

                switch (type) {
                    case Hp:
                        itemAction.text = String.format(Utility.getStringByKey("item_Restores_up_HP"), action.Rate, action.Limit);
                        break;
                    case Mp:
                        itemAction.text = String.format(Utility.getStringByKey("item_Restores_up_MP"), action.Rate, action.Limit);
                        break;
                    case Other:
                        itemAction.name = action.Name;
                        if(action.Rate != null && action.Limit != null) {
                            // In the format, %% gives a literal percent sign, so a Rate of 10
                            // produces "+10%" followed by the localized maximum text filled with
                            // Limit. When either Rate or Limit is null, only "+Value" is shown.
                            itemAction.value = String.format("+%s%%%s", action.Rate, String.format(Utility.getStringByKey("item_buff_food_max"), action.Limit));
                        } else {
                            itemAction.value = String.format("+%s", action.Value);
                        }
                        break;
                    default:
                        break;
                }

                actionDisplayList.add(itemAction);
            }
        } else if (hasEffect()) {
            ItemDataEffect itemDataEffect = getEffect();
            ItemAction itemAction = new ItemAction();
            itemAction.name = itemDataEffect.Name;
            itemAction.value = String.format("+%s", itemDataEffect.Value);
            actionDisplayList.add(itemAction);
        }


        return actionDisplayList;
    }

    public boolean hasClassJobCondition() {
        return 0 != itemData.CondClassJob;
    }

    /**
     * CondClassJob is a class/job category key. When the category row is not found, an empty
     * string is returned instead of null.
     */
    public String getClassJobName() {
        ClassJobCategoryRow classJobCategory = ClassJobCategoryTable.findByKey(database, itemData.CondClassJob, locale);
        if (classJobCategory != null) {
            return classJobCategory.name;
        }

        return "";
    }

    // purify.Count == 職業キー
    public String getPurifyName() {
        if (purify != null) {
            ClassJobRow classJob = ClassJobTable.findByKey(database, purify.Count, locale);
            if (classJob != null) {
                return classJob.name;
            }
        }

        return null;
    }

    public String getRequiredLevelText() {
        return String.format(Utility.getStringByKey("item_Requires_Lv"), String.valueOf(itemRow.EquipLevel));
    }

    public boolean hasSeries() {
        return 0 != itemRow.Series;
    }

    /**
     * The "%s" format only passes the name through; a missing series row gives an empty string.
     */
    public String getSeriesName() {
        SeriesEntry seriesEntry = ItemSeriesQuery.querySeries(database, itemRow.Series, locale);
        return String.format("%s", (seriesEntry != null) ? seriesEntry.Name : "");
    }

    public boolean isMateria() {
        return itemRow.Category == LsDefine.getLong("ITEM_CATEGORY_MATERIA");
    }


    public String getItemLevelFromText() {
        return String.format(Utility.getStringByKey("item_Item_Level_From"), String.valueOf(itemRow.Level));
    }

    public String getRepairItemName() {
        Item repairItem = ItemQuery.queryItem(database, itemData.RepairItem, locale);
        return (repairItem != null) ? repairItem.UIName : "";
    }

    public boolean hasBonus() {
        return itemData.bonus != null && !itemData.bonus.isEmpty();
    }

    /**
     * Same three-source priority as getBasicParams: character equipment bonus, then the HQ bonus
     * list, then the base bonus list.
     */
    public List<ItemDataBonus> getBonuses() {
        if (hasCharacterEquipment() && characterEquipment.bonus != null) {
            return characterEquipment.bonus;
        } else if (isHq() && itemData.bonus_hq != null) {
            return itemData.bonus_hq;
        } else {
            return itemData.bonus;
        }
    }

    public boolean hasSeriesBonus() {
        return itemData.series_bonus != null;
    }

    public String getCategoryName() {
        return category.Name;
    }

    /**
     * Builds a drawable name from the socket position and materia grade. Sockets past the item's
     * own count use type "b", others "a". The grade is raised by one and zero-padded to two
     * digits: grade 0 in socket 1 of a two-socket item gives "materia_a_icon_01", and grade 4 in
     * socket 3 gives "materia_b_icon_05".
     */
    public String getMateriaIconName(CharacterMateria characterMateria, int socketIndex) {
        String typeName = (isBeyondSockets(socketIndex)) ? "b" : "a";
        return String.format("materia_%s_icon_%02d", typeName, characterMateria.grade + 1);
    }

    /**
     * Only affects results while there is no character equipment, because isHq() then ignores this
     * flag and uses the equipment's own hq value.
     */
    public void setHq(boolean hq) {
        this.hq = hq;
    }

    /**
     * Strictly greater, so with MateriaSocket = 2 the indices 1 and 2 are within the item's
     * sockets and index 3 is beyond them.
     */
    public boolean isBeyondSockets(int socketIndex) {
        if (socketIndex > itemData.MateriaSocket) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An item needs a real slot to show one, but bait and soul crystals are excluded even when
     * their Slot maps to an equipment slot.
     */
    public boolean hasEquipSlot() {
        return EquipmentSlot.None != getEquipmentSlot()
                && itemRow.Category != LsDefine.getLong("ITEM_CATEGORY_BAIT") // 漁具
                && itemRow.UICategory != LsDefine.getLong("ITEM_SOULCRYSTAL"); // ソウルクリスタル
    }

    public boolean hasSellPrice() {
        return (0 < getSellPrice());
    }

    /**
     * The character's equipment price is used as stored. Otherwise the HQ price is 110% of the
     * base, rounded up: a base of 15 gives ceil(16.5) = 17. hasSellPrice hides the row when the
     * chosen price is 0 or less.
     */
    public long getSellPrice() {
        if (hasCharacterEquipment()) {
            return characterEquipment.sell_price;
        } else if (isHq()) {
            return (long) Math.ceil(itemData.sell_price * 1.1);
        }

        return itemData.sell_price;
    }

    public String getSellPriceText() {
        return String.format(Utility.getStringByKey("item_Sells"), String.valueOf(getSellPrice()));
    }

    /**
     * This reads characterEquipment without a null check, so it and getSignatureName need
     * character equipment to be present.
     */
    public boolean hasSignature() {
        return characterEquipment.hasSignature;
    }

    public String getSignatureName() {
        return characterEquipment.signature.name;
    }

    /**
     * Looks up the residents behind the item's shop keys, builds one ENpc per returned resident,
     * resolves every first place name with a single map query, and then removes residents that
     * came back without a name.
     */
    public ArrayList<ENpc> getShopNpcs() {
        ArrayList<ENpc> eNpcs = new ArrayList<ENpc>();

        if (itemData.shopnpc != null) {

            long[] shopKeys = new long[itemData.shopnpc.size()];
            // Sized by the requested shop keys, and filled only for as many residents as the query
            // returns; any remaining slots keep 0.
            long[] placeNameKeys = new long[shopKeys.length];
            for (int i = 0; i < shopKeys.length; i++) {
                shopKeys[i] = itemData.shopnpc.get(i);
            }
            ArrayList<ENpcResident> _ENpcs = ENpcResidentQuery.selectByShopKeys(database, shopKeys, locale);

            for (int i = 0; i < _ENpcs.size(); i++) {
                ENpcResident eNpcResident = _ENpcs.get(i);

                // Only the first place of each resident is used for the area name. The full list
                // is kept in locationIds.
                placeNameKeys[i] = eNpcResident.placeNames.get(0);

                // The resident's JSON column is parsed only to get its coordinates map.
                ENPCResidentData data = ENpcResidentQuery.parseJson(database, eNpcResident.data, locale);

                ENpc eNpc = new ENpc();
                eNpc.id = eNpcResident.key;
                eNpc.name = eNpcResident.name;
                eNpc.locationIds = eNpcResident.placeNames;
                eNpc.coordinates = data.coordinate;
                eNpcs.add(eNpc);
            }

            HashMap<Long, RecordWithName> placeNames = PlaceNameQuery.mapPlaceNamesByKey(database, placeNameKeys, locale);

            // An explicit Iterator is used so that entries can be removed while the list is being
            // walked.
            for (Iterator<ENpc> iterator = eNpcs.iterator(); iterator.hasNext(); ) {
                ENpc eNpc = iterator.next();

                if (eNpc.name == null) {
                    iterator.remove();
                    Log2.error("ItemDetailFragmentModel", "ENpcResident not found. key=" + eNpc.id);
                } else {
                    // The area key is the same first place id that was put into placeNameKeys
                    // above, so it matches the key used in the batched query.
                    RecordWithName placeName = placeNames.get(eNpc.locationIds.get(0));
                    eNpc.area = placeName.name;
                }
            }
        }

        return eNpcs;
    }

    /**
     * Builds one BNpc per name row returned for the item's bnpc keys, in the order of
     * listBNpcNamesOrdered, then removes rows whose singular name is null and logs them.
     */
    public ArrayList<BNpc> getBNpcs() {
        ArrayList<BNpc> bNpcs = new ArrayList<BNpc>();

        if (itemData.bnpc != null) {
            long[] bnpcKeys = new long[itemData.bnpc.size()];
            for (int i = 0; i < bnpcKeys.length; i++) {
                bnpcKeys[i] = itemData.bnpc.get(i);
            }

            // One query counts places for all requested keys, giving a map from each key to its
            // count; each BNpc below reads its own entry by key.
            HashMap<Long, Long> bNpcLocationCount = PlaceCountRepository.countPlacesByBNpc(database, bnpcKeys);


            List<BNpcNameRow> bNpcNameRows = BNpcNameRepository.listBNpcNamesOrdered(database, bnpcKeys, locale);
            for (BNpcNameRow bNpcNameRow : bNpcNameRows) {
                BNpcNameData bNpcNameData = BNpcNameRepository.loadBNpcNameData(database, bNpcNameRow.data, locale);

                BNpc bNpc = new BNpc();
                bNpc.id = bNpcNameRow.key;
                bNpc.name = bNpcNameRow.singleName;
                // The shown area is the PlaceName of the first entry in the NPC's parsed Areas
                // list.
                bNpc.area = bNpcNameData.Areas.get(0).PlaceName;
                // The map holds Long values, which are unboxed into the primitive locationCount
                // field.
                bNpc.locationCount = bNpcLocationCount.get(bNpcNameRow.key);
                bNpcs.add(bNpc);
            }

            for (Iterator<BNpc> iterator = bNpcs.iterator(); iterator.hasNext(); ) {
                BNpc bNpc = iterator.next();

                if (bNpc.name == null) {
                    iterator.remove();
                    Log2.error("ItemDetailFragmentModel", "BNpcName not found. key=" + bNpc.id);
                }
            }
        }

        return bNpcs;
    }


    /**
     * A quest is kept only when a place name is found for its area, and that name is stored in
     * area. placeNameKeys is sized by the requested keys, so any slots past the returned records
     * stay 0.
     */
    public ArrayList<Quest> getQuests() {
        ArrayList<Quest> quests = new ArrayList<Quest>();

        if (itemData.quest == null) {
            return quests;
        }

        // Quest rows come back from one query over all keys, and their place names are resolved
        // together in a second query below.
        ArrayList<QuestRecord> questRecords = QuestDao.findQuestsByKeys(database, Utility.toLongArray(itemData.quest), locale);
        long[] placeNameKeys = new long[itemData.quest.size()];
        for (int i = 0; i < questRecords.size(); i++) {
            QuestRecord questRecord = questRecords.get(i);

            placeNameKeys[i] = questRecord.placeName;
        }

        HashMap<Long, RecordWithName> placeNames = PlaceNameQuery.mapPlaceNamesByKey(database, placeNameKeys, locale);

        for (Iterator<QuestRecord> iterator = questRecords.iterator(); iterator.hasNext(); ) {
            QuestRecord questRecord = iterator.next();

            RecordWithName placeName = placeNames.get(questRecord.placeName);

            if (placeName == null) {
                iterator.remove();
            } else {
                Quest quest = new Quest();
                quest.id = questRecord.key;
                quest.name = questRecord.name;
                // questGroupId gets the same value as id, the quest row key.
                quest.questGroupId = questRecord.key;
                quest.area = placeName.name;

                quests.add(quest);
            }
        }

        return quests;
    }

    /**
     * The item's own key order is kept by looping over itemData.instance_content instead of the
     * map. Keys with no matching row are skipped without logging, and each kept entry runs its own
     * query for the type name.
     */
    public ArrayList<InstanceContent> getInstanceContents() {
        ArrayList<InstanceContent> instanceContents = new ArrayList<>();

        if (itemData.instance_content == null) {
            return instanceContents;
        }

        long[] keys = new long[itemData.instance_content.size()];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = itemData.instance_content.get(i);
        }

        // The model has its own InstanceContent holder class, so the database entity type is
        // written with its full package name.
        HashMap<Long, com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent> instanceContentMap =
                InstanceContentDao.findInstanceContentMap(database, keys, locale);

        for (long id : itemData.instance_content) {
            com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent instanceContentEntity = instanceContentMap.get(id);
            if (instanceContentEntity == null) {
                continue;
            }

            InstanceContent instanceContent = new InstanceContent();
            instanceContent.id = id;
            instanceContent.name = instanceContentEntity.name;

            instanceContent.typeName = InstanceContentTypeDao.getTypeName(database, instanceContentEntity.type, locale);

            instanceContents.add(instanceContent);
        }

        return instanceContents;
    }


    /**
     * アイテムを作るレシピを取得
     */
    public ArrayList<Recipe> getResultRecipes() {

        // Recipes that make this item. Result item names are filled in afterwards
        // from one map query instead of one query per recipe.
        ArrayList<Recipe> recipes = new ArrayList<Recipe>();

        // Recipes are found by the item's own key here, whereas getRecipes uses the recipe keys
        // listed in itemData.
        ArrayList<RecipeEntry> recipeEntities = RecipeDao.getRecipesByCraftItemId(database, itemRow.Key, locale);
        long[] itemIds = new long[recipeEntities.size()];
        for (int i = 0; i < recipeEntities.size(); i++) {
            RecipeEntry recipeEntity = recipeEntities.get(i);
            itemIds[i] = recipeEntity.itemId;

            Recipe recipe = new Recipe();
            recipe.id = recipeEntity.id;
            recipe.itemId = recipeEntity.itemId;
            recipe.craftLevel = recipeEntity.craftLevel;
            recipe.stars = recipeEntity.stars;
            // Craft type name and secret book name cost one query each per recipe; only the result
            // item names are batched.
            recipe.jobName = CraftTypeNameQuery.getCraftTypeName(database, recipeEntity.craftType, locale);
            recipe.recipeBookName = SecretRecipeBookDao.getName(database, recipeEntity.secretBookKey, locale);
            recipes.add(recipe);
        }

        // Every recipe's itemId was added to itemIds above, so the map has a key for each recipe
        // unless the item row itself is missing.
        HashMap<Long, Item> itemMap = ItemQuery.queryItemMap(database, itemIds, locale);
        for (Recipe recipe : recipes) {
            Item item = itemMap.get(recipe.itemId);
            recipe.itemName = item.UIName;
        }


        return recipes;
    }

    /**
     * Same shaping as getResultRecipes, but driven by the recipe keys in itemData.recipe. When
     * that list is null, an empty list is returned without touching the database.
     */
    public ArrayList<Recipe> getRecipes() {
        ArrayList<Recipe> recipes = new ArrayList<Recipe>();

        if (itemData.recipe != null) {

            long[] keys = new long[itemData.recipe.size()];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = itemData.recipe.get(i);
            }
            // Sized by the requested recipe keys, so slots past the number of returned entries
            // keep 0 in the batched item query.
            long[] itemIds = new long[keys.length];
            ArrayList<RecipeEntry> recipeEntities = RecipeDao.getRecipeList(database, keys, locale);
            for (int i = 0; i < recipeEntities.size(); i++) {
                RecipeEntry recipeEntity = recipeEntities.get(i);

                Recipe recipe = new Recipe();
                recipe.id = recipeEntity.id;
                recipe.itemId = recipeEntity.itemId;
                recipe.craftLevel = recipeEntity.craftLevel;
                recipe.stars = recipeEntity.stars;
                recipe.jobName = CraftTypeNameQuery.getCraftTypeName(database, recipeEntity.craftType, locale);
                recipe.recipeBookName = SecretRecipeBookDao.getName(database, recipeEntity.secretBookKey, locale);
                recipes.add(recipe);

                itemIds[i] = recipeEntity.itemId;
            }

            HashMap<Long, Item> itemMap = ItemQuery.queryItemMap(database, itemIds, locale);
            for (Recipe recipe : recipes) {
                Item item = itemMap.get(recipe.itemId);
                recipe.itemName = item.UIName;
            }
        }

        return recipes;
    }

    /**
     * Gathering rows are found by the item's key. Each point gets its type name from a separate
     * query, and level and zone are copied as stored.
     */
    public ArrayList<GatheringPoint> getGatheringPoints() {
        ArrayList<GatheringPoint> gatheringPoints = new ArrayList<GatheringPoint>();
        ArrayList<Gathering> gatheringEntities = GatheringDao.getGatheringListByItem(database, itemRow.Key, locale);

        for (Gathering gathering : gatheringEntities) {
            GatheringPoint point = new GatheringPoint();
            point.id = gathering.id;
            point.name = GatheringTypeQuery.getTypeName(database, gathering.typeKey, locale);
            point.level = gathering.level;
            point.zone = gathering.zone;
            gatheringPoints.add(point);
        }
        return gatheringPoints;
    }

    /**
     * Placeholders are created in the item's order and registered in a map by id. Returned rows
     * fill in names through the map, and placeholders still without a name are removed and logged.
     * If an id appears twice, the map keeps only the later placeholder, so the earlier one is
     * never named and is removed.
     */
    public ArrayList<Achievement> getAchievements() {
        ArrayList<Achievement> achievements = new ArrayList<Achievement>();

        if (itemData.achievement != null) {
            long[] keys = new long[itemData.achievement.size()];
            Map<Long, Achievement> itemAchievementMap = new HashMap<Long, Achievement>();
            for (int i = 0; i < keys.length; i++) {
                Achievement achievement = new Achievement();
                achievement.id = itemData.achievement.get(i);
                achievements.add(achievement);
                itemAchievementMap.put(achievement.id, achievement);

                keys[i] = achievement.id;
            }

            ArrayList<com.valvirio.libra_eorzea.models.db.achievement.Achievement> achievementEntries = AchievementDao.getAchievementList(database, keys, locale);
            for (com.valvirio.libra_eorzea.models.db.achievement.Achievement entry : achievementEntries) {
                Achievement achievement = itemAchievementMap.get(entry.key);
                achievement.name = entry.name;
            }


            for (Iterator<Achievement> iterator = achievements.iterator(); iterator.hasNext(); ) {
                Achievement achievement = iterator.next();

                if (achievement.name == null) {
                    iterator.remove();
                    Log2.error("ItemDetailFragmentModel", "Achievement not found. key=" + achievement.id);
                }
            }
        }

        return achievements;
    }

    public String getPath() {
        return itemRow.Path;
    }

    /**
     * Any nonzero MirageItem value counts as a restriction.
     */
    public boolean hasMarketRestriction() {
        return itemRow.MirageItem != 0;
    }

    /**
     * Materia only needs the prohibition flag to be 0. Equipment also needs at least one socket.
     * Any other item cannot be melded.
     */
    public boolean canMeld() {
        if (isMateria()) {
            return (itemRow.MateriaProhibition == 0);
        } else if (isEquipment()) {
            return (
                    itemRow.MateriaProhibition == 0
                            &&
                            itemData.MateriaSocket > 0
            );
        }

        return false;
    }

    /**
     * A SpecialBonus of 0 or the HQ bonus constant maps to None. The series and series-level
     * constants get their own types, and every other nonzero value maps to Others.
     */
    public ItemSpecialBonusConditionType getSpecialBonusType() {
        if (itemRow.SpecialBonus != 0L && (itemRow.SpecialBonus != LsDefine.getLong("ITEM_SPCECIAL_BONUS_HQ"))) {// ignore HQ
            if (LsDefine.getLong("ITEM_SPCECIAL_BONUS_SERIES") == itemRow.SpecialBonus) {
                return ItemSpecialBonusConditionType.Series;
            } else if (LsDefine.getLong("ITEM_SPCECIAL_BONUS_SERIES_LV_LIMIT") == itemRow.SpecialBonus) {
                return ItemSpecialBonusConditionType.SeriesLevel;
            } else {
                return ItemSpecialBonusConditionType.Others;
            }
        } else {
            return ItemSpecialBonusConditionType.None;
        }
    }

    public long getSpecialBonusArg() {
        return itemRow.SpecialBonusArg;
    }

    /**
     * Both lookups always run; missing rows become empty strings. For Others only the bonus name
     * is shown. In every other case the series name is appended directly, with no separator.
     */
    public String getSpecialBonusWithSeriesName() {
        SpecialBonusEntry bonusEntry = SpecialBonusQuery.querySpecialBonus(database, itemRow.SpecialBonus, locale);
        SeriesEntry seriesEntry = ItemSeriesQuery.querySeries(database, itemRow.Series, locale);

        String bonusName = (bonusEntry != null) ? bonusEntry.Name : "";
        String seriesName = (seriesEntry != null) ? seriesEntry.Name : "";

        if (getSpecialBonusType() == ItemSpecialBonusConditionType.Others) {
            return String.format("%s", bonusName);
        } else {
            return String.format("%s%s", bonusName, seriesName);
        }
    }

    /**
     * Dereferences series_bonus directly, so hasSeriesBonus() must be true first; getCondBonuses
     * likewise relies on hasCondBonus().
     */
    public List<ItemDataSeriesBonusElem> getSeriesBonuses() {
        return itemData.series_bonus.bonus;
    }

    public boolean hasCondBonus() {
        return (itemData.cond_bonus != null);
    }

    public String getSpecialBonusName() {
        SpecialBonusEntry bonusEntry = SpecialBonusQuery.querySpecialBonus(database, itemRow.SpecialBonus, locale);

        String bonusName = (bonusEntry != null) ? bonusEntry.Name : "";
        return String.format("%s", bonusName);
    }

    public List<ItemDataBonus> getCondBonuses() {
        return itemData.cond_bonus.bonus;
    }

    /**
     * This checks the stored socket count, while canMeld also checks the prohibition flag and the
     * category.
     */
    public boolean hasMateriaSockets() {
        return 0L != itemData.MateriaSocket;
    }

    public long getMateriaSockets() {
        return itemData.MateriaSocket;
    }

    /**
     * Needs character equipment, like every accessor below that reads characterEquipment without
     * hasCharacterEquipment().
     */
    public boolean hasMateria() {
        return (characterEquipment.materia != null);
    }

    public List<CharacterMateria> getMateria() {
        return characterEquipment.materia;
    }

    public String getDurabilityText() {
        return (characterEquipment.durability == null) ? "???%" : String.format("%d%%", characterEquipment.durability);
    }

    /**
     * Colours by durability band: null gives white, 100 or more one colour, 11 to 99 another, 1 to
     * 10 another, and exactly 0 another. A negative value falls through every test to black. For
     * example, 10 is in the 1 to 10 band and 11 is in the 11 to 99 band.
     */
    public int getDurabilityColor() {
        return (characterEquipment.durability == null) ? Color.WHITE
                : (100 <= characterEquipment.durability) ? Color.rgb(0xb0, 0xd0, 0x63)
                : (11 <= characterEquipment.durability && characterEquipment.durability <= 99) ? Color.rgb(0xcc, 0xcc, 0xcc)
                : (1 <= characterEquipment.durability && characterEquipment.durability <= 10) ? Color.rgb(0xdf, 0xd7, 0x7b)
                : (0 == characterEquipment.durability) ? Color.rgb(0xe5, 0x66, 0x74)
                : Color.BLACK;
    }

    public String getRefineText() {
        return (characterEquipment.refine == null) ? "???%" : String.format("%d%%", characterEquipment.refine);
    }

    public String getRepairName() {
        ClassJobRow classJob = ClassJobTable.findByKey(database, itemData.Repair, locale);
        return (classJob != null) ? classJob.name : "";
    }

    /**
     * For example, EquipLevel 50 gives repair level 40, while EquipLevel 5 gives -5, which is
     * clamped up to 1.
     */
    public long getRepairLevel() {
        long level = itemRow.EquipLevel - 10;
        // 修理可能レベル＝「装備レベル-10」
        return (1 <= level) ? level : 1;
    }

    /**
     * Combines the repair class/job name with the clamped repair level. getRepairAndLevelText
     * instead uses the unclamped equip level text.
     */
    public String getRepairText() {

        String repairLevelText = String.format(Utility.getStringByKey("item_Lv"), String.valueOf(getRepairLevel()));

        return String.format("%s %s", getRepairName(), repairLevelText);
    }

    public boolean hasRepair() {
        return 0 != itemData.Repair;
    }

    public String getRepairAndLevelText() {
        return String.format("%s %s", getRepairName(), getRequiredLevelText());
    }

    public boolean hasMaterialize() {
        // Only a positive MaterializeType counts; 0 and negative values give false.
        return 0 < itemData.MaterializeType;
    }

    public boolean hasSalvage() {
        return 0 != itemRow.Salvage;
    }

    /**
     * Salvage 0 means there is no attribute. Otherwise the salvage row's value must be nonzero.
     */
    public boolean hasAttributeValue() {
        if (0 != itemRow.Salvage) {
            return 0 != SalvageQuery.getByKey(database, itemRow.Salvage, locale).key;
        } else {
            return false;
        }
    }

    /**
     * Looks up Salvage without checking it, so call this only after hasAttributeValue() returns
     * true.
     */
    public long getAttributeValue() {
        return SalvageQuery.getByKey(database, itemRow.Salvage, locale).key;
    }

    public boolean hasStain() {
        return 0 != itemData.Stain;
    }

    public boolean hasCrest() {
        return 0 != itemData.Crest;
    }

    /**
     * True only for items whose Slot maps to EquipmentSlot.None and whose salvage row has a
     * nonzero value, so slotted gear never qualifies.
     */
    public boolean canEquipAttribute() {
        return EquipmentSlot.None == getEquipmentSlot()
                && (hasAttributeValue());
    }

    /**
     * Splits whole seconds into minutes and the remaining seconds and picks one of three localized
     * formats. 85 gives min 1 and sec 25 and uses the combined format; 120 gives min 2 and sec 0
     * and uses the minutes-only format; 45 uses the seconds-only format. 0 returns an empty
     * string.
     */
    public String formatDuration(int seconds) {
        int sec = seconds % 60;
        int min = seconds / 60;
        String secText = "";

        if (0 < min && 0 < sec) {
            secText = String.format(Utility.getStringByKey("msg_common_itemdetail_datemin"), String.valueOf(min), String.valueOf(sec));
        } else if (0 < min) {
            secText = String.format(Utility.getStringByKey("msg_common_itemdetail_date"), String.valueOf(min));
        } else if (0 < sec) {
            secText = String.format(Utility.getStringByKey("msg_common_itemdetail_min"), String.valueOf(sec));
        }

        return secText;
    }

    /**
     * Picks one of two localized string keys from the flag; the screen decides what canUse means.
     */
    public String getMirageText(boolean canUse) {
        String key = (canUse) ? "db_item_materia_mirage_hanteimaru" : "db_item_materia_mirage_hanteibatu";
        return Utility.getStringByKey(key);
    }

    public boolean hasCharacter() {
        return (characterDetail != null);
    }

    /**
     * getCharacterName and getWorldName read characterDetail directly, so they need hasCharacter()
     * to be true.
     */
    public String getCharacterName() {
        return characterDetail.name;
    }

    public String getWorldName() {
        return characterDetail.worldname;
    }

    public EquipmentSlot getEquipmentSlot() {
        // Slot is converted through EquipmentSlot.fromLong. hasEquipSlot and canEquipAttribute
        // compare the result with None.
        return EquipmentSlot.fromLong(itemRow.Slot);
    }

    /**
     * All three conditions are needed: character equipment, a pattern item on it, and the
     * equipment's patternCanStain flag.
     */
    public boolean isPatternStainable() {
        return hasCharacterEquipment() && hasPattern() && characterEquipment.patternCanStain;
    }

    public boolean hasColor() {
        // colorRGBが存在しない・キャラ装備を調べてもitemDataでも染色がなければ表示しない
        return (itemData.color != null) || (hasStainColors()) || (0 != itemData.Stain);
    }

    /**
     * Both the UI category and the item category have to match the meal and food constants.
     */
    public boolean isMeal() {
        return (itemRow.UICategory == LsDefine.getLong("ITEM_UICATEGORY_MEAL"))
                && itemRow.Category == LsDefine.getLong("ITEM_CATEGORY_FOOD")
                ;
    }

    public boolean hasStainColors() {
        return hasCharacterEquipment() && (characterEquipment.stain != null);
    }

    /**
     * Uses the same source order as hasColor, except for the Stain key: the first three stain
     * values as red, green and blue, then the first three entries of itemData.color, then black.
     * An item shown only because of a nonzero Stain therefore gets black here.
     */
    public int getColor() {
        return (hasStainColors()) ?
                Color.rgb(
                        characterEquipment.stain.get(0).intValue(), characterEquipment.stain.get(1).intValue(), characterEquipment.stain.get(2).intValue()
                ) :
                ((itemData.color != null) ?
                        Color.rgb(
                                itemData.color.get(0).intValue(), itemData.color.get(1).intValue(), itemData.color.get(2).intValue()
                        ) : Color.BLACK);
    }

    /**
     * The drawable name is "icon_rare_" followed by the current locale string, resolved to a
     * resource id through Utility.getDrawableId; the ex and bind icons below use the same scheme.
     */
    public int getRareIconRes() {
        String baseName = "icon_rare";
        String fullName = String.format("%s_%s", baseName, locale);
        return Utility.getDrawableId(context, fullName);
    }

    public int getExIconRes() {
        String baseName = "icon_ex";
        String fullName = String.format("%s_%s", baseName, locale);
        return Utility.getDrawableId(context, fullName);
    }

    public int getBindIconRes() {
        String baseName = "icon_bind";
        String fullName = String.format("%s_%s", baseName, locale);
        return Utility.getDrawableId(context, fullName);
    }

    public boolean isOnlyOne() {
        return 0 != itemData.OnlyOne;
    }

    public boolean hasHq() {
        return (0 != itemRow.Hq);
    }

    /**
     * When character equipment is present, its own hq value decides and the hq field set through
     * setHq is ignored; otherwise the field decides.
     */
    public boolean isHq() {
        return (hasCharacterEquipment()) ? (0 != characterEquipment.hq) : hq;
    }

    public boolean isPassDisabled() {
        return (0 != itemData.DisablePassedOthers);
    }


    public String getItemName() {
        return itemRow.UIName;
    }

    public int getRarityColor() {
        return ItemRarity.getRarityColor(itemRow.Rarity);
    }

    /**
     * A positive Slot counts as equipment, and bait counts as well even though it has no slot.
     * canMeld uses this test.
     */
    public boolean isEquipment() {
        return (0 < itemRow.Slot)
                || (itemRow.Category == LsDefine.getLong("ITEM_CATEGORY_BAIT"));
    }

    /**
     * ENpc, BNpc, Quest, InstanceContent, Recipe, GatheringPoint, Achievement and ItemAction below
     * are plain holders with package-private fields, filled by the list getters above and never
     * changed by the model afterwards.
     */
    class ENpc {
        long id;
        String name;
        List<Long> locationIds;
        /**
         * The coordinates map is taken as parsed from the resident's JSON data and is not
         * converted.
         */
        Map<Long, List<List<String>>> coordinates;

        String area;
    }

    class BNpc {
        long id;
        String name;
        /**
         * Comes from the per-key place count map built in getBNpcs.
         */
        long locationCount;

        String area;
    }

    class Quest {
        long id;
        long questGroupId;
        String name;
        String area;
    }

    class InstanceContent {
        long id;
        String name;
        String typeName;
    }

    class Recipe {
        long id;
        long itemId;
        long craftLevel;
        long stars;
        String itemName;
        String jobName;
        String recipeBookName;
    }

    class GatheringPoint {
        long id;
        String name;
        long level;
        long zone;
    }

    class Achievement {
        long id;
        String name;
    }

    class ItemAction {
        String name;
        String value;
        /**
         * Hp and Mp actions fill only text. Other actions and effects fill only name and value.
         */
        String text;
    }

    public boolean hasCharacterEquipment() {
        return characterEquipment != null;
    }

    /**
     * An item only counts as bound when character equipment is present and its is_bind value is
     * nonzero.
     */
    public boolean isBound() {
        return hasCharacterEquipment() && (0 != characterEquipment.is_bind);
    }

    /**
     * Priority: the equipped item's own icon, then the HQ icon when isHq() is true and IconHq is
     * non-null, then the normal icon.
     */
    public String getIconFile() {
        if (hasCharacterEquipment()) {
            return characterEquipment.icon_file;
        } else if (isHq() && itemRow.IconHq != null) {
            return itemRow.IconHq;
        } else {
            return itemRow.Icon;
        }
    }

    public boolean hasPattern() {
        return hasCharacterEquipment() && characterEquipment.patternItem != null;
    }

    /**
     * Reads characterEquipment directly, so callers check hasPattern() first.
     */
    public Item getPatternItem() {
        return characterEquipment.patternItem;
    }

    public boolean hasStainItem() {
        return hasCharacterEquipment() && characterEquipment.stainItem != null;
    }

}
