/*
 * Gson deserializer that reads a one-member object whose name is the condition and whose value is
 * an id array, so {"OR":[10,11]} gives condition "OR" and InstanceContent [10, 11].
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * クエスト報酬情報-インスタンスコードのKey用Deserializer
 *
 */
public class QuestDataInstanceContentsDeserializer implements JsonDeserializer<QuestDataInstanceContents> {
	
	@Override
	public QuestDataInstanceContents deserialize(	JsonElement json,
								                    Type typeOfT,
								                    JsonDeserializationContext context) {
		
		//Key
		Map.Entry<String, JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
		QuestDataInstanceContents data = new QuestDataInstanceContents();
		data.condition = entry.getKey();
		
		// The list is always created, so an empty array yields an empty list rather than null.
		data.InstanceContent = new ArrayList<Long>();
		
		// The value must be an array of numbers; getAsJsonArray throws otherwise.
		JsonArray array = entry.getValue().getAsJsonArray();
		for(int i=0; i<array.size(); i++)
			data.InstanceContent.add(array.get(i).getAsLong());
        return data;
    }
    
}
