/*
 * Turns a one-entry JSON object into an ItemDataEffect, reading only its first entry.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataEffectDeserializer implements JsonDeserializer<ItemDataEffect> {
    @Override
    public ItemDataEffect deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataEffect result = new ItemDataEffect();
        result.Key = Long.valueOf(obj.getKey());
        // The value is read as text, so {"4":10} gives Key 4 and Value "10"; Name stays null.
        result.Value = obj.getValue().getAsString();
        result.Name = null;
        return result;
    }
}
