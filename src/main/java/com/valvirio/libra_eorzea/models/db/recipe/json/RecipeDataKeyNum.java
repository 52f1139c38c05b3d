/*
 * One ID-and-count pair from a recipe's item or crystal list, with name and icon text.
 */
package com.valvirio.libra_eorzea.models.db.recipe.json;

/**
 * ID個数型オブジェクト定義
 */
public class RecipeDataKeyNum {
    public long Key;
    public long Num;
    public String Name;
    public String icon;
}
