/*
 * Builds a RecipeDataKeyNum from a JSON object shaped like {"5057": 3}, taking the first member's
 * name as the ID and its value as the count.
 */
package com.valvirio.libra_eorzea.models.db.recipe.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * RecipeDataKeyNum向けデシリアライザ
 */
public class RecipeDataKeyNumDeserializer implements JsonDeserializer<RecipeDataKeyNum> {

    /**
     * デシリアライズ
     * @param json シリアライズ済み型
     * @param typeOfT デシリアライズするオブジェクトの型情報
     * @param context コンテキスト
     * @return 生成したRecipeDataKeyNum
     */
    @Override
    public RecipeDataKeyNum deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //先頭で{key,num}型を想定する
        JsonObject jo = json.getAsJsonObject();

        //Entry取り出し
        Map.Entry<String, JsonElement> entry = jo.entrySet().iterator().next();
        //Entryの{Key,Num}から素材型を作成
        RecipeDataKeyNum recipeDataKeyNum = new RecipeDataKeyNum();
        // The member name is parsed with Long.valueOf, so a non-numeric key throws
        // NumberFormatException; an empty object has already failed on next() just above.
        recipeDataKeyNum.Key = Long.valueOf(entry.getKey());
        recipeDataKeyNum.Num = entry.getValue().getAsLong();
        // Name and icon are left null here; only Key and Num come from the JSON.
        recipeDataKeyNum.Name = null;
        return recipeDataKeyNum;
    }
}
