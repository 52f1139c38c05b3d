/*
 * Turns a one-entry JSON object into an ItemDataCurrency, reading only its first entry.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Map;

public class ItemDataCurrencyDeserializer implements JsonDeserializer<ItemDataCurrency> {
    @Override
    public ItemDataCurrency deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Map.Entry<String,JsonElement> obj = json.getAsJsonObject().entrySet().iterator().next();
        ItemDataCurrency currency = new ItemDataCurrency();
        currency.Key = Long.valueOf(obj.getKey());
        // The value must be an object with a num member, so {"1":{"num":500}} gives Key 1 and Num
        // 500, with both names left null.
        currency.Num = obj.getValue().getAsJsonObject().get("num").getAsLong();
        currency.Name = null;
        currency.TypeName = null;
        return currency;
    }
}
