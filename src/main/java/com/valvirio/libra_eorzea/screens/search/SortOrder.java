package com.valvirio.libra_eorzea.screens.search;

import com.valvirio.libra_eorzea.common.updater.Utility;

/**
 * Sort orders of the result lists. The label is the option screen's label of the sorted value,
 * with an arrow for the direction.
 */
public enum SortOrder {
	Default(0, null, ""),
	NameAsc(1, "friend_Name", " \u25b2"),
	NameDesc(2, "friend_Name", " \u25bc"),
	ItemLevelDesc(3, "db_item_itemlevel", " \u25bc"),
	ItemLevelAsc(4, "db_item_itemlevel", " \u25b2"),
	LevelDesc(5, "db_re_order_Lv", " \u25bc"),
	LevelAsc(6, "db_re_order_Lv", " \u25b2"),
	EquipLevelDesc(7, "db_item_soubilevel", " \u25bc"),
	EquipLevelAsc(8, "db_item_soubilevel", " \u25b2"),
	PointDesc(9, "db_achievementspoint", " \u25bc"),
	PointAsc(10, "db_achievementspoint", " \u25b2"),
	RecipeLevelDesc(11, "db_craft_lv", " \u25bc"),
	RecipeLevelAsc(12, "db_craft_lv", " \u25b2"),
	InstanceContentEntryLevelDesc(13, "db_conditionslevel_option", " \u25bc"),
	InstanceContentEntryLevelAsc(14, "db_conditionslevel_option", " \u25b2"),
	InstanceContentItemLevelDesc(15, "db_item_itemlevel", " \u25bc"),
	InstanceContentItemLevelAsc(16, "db_item_itemlevel", " \u25b2"),
	GatheringLevelDesc(17, "db_gathering_levelsearchoption", " \u25bc"),
	GatheringLevelAsc(18, "db_gathering_levelsearchoption", " \u25b2");

	public final int id;
	private final String labelKey;
	private final String mark;

	SortOrder(final int id, final String labelKey, final String mark) {
		this.id = id;
		this.labelKey = labelKey;
		this.mark = mark;
	}

	public static SortOrder fromInteger(final int id) {
		for (final SortOrder val : values()) {
			if (id == val.id) {
				return val;
			}
		}
		return Default;
	}

	@Override
	public String toString() {
		// Default shows "--", as the "not selected" entries of the other enums do.
		return labelKey == null ? "--" : Utility.getStringByKey(labelKey).trim() + mark;
	}
}
