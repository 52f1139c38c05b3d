/*
 * A Gson deserializer that turns a condition_quest object holding one entry into an operator
 * string and a list of quest keys.
 */
package com.valvirio.libra_eorzea.models.db.achievement.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * アチーブメントの達成条件
 * 必要なクエスト
 */
@SuppressWarnings("unused")
public class AchievementDataConditionQuestDeserializer implements JsonDeserializer<AchievementDataConditionQuest> {

	@Override
	public AchievementDataConditionQuest deserialize(
			JsonElement json,
			Type typeOfT,
			JsonDeserializationContext context
	) {
		JsonObject object = json.getAsJsonObject();

		// 第一要素のみパースする
		Map.Entry<String, JsonElement> entry = object.entrySet().iterator().next();
		AchievementDataConditionQuest result = new AchievementDataConditionQuest();

		// オペレータ(key)の抜き出し
		result.Operator = entry.getKey();

		// クエスト一覧のパース
		JsonElement value = entry.getValue();
		// The context deserializes the value with the generic list-of-Long type taken from the
		// anonymous TypeToken.
		result.Quests = context.deserialize(
			value,
			new TypeToken<List<Long>>() {
			}.getType()
		);

		return result;
	}
}
