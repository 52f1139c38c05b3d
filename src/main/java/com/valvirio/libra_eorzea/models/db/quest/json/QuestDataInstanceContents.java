/*
 * A condition word and the list of instance-content ids it applies to.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import java.util.ArrayList;

/**
 * クエスト報酬情報のインスタンス情報
 *
 */
public class QuestDataInstanceContents {

	public String condition;
	public ArrayList<Long> InstanceContent;

}
