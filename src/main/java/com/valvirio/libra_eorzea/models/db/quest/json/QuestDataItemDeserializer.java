/*
 * Gson deserializer for an item reward written as a one-member object keyed by item id, copying
 * optional num, stain, hq and ClassJobCategory values from the inner object. For example
 * {"5":{"num":2,"hq":1}} gives Key 5, num 2, hq 1, a null stain list and category 0.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * クエスト報酬情報-アイテムのKey用Deserializer
 *
 */
public class QuestDataItemDeserializer implements JsonDeserializer<QuestDataItem> {
	
	@Override
	public QuestDataItem deserialize(JsonElement json,
                                     Type typeOfT,
                                     JsonDeserializationContext context)  {
		//Key
		Map.Entry<String, JsonElement> entry = json.getAsJsonObject().entrySet().iterator().next();
		QuestDataItem data = new QuestDataItem();
		// Long.valueOf needs a decimal integer member name; an empty outer object makes next()
		// throw.
		data.Key = Long.valueOf(entry.getKey());
		
		JsonObject object = entry.getValue().getAsJsonObject();
		if(object.has("num"))
			data.num = object.get("num").getAsLong();
		
		// stain stays null when the key is absent, so null and an empty list mean different
		// things.
		if(object.has("stain")) {
			data.stain = new ArrayList<Integer>();
			JsonArray array = object.getAsJsonArray("stain");
			for(int i=0; i<array.size(); i++)
				data.stain.add(array.get(i).getAsInt());
		}
		
        if(object.has("hq"))
            data.hq = object.get("hq").getAsLong();

		if(object.has("ClassJobCategory"))
			data.ClassJobCategory = object.get("ClassJobCategory").getAsLong();
        
		data.Item = null;

        return data;
    }
    
}
