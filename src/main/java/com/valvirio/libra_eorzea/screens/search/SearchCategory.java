/*
 * Maps search categories to integer ids and localized labels. fromInteger turns a stored id back
 * into a constant, and toString gives the label, with "--" for Other.
 */
package com.valvirio.libra_eorzea.screens.search;

import com.valvirio.libra_eorzea.common.updater.Utility;

public enum SearchCategory {
	Other(-1),
	Item(0),
	Quest(1),
	InstanceContent(2),
	Npc(3),
	Recipe(4),
	Gathering(5),
	Achievement(6);

	public final int id;

	SearchCategory(final int id) {
		this.id = id;
	}

	/**
	 * Scans the constants in order. For example, 4 gives Recipe, while an unknown id such as 7
	 * gives Other.
	 */
	public static SearchCategory fromInteger(final int id) {
		for (final SearchCategory val : values()) {
			if (id == val.id) {
				return val;
			}
		}
		return Other;
	}

	@Override
	public String toString() {
		String ret = "";
		// The labels are the titles of each category's first result screen.
		switch (this) {
		case Other:
			ret = "--";
			break;
		case Item:
			ret = Utility.getStringByKey("db_item");
			break;
		case Quest:
			ret = Utility.getStringByKey("db_Quest");
			break;
		case InstanceContent:
			ret = Utility.getStringByKey("db_instancecontents");
			break;
		case Npc:
			ret = Utility.getStringByKey("db_NPC");
			break;
		case Recipe:
			ret = Utility.getStringByKey("db_craftlog");
			break;
		case Gathering:
			ret = Utility.getStringByKey("gplayguide_p3_text56");
			break;
		case Achievement:
			ret = Utility.getStringByKey("db_achievements");
			break;
		}
		return ret;
	}
}
