package com.valvirio.libra_eorzea.models.db.quest;

/**
 * JournalSection テーブルクラス
 */
public class JournalSection {
	/** key :int */
	public long key;
	/** name :String */
    public String name;
}
