/*
 * Turns a one-entry JSON object into an ItemDataBasicParam, reading only its first entry.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataBasicParamDeserializer implements JsonDeserializer<ItemDataBasicParam> {
    @Override
    public ItemDataBasicParam deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataBasicParam result = new ItemDataBasicParam();
        // The key is kept as text and not parsed, so {"7":"30"} gives Key "7", Value "30" and a
        // null Name.
        result.Key = obj.getKey();
        result.Value = obj.getValue().getAsString();
        result.Name = null;
        return result;
    }
}
