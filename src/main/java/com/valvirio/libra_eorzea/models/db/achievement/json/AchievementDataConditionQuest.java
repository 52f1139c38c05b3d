/*
 * Holds one quest condition: the operator key and its list of quest keys.
 */
package com.valvirio.libra_eorzea.models.db.achievement.json;

import java.util.List;

/**
 * アチーブメントの達成条件
 * 必要なクエスト
 */
@SuppressWarnings("unused")
public class AchievementDataConditionQuest {

	public String Operator;

	public List<Long> Quests;
}
