/*
 * Parses a JSON response text and returns the member named entityName from its top-level "data"
 * object, for example the value under "character" in {"data":{"character":{...}}}.
 */
package com.valvirio.libra_eorzea.models.api.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ApiData {
    public static JsonElement getJsonElement(String response, String entityName) {
        Gson gson = new GsonBuilder().create();
        JsonObject rootObject = gson.fromJson(response, JsonObject.class);
        // Returns null when "data" has no member of that name.
        return rootObject.getAsJsonObject("data").get(entityName);
    }
}
