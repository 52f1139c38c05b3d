/*
 * Turns a one-entry JSON object into an ItemDataBonus, reading only its first entry.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataBonusDeserializer implements JsonDeserializer<ItemDataBonus> {
    @Override
    public ItemDataBonus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataBonus result = new ItemDataBonus();
        // Both sides become longs, so {"3":"25"} gives Key 3 and Value 25; a non-numeric key
        // throws NumberFormatException.
        result.Key = Long.valueOf(obj.getKey());
        result.Value = obj.getValue().getAsLong();
        result.Name = null;
        return result;
    }
}
