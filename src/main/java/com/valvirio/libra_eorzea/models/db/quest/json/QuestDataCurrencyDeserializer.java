/*
 * Gson deserializer for a currency reward written as a one-member object keyed by id, so
 * {"1":{"num":500}} gives Key 1 and Num 500.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * クエスト報酬情報-通貨のKey用Deserializer
 *
 */
public class QuestDataCurrencyDeserializer implements JsonDeserializer<QuestDataCurrency> {
	
	@Override
	public QuestDataCurrency deserialize(JsonElement json,
                                         Type typeOfT,
                                         JsonDeserializationContext context) {
		
		//Key
		Map.Entry<String, JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
		QuestDataCurrency data = new QuestDataCurrency();
		// Long.valueOf needs a decimal integer member name; an empty outer object makes next()
		// throw.
		data.Key = Long.valueOf(entry.getKey());
		
		JsonObject jsonObject = entry.getValue().getAsJsonObject();
		// num is read with no has() check here, so the inner object must contain it.
		data.Num = jsonObject.get("num").getAsLong();
		
		// Name and TypeName are not looked up here.
		data.Name = null;
		data.TypeName = null;
        return data;
    }
    
}
