/*
 * Holds one Achievement row; AchievementDao fills name, help and index from the language-suffixed
 * columns.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

/**
 * アチーブメントマスター
 */
@SuppressWarnings("unused")
public class Achievement {
	public long key;
	public long category;
	public long point;
	public long item;
	public long title;
	public String data;
	public String path;

	// 言語別カラム
	public String name;
	public String help;
	public String index;
}
