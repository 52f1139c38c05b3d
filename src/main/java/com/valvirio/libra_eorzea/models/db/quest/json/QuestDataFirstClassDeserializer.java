/*
 * Gson deserializer that turns a one-member object, name as condition and value as class/job id,
 * into a QuestDataFirstClass; {"ne":3} gives condition "ne" and classjob 3.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * クエスト報酬情報-ファーストクラス情報のKey用Deserializer
 *
 */
public class QuestDataFirstClassDeserializer implements JsonDeserializer<QuestDataFirstClass> {
	
	@Override
	public QuestDataFirstClass deserialize(JsonElement json,
						                   Type typeOfT,
						                   JsonDeserializationContext context) {
		
		//Key
		Map.Entry<String, JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
		QuestDataFirstClass data = new QuestDataFirstClass();
		data.condition = entry.getKey();
		
		// Unlike the other readers here the value is a bare number, not an object, and getAsLong
		// fails on anything else.
		data.classjob = entry.getValue().getAsLong();
        return data;
    }
    
}
