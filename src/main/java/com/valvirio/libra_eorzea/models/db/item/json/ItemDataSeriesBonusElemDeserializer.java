/*
 * Turns a two-level JSON object into an ItemDataSeriesBonusElem, taking the first entry at each
 * level.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataSeriesBonusElemDeserializer implements JsonDeserializer<ItemDataSeriesBonusElem> {
    @Override
    public ItemDataSeriesBonusElem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataSeriesBonusElem result = new ItemDataSeriesBonusElem();
        result.Key = obj.getKey();
        // The outer key stays text and the inner entry supplies the bonus key and value, so
        // {"2":{"45":10}} yields Key "2", BonusKey 45 and Value 10, with both names null.
        Map.Entry<String,JsonElement> bonusObj = obj.getValue().getAsJsonObject().entrySet().iterator().next();
        result.BonusKey = Long.valueOf(bonusObj.getKey());
        result.Value = bonusObj.getValue().getAsLong();
        result.Name = null;
        result.BonusName = null;
        return result;
    }
}
