/*
 * Maps item rarity keys, compared against LsDefine constants, to display colors and localized
 * names, and exposes a fixed in-memory cursor over the rarities a user can pick. The color and
 * name chains test the same seven keys in the same order.
 */
package com.valvirio.libra_eorzea.models.db;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Color;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.Utility;

public class ItemRarity {
	/**
	 * Each branch compares the key with one LsDefine constant. A key that matches none of the
	 * seven constants falls through to white.
	 */
	public static int getRarityColor(long rarityKey) {
		return (
			rarityKey == LsDefine.getLong("ITEM_RARITY_COMMON") ? Color.rgb(0xf3, 0xf3, 0xf3) : (
				rarityKey == LsDefine.getLong("ITEM_RARITY_UNCOMMON") ? Color.rgb(0xc0, 0xff, 0xc0) : (
					rarityKey == LsDefine.getLong("ITEM_RARITY_RARE") ? Color.rgb(0x59, 0x90, 0xff) : (
						rarityKey == LsDefine.getLong("ITEM_RARITY_EPIC") ? Color.rgb(0xb3, 0x8c, 0xff) : (
							rarityKey == LsDefine.getLong("ITEM_RARITY_LEGENDARY") ? Color.rgb(0xff, 0xa6, 0x66) : (
								rarityKey == LsDefine.getLong("ITEM_RARITY_ARTIFACT") ? Color.rgb(0xe5, 0xdd, 0x7e) : (
									rarityKey == LsDefine.getLong("ITEM_RARITY_MAGIC") ? Color.rgb(0xd7, 0x89, 0xb6) : (
										Color.WHITE
									)
								)
							)
						)
					)
				)
			)
		);
	}
	
	// In-memory cursor over the selectable rarities: getLong gives the key, getString its display name
	public static Cursor queryRarities() {
		// The wrapped cursor is null, and only close, getLong, getString and moveToNext are
		// overridden; the column index is ignored.
		return new CursorWrapper(null) {
			// Only five keys are listed, so LEGENDARY and ARTIFACT never appear in this list,
			// although getRarityColor and getRarityName handle them.
			private long[] rarityIds = {
				LsDefine.getLong("ITEM_RARITY_COMMON"),
				LsDefine.getLong("ITEM_RARITY_UNCOMMON"),
				LsDefine.getLong("ITEM_RARITY_RARE"),
				LsDefine.getLong("ITEM_RARITY_EPIC"),
				LsDefine.getLong("ITEM_RARITY_MAGIC")
			};
			// Starting at -1 makes the first moveToNext land on index 0. The fifth call reaches
			// index 4 and returns true, and the sixth returns false.
			private int position = -1;
			
			// There is nothing to release, so close does nothing.
			@Override
			public void close() {
			}
			
			@Override
			public long getLong(int columnIndex) {
				return rarityIds[position];
			}
			
			@Override
			public String getString(int columnIndex) {
				return getRarityName(rarityIds[position]);
			}
			
			@Override
			public boolean moveToNext() {
				position++;
				return rarityIds.length > position;
			}
		};
	}
	
	/**
	 * Resource keys db_item_reality1 through 7 follow the same rarity order as the colors; unknown
	 * keys give "--".
	 */
	public static String getRarityName(long rarityKey) {
		return (
			rarityKey == LsDefine.getLong("ITEM_RARITY_COMMON") ? Utility.getStringByKey("db_item_reality1") : (
				rarityKey == LsDefine.getLong("ITEM_RARITY_UNCOMMON") ? Utility.getStringByKey("db_item_reality2") : (
					rarityKey == LsDefine.getLong("ITEM_RARITY_RARE") ? Utility.getStringByKey("db_item_reality3") : (
						rarityKey == LsDefine.getLong("ITEM_RARITY_EPIC") ? Utility.getStringByKey("db_item_reality4") : (
							rarityKey == LsDefine.getLong("ITEM_RARITY_LEGENDARY") ? Utility.getStringByKey("db_item_reality5") : (
								rarityKey == LsDefine.getLong("ITEM_RARITY_ARTIFACT") ? Utility.getStringByKey("db_item_reality6") : (
									rarityKey == LsDefine.getLong("ITEM_RARITY_MAGIC") ? Utility.getStringByKey("db_item_reality7") : (
										"--"
									)
								)
							)
						)
					)
				)
			)
		);
	}
}
