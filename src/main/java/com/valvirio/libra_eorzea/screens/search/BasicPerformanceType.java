/*
 * Maps numeric performance-type ids to enum values, each with a column name string and a localized
 * display label; Other covers -1 and every unknown id.
 */
package com.valvirio.libra_eorzea.screens.search;

import com.valvirio.libra_eorzea.common.updater.Utility;

public enum BasicPerformanceType {
	Other(-1),
	PhysicalDamange(1),
	MagicDamage(2),
	Defense(3),
	MagicDefense(4),
	ShieldBlockRate(5),
	ShieldRate(6);

	public final int id;

	BasicPerformanceType(final int id) {
		this.id = id;
	}

	/**
	 * This is a linear search over values(). An id with no match, such as 0 or 7, returns Other
	 * rather than failing.
	 */
	public static BasicPerformanceType fromInteger(final int id) {
		for (final BasicPerformanceType val : values()) {
			if (id == val.id) {
				return val;
			}
		}
		return Other;
	}

	/**
	 * The cast narrows the long to int, so only its low 32 bits are matched.
	 */
	public static BasicPerformanceType fromLong(final long id) {
		return fromInteger((int)id);
	}

	/**
	 * Other yields an empty string, and PhysicalDamange maps to "Damage" rather than to its own
	 * name.
	 */
	public String columnName() {
		String ret = "";
		switch (this) {
		case Other:
		default:
			break;
		case PhysicalDamange:
			ret = "Damage";
			break;
		case MagicDamage:
			ret = "MagicDamage";
			break;
		case Defense:
			ret = "Defense";
			break;
		case MagicDefense:
			ret = "MagicDefense";
			break;
		case ShieldBlockRate:
			ret = "ShieldBlockRate";
			break;
		case ShieldRate:
			ret = "ShieldRate";
			break;
		}
		return ret;
	}

	@Override
	public String toString() {
		String ret = "";

		switch (this) {
		case Other:
			ret = "--";
			break;
		case PhysicalDamange:
			ret = Utility.getStringByKey("item_Physical_Damage");
			break;
		case MagicDamage:
			ret = Utility.getStringByKey("item_Magic_Damage2");
			break;
		case Defense:
			ret = Utility.getStringByKey("item_Defense");
			break;
		case MagicDefense:
			ret = Utility.getStringByKey("character_Magic_Defense");
			break;
		case ShieldBlockRate:
			ret = Utility.getStringByKey("item_Block");
			break;
		case ShieldRate:
			ret = Utility.getStringByKey("item_Block_Rate");
			break;
		}
		return ret;
	}
}
