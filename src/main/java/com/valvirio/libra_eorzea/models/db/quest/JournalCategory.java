package com.valvirio.libra_eorzea.models.db.quest;

/**
 * JournalCategory テーブルクラス
 */
public class JournalCategory {
	/** Key :int */
	public long key;
	/** Name :String */
    public String name;
	/** Section :int */
	public long section;
	/** Label :String */
    public String label;
}
