/*
 * Holds the achievement condition JSON after Gson parsing; AchievementDao replaces any null field
 * with an empty default.
 */
package com.valvirio.libra_eorzea.models.db.achievement.json;

import java.util.List;

/**
 * アチーブメントの達成条件
 */
@SuppressWarnings("unused")
public class AchievementData {

	public List<Long> PostAchievement;

	public List<Long> condition_achievement;

	public AchievementDataConditionQuest condition_quest;
}
