/*
 * Gathers the display values for a crafting recipe detail screen from the SQLite database, in the
 * language stored in PreferencesStore. The constructor loads the recipe, its parsed data, the
 * crafted item and its data, and the required status and equipment all at once into fields. The
 * getters only read those fields or run simple lookups by key, and getConditionsText combines the
 * recipe's flags into one text of newline-separated lines.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.CraftTypeNameQuery;
import com.valvirio.libra_eorzea.models.db.ItemRarity;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.models.db.item.json.ItemData;
import com.valvirio.libra_eorzea.models.db.recipe.RecipeDao;
import com.valvirio.libra_eorzea.models.db.recipe.RecipeElementDao;
import com.valvirio.libra_eorzea.models.db.recipe.RecipeEntry;
import com.valvirio.libra_eorzea.models.db.recipe.SecretRecipeBookDao;
import com.valvirio.libra_eorzea.models.db.recipe.Status;
import com.valvirio.libra_eorzea.models.db.recipe.StatusDao;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeData;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeDataKeyNum;

import java.util.ArrayList;

public class RecipeDetailModel {
    private Context context;
    private SQLiteDatabase database;
    private String locale;
    private RecipeEntry recipe;
    private RecipeData recipeData;
    private Item item;
    private ItemData itemData;
    private Status requiredStatus;
    private Item requiredEquip;

    /**
     * All lookups run eagerly here, so every getter can read the fields without more queries,
     * except the book, category, source and element names.
     */
    public RecipeDetailModel(Context context, SQLiteDatabase database, long key) {
        this.context = context;
        this.database = database;
        locale = PreferencesStore.getCurrentLang(context);

        // recipe must be loaded first, because every following lookup uses a key from it. itemData
        // in turn needs item.Data.
        recipe = RecipeDao.getRecipe(database, key, locale);
        recipeData = RecipeDao.getRecipeData(database, recipe.data, locale);
        item = ItemQuery.queryItem(database, recipe.itemId, locale);
        itemData = ItemQuery.queryItemData(database, item.Data, locale);
        requiredStatus = StatusDao.getStatus(database, recipe.statusKey, locale);
        requiredEquip = ItemQuery.queryItem(database, recipe.equipKey, locale);
    }

    public String getIconName() {
        return item.Icon;
    }

    public String getItemName() {
        return item.UIName;
    }

    public String getRecipeBookName() {
        return SecretRecipeBookDao.getName(database, recipe.secretBookKey, locale);
    }

    public String getCategoryName() {
        return UICategoryQuery.queryUICategory(database, item.UICategory, locale).Name;
    }

    public long getItemId() {
        return item.Key;
    }

    public boolean hasColor() {
        // True when either an RGB color list or a nonzero Stain is present.
        return itemData.color != null || 0 != itemData.Stain;
    }

    public int getColor() {
        int result;
        // Uses the first three entries of the color list as red, green and blue; an item with only
        // a Stain passes hasColor but gets black here.
        if (itemData.color != null) {
            result = Color.rgb(
                    itemData.color.get(0),
                    itemData.color.get(1),
                    itemData.color.get(2));
        } else {
            result = Color.BLACK;
        }
        return result;
    }

    public int getRarityColor() {
        return ItemRarity.getRarityColor(item.Rarity);
    }

    public String getSourceName() {
        return CraftTypeNameQuery.getCraftTypeName(database, recipe.craftType, locale);
    }

    public ArrayList<RecipeDataKeyNum> getIngredients() {
        // A null list is replaced by an empty one stored back into recipeData, so callers can
        // iterate without a null check and later calls return the same list.
        if (recipeData.Item == null) {
            recipeData.Item = new ArrayList<>();
        }
        return recipeData.Item;
    }

    public ArrayList<RecipeDataKeyNum> getCrystals() {
        if (recipeData.Crystal == null) {
            recipeData.Crystal = new ArrayList<>();
        }
        return recipeData.Crystal;
    }

    public String getLevelText() {
        // Level followed by the star text from AppConfig.starString, e.g. level 50 is written as
        // "50" followed by that text.
        return String.format("%d%s", recipe.level, AppConfig.starString(recipe.stars));
    }

    public String getProgressText() {
        return String.format("%d", recipe.craftNum);
    }

    public String getWorkMaxText() {
        return String.format("%d", recipeData.work_max);
    }

    public String getMaterialPointText() {
        return String.format("%d", recipeData.material_point);
    }

    public String getQualityMaxText() {
        return String.format("%d", recipeData.quality_max);
    }

    public String getConditionsText() {
        // Adds one line per condition in a fixed order, e.g. meister 1, quickCraft 0 and
        // requiredControl 300 give three lines: meister, quick-craft off and the control
        // requirement.
        ArrayList<String> list = new ArrayList<>();

        if (0 < recipe.meister) {
            list.add(Utility.getStringByKey("db_craft_able_meister"));
        }
        // Zero tests mark disabled features: quickCraft, highQuality and gainExp each add a line
        // when they are 0.
        if (0 == recipe.quickCraft) {
            list.add(Utility.getStringByKey("db_craft_quickcraftoff"));
        }
        if (0 < recipe.requiredCraftsmanship) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_craftmanship"),
                    String.valueOf(recipe.requiredCraftsmanship)));
        }
        if (0 < recipe.requiredControl) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_control"),
                    String.valueOf(recipe.requiredControl)));
        }
        if (0 < recipe.requiredAutoCraftsmanship) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_autocraftmanship"),
                    String.valueOf(recipe.requiredAutoCraftsmanship)));
        }
        if (0 < recipe.requiredAutoControl) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_autocontrol"),
                    String.valueOf(recipe.requiredAutoControl)));
        }
        if (0 == recipe.highQuality) {
            list.add(Utility.getStringByKey("db_craft_high_quality_craftoff"));
        }
        if (0 == recipe.gainExp) {
            list.add(Utility.getStringByKey("db_craft_able_canexp"));
        }
        if (0 != recipe.masterpiece) {
            list.add(Utility.getStringByKey("db_craft_able_masterpieces"));
        }
        if (0 != recipe.element) {
            list.add(RecipeElementDao.getName(database, recipe.element, locale));
        }
        // Status and equipment lines appear only when the constructor's lookup returned a record.
        if (requiredStatus != null) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_status"),
                    requiredStatus.name));
        }
        if (requiredEquip != null) {
            list.add(String.format(
                    Utility.getStringByKey("db_craft_condition_required_equip"),
                    requiredEquip.UIName));
        }

        return StringUtil.joinWith(list, "\n");
    }

    public String getPath() {
        return recipe.path;
    }
}
