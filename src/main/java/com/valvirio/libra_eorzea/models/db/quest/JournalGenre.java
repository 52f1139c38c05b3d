package com.valvirio.libra_eorzea.models.db.quest;

/**
 * JournalGenre テーブルクラス
 */
public class JournalGenre {
	/** Key :int */
	public long key;
	/** Name :String */
    public String name;
	/** Category :int */
    public long category;

}
