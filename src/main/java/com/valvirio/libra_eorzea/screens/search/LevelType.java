/*
 * Turns a level kind and a level value, or a whole search condition, into a localized label for
 * level ranges. A single value is bucketed by checking lower thresholds from highest to lowest,
 * and the first threshold the level reaches picks the label key. For Other, the item and equipment
 * bounds of a SearchParams are each formatted when set and then joined with " / ". Throughout, a
 * bound of -1 means unset.
 */
package com.valvirio.libra_eorzea.screens.search;

import android.support.v4.app.FragmentActivitya;

import com.valvirio.libra_eorzea.common.updater.Utility;

public enum LevelType {
	Other(-1),
	ItemLevel(0),
	EquipmentLevel(1);

	public final int id;

	LevelType(final int id) {
		this.id = id;
	}

	/**
	 * Any id other than 0 or 1, including -1, returns Other.
	 */
	public static LevelType fromInteger(final int id) {
		LevelType ret;
		switch (id) {
		case 0:
			ret = ItemLevel;
			break;
		case 1:
			ret = EquipmentLevel;
			break;
		default:
			ret = Other;
		}

		return ret;
	}

	/**
	 * Other always returns "--", whatever the level.
	 */
	public String makeLabel(final int level) {
		String ret = "";
		switch (this) {
		case Other:
			ret = "--";
			break;
		case ItemLevel:
		{
			// Thresholds are tested from the top down. A level of 250 fails 301 and passes 201,
			// which gives the db_item_201_300 key; a level below every threshold falls to the
			// final else.
			if (301 <= level) {
				ret = Utility.getStringByKey("db_item_301_400");
			} else if (201 <= level) {
				ret = Utility.getStringByKey("db_item_201_300");
			} else if (101 <= level) {
				ret = Utility.getStringByKey("db_item_101_200");
			} else if (FragmentActivitya.r <= level) {
				ret = Utility.getStringByKey("db_item_51_100");
			} else if (FragmentActivitya.L <= level) {
				ret = Utility.getStringByKey("db_item_41_50");
			} else if (FragmentActivitya.U <= level) {
				ret = Utility.getStringByKey("db_item_31_40");
			} else if (FragmentActivitya.S <= level) {
				ret = Utility.getStringByKey("db_item_21_30");
			} else if (FragmentActivitya.E <= level) {
				ret = Utility.getStringByKey("db_item_11_20");
			} else {
				ret = Utility.getStringByKey("db_item_1_10");
			}
		}
		break;
		case EquipmentLevel:
		{
			// Equipment levels use the same top-down scan, with their own set of keys.
			if (FragmentActivitya.m <= level) {
				ret = Utility.getStringByKey("db_soubi_61_70");
			} else if (FragmentActivitya.r <= level) {
				ret = Utility.getStringByKey("db_soubi_51_60");
			} else if (FragmentActivitya.L <= level) {
				ret = Utility.getStringByKey("db_soubi_41_50");
			} else if (FragmentActivitya.U <= level) {
				ret = Utility.getStringByKey("db_soubi_31_40");
			} else if (FragmentActivitya.S <= level) {
				ret = Utility.getStringByKey("db_soubi_21_30");
			} else if (FragmentActivitya.E <= level) {
				ret = Utility.getStringByKey("db_soubi_11_20");
			} else {
				ret = Utility.getStringByKey("db_soubi_1_10");
			}
		}
		break;
		}
		return ret;
	}

	public String makeLabel(final SearchParams condition) {
		String result = "";
		switch (this) {
		case EquipmentLevel:
			// For a single kind, only the lower bound decides the label; the upper bound is not
			// read here.
			result = makeLabel(condition.equipLvLowerBound);
			break;
		case ItemLevel:
			result = makeLabel(condition.itemLvLowerBound);
			break;
		case Other:
			String itemLvLabel = null;
			String equipLvLabel = null;

			// Item bounds have four cases. Both set fills the db_item_filter pattern with lower
			// and upper, for example 10 and 20. Only the lower set gives prefix, value and suffix.
			// Only the upper set fills the pattern with "1" as the lower end. Neither set leaves
			// the label null.
			if (-1 != condition.itemLvLowerBound) {
				if (-1 != condition.itemLvUpperBound) {
					itemLvLabel = String.format(Utility.getStringByKey("db_item_filter"), String.valueOf(condition.itemLvLowerBound), String.valueOf(condition.itemLvUpperBound));
				} else {
					itemLvLabel = String.format("%s%s%s", Utility.getStringByKey("db_item_itemlevel"), String.valueOf(condition.itemLvLowerBound), Utility.getStringByKey("msg_common_ijou"));
				}
			} else {
				if (-1 != condition.itemLvUpperBound) {
					itemLvLabel = String.format(Utility.getStringByKey("db_item_filter"), "1", String.valueOf(condition.itemLvUpperBound));
				}
			}

			// Equipment bounds follow the same four cases, using the db_soubi_filter and
			// db_item_soubilevel keys.
			if (-1 != condition.equipLvLowerBound) {
				if (-1 != condition.equipLvUpperBound) {
					equipLvLabel = String.format(Utility.getStringByKey("db_soubi_filter"), String.valueOf(condition.equipLvLowerBound), String.valueOf(condition.equipLvUpperBound));
				} else {
					equipLvLabel = String.format("%s%s%s", Utility.getStringByKey("db_item_soubilevel"), String.valueOf(condition.equipLvLowerBound), Utility.getStringByKey("msg_common_ijou"));
				}
			} else {
				if (-1 != condition.equipLvUpperBound) {
					equipLvLabel = String.format(Utility.getStringByKey("db_soubi_filter"), "1", String.valueOf(condition.equipLvUpperBound));
				}
			}

			// When both labels exist, the result is the item label, then " / ", then the equipment
			// label; when neither is set, the result stays empty.
			if (null != itemLvLabel) {
				result = itemLvLabel;
			}
			if (null != equipLvLabel) {
				if (null != itemLvLabel) {
					result += " / " + equipLvLabel;
				} else {
					result = equipLvLabel;
				}
			}
			break;
		default:
			break;
		}

		return result;
	}
}
