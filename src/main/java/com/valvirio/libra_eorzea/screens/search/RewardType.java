/*
 * Maps reward ids to enum values and localized labels, with -1 standing for Other.
 */
package com.valvirio.libra_eorzea.screens.search;

import com.valvirio.libra_eorzea.common.updater.Utility;

public enum RewardType {
	Other(-1),
	Item(0),
	TitleAward(1);

	public final int id;

	RewardType(final int id) {
		this.id = id;
	}

	/**
	 * An id with no match, such as 2, throws a RuntimeException instead of returning Other.
	 */
	public static RewardType fromInteger(final int id) {
		for (final RewardType val : values()) {
			if (id == val.id) {
				return val;
			}
		}
		throw new RuntimeException("unexpected id value");
	}

	public static RewardType fromLong(final long id) {
		return fromInteger((int)id);
	}

	@Override
	public String toString() {
		String ret = "";
		switch (this) {
		case Other:
			ret = "--";
			break;
		case Item:
			ret = Utility.getStringByKey("db_item");
			break;
		case TitleAward:
			ret = Utility.getStringByKey("db_reward_titleaward");
			break;
		default:
			break;
		}
		return ret;
	}
}
