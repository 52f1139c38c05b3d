package com.valvirio.libra_eorzea.models.db.recipe.json;

import java.util.ArrayList;

/**
 * レシピデータ取得クエリのレスポンスマッピング用オブジェクト
 */
public class RecipeData {

    //精錬度
    public long work_max;
    //品質限界突破
    public long quality_max;
    //マテリア取得数
    public long material_point;
    //必要素材リスト
    public ArrayList<RecipeDataKeyNum> Item;
    //必要クリスタルリスト
    public ArrayList<RecipeDataKeyNum> Crystal;
}
