/*
 * Turns a one-entry JSON object into an ItemDataAction, using the entry's key as a numeric id.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataActionDeserializer implements JsonDeserializer<ItemDataAction> {
    @Override
    public ItemDataAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Only the first entry is read; an empty object throws from next().
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataAction result = new ItemDataAction();
        result.Key = Long.valueOf(obj.getKey());
        result.Name = null;
        // {"12":{"rate":"10","limit":"100"}} gives Rate and Limit with Value null, while
        // {"12":"5"} gives Value "5"; Name stays null either way.
        if (obj.getValue().isJsonObject()) {
            JsonObject valueObj = obj.getValue().getAsJsonObject();
            result.Rate = valueObj.get("rate").getAsString();
            result.Limit = valueObj.get("limit").getAsString();
        } else {
            result.Value = obj.getValue().getAsString();
        }
        return result;
    }
}
