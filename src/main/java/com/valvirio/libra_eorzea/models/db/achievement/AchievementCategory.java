/*
 * Holds one AchievementCategory row, with name read from the language-suffixed column.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

/**
 * アチーブメント カテゴリマスタ
 */
@SuppressWarnings("unused")
public class AchievementCategory {
	public long key;
	public long kind;
	public String name;
}
