package com.valvirio.libra_eorzea.models.db.recipe;

/**
 * Recipe テーブルクラス
 * Field order follows readRecipe's column indices 0 to 23.
 */
public class RecipeEntry {
	/** Key */
	public long id;
	/** CanAutoCraft */
	public long quickCraft;
	/** CanHq */
	public long highQuality;
	/** CanMasterpiece */
	public long masterpiece;
	/** CraftItemId */
	public long itemId;
	/** Shown by RecipeDetailModel.getProgressText (the recipe screen's txt_craft_num) */
	public long craftNum;
	public long craftType;
	public long level;
	/** levelView */
	public long craftLevel;
	/** levelDiff */
	public long stars;
	public long element;
	/** NeedCraftmanship */
	public long requiredCraftsmanship;
	/** NeedControl */
	public long requiredControl;
	/** NeedAutoCraftmanship */
	public long requiredAutoCraftsmanship;
	/** NeedAutoControl */
	public long requiredAutoControl;
	public long number;
	/** NeedStatus */
	public long statusKey;
	/** NeedEquipItem */
	public long equipKey;
	public long meister;
	/** NeedSecretRecipeBook */
	public long secretBookKey;
	/** CanAddExp */
	public long gainExp;
	/** JSON text, parsed by RecipeDao.getRecipeData */
	public String data;
	/** path */
	public String path;
	public String index;
}
