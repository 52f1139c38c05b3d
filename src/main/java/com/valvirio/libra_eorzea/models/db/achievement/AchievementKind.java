/*
 * Holds one AchievementKind row, with name read from the language-suffixed column.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

/**
 * アチーブメント 種別マスタ
 */
@SuppressWarnings("unused")
public class AchievementKind {
	public long key;
	public String name;
}
