/*
 * Gson deserializer for a crystal reward written as a one-member object keyed by id, so
 * {"2":{"num":5}} gives Key 2 and num 5.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * クエスト報酬情報-報酬結晶のKey用Deserializer
 *
 */
public class QuestDataCrystalDeserializer implements JsonDeserializer<QuestDataCrystal> {
	
	@Override
	public QuestDataCrystal deserialize(	JsonElement json,
										    Type typeOfT,
										    JsonDeserializationContext context)	{
		//Key
		Map.Entry<String, JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
		QuestDataCrystal data = new QuestDataCrystal();
		// The member name must be a decimal integer or Long.valueOf throws NumberFormatException;
		// only the first member is read, and an empty object makes next() throw.
		data.Key = Long.valueOf(entry.getKey());
		
		JsonObject object = entry.getValue().getAsJsonObject();
		// num is optional and stays 0 when absent.
		if(object.has("num"))
			data.num = object.get("num").getAsLong();
		
		data.Item = null;
        return data;
    }
    
}
