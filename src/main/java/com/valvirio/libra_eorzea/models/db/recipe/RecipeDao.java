/*
 * Reads recipes from the Recipe table of an SQLite database and parses a recipe's JSON data.
 * getRecipe, getRecipeList and getRecipesByCraftItemId all query with the column list from
 * getColumns and turn rows into RecipeEntry objects through readRecipe, which reads by position,
 * so those two methods must keep their indexes in step. getRecipeData parses JSON with Gson, then
 * fills a name and icon for each ingredient and crystal through ItemQuery.
 */
package com.valvirio.libra_eorzea.models.db.recipe;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivitya;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeData;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeDataKeyNum;
import com.valvirio.libra_eorzea.models.db.recipe.json.RecipeDataKeyNumDeserializer;

import java.util.ArrayList;

/**
 * レシピ情報取得リクエストクラス
 *
 */
public class RecipeDao {
	
	/** テーブル情報 */
	private final static String TABLE = "Recipe";
	
	/**
	 * レシピ情報を一件取得する
	 * @param db
	 * @param key
	 * @param lang
	 * @return レシピ情報、該当なしの場合はnull
	 */
	public static RecipeEntry getRecipe(SQLiteDatabase db, long key, String lang) {
		// Stays null when no row has this key; only the first matching row is read.
		RecipeEntry recipe = null;
		//クエリ作成
		final String[] columns = getColumns(lang);
		final String selection = "Key=?";
		final String[] selectionArgs = {String.valueOf(key)};
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, null);
		//データ読み込み
		if (cursor.moveToFirst()) {
			recipe = readRecipe(cursor);
		}
		cursor.close();
		
		return recipe;
	}
	/**
	 * SQLiteCursorからのレシピ情報読み込み
	 */
	private static RecipeEntry readRecipe(Cursor cursor){
		// Reads only the cursor's current row, so the caller must position it first; index 6 is
		// CraftType and index 7 Level, as getColumns assigns them.
		RecipeEntry recipe = new RecipeEntry();
		//データ格納（getColumnsで設定した位置から読み込む）
		recipe.id = cursor.getLong(0);
		recipe.quickCraft = cursor.getLong(1);
		recipe.highQuality = cursor.getLong(2);
		recipe.masterpiece = cursor.getLong(3);
		recipe.itemId = cursor.getLong(4);
		recipe.craftNum = cursor.getLong(5);
		recipe.craftType = cursor.getLong(6);
		recipe.level = cursor.getLong(7);
		// From here each position is a named constant shared with getColumns, so changing one side
		// without the other reads the wrong column.
		recipe.craftLevel = cursor.getLong(FragmentActivitya.A);
		recipe.stars = cursor.getLong(FragmentActivitya.C);
		recipe.element = cursor.getLong(FragmentActivitya.D);
		recipe.requiredCraftsmanship = cursor.getLong(FragmentActivitya.E);
		recipe.requiredControl = cursor.getLong(FragmentActivitya.H);
		recipe.requiredAutoCraftsmanship = cursor.getLong(FragmentActivitya.G);
		recipe.requiredAutoControl = cursor.getLong(FragmentActivitya.F);
		recipe.number = cursor.getLong(FragmentActivitya.J);
		recipe.statusKey = cursor.getLong(FragmentActivitya.B);
		recipe.equipKey = cursor.getLong(FragmentActivitya.K);
		recipe.meister = cursor.getLong(FragmentActivitya.O);
		recipe.secretBookKey = cursor.getLong(FragmentActivitya.P);
		recipe.gainExp = cursor.getLong(FragmentActivitya.Q);
		recipe.data = cursor.getString(FragmentActivitya.S);
		recipe.path = cursor.getString(FragmentActivitya.W);
		// index holds the language-specific Index column chosen by lang.
		recipe.index = cursor.getString(FragmentActivitya.X);
		return recipe;
	}
	
	
	/**
	 * レシピデータJSON読み込み用メソッド
	 * @param db
	 * @param data
	 * @param lang
	 * @return レシピデータのMap情報
	 */
	public static RecipeData getRecipeData(SQLiteDatabase db, String data, String lang) {
		// The custom deserializer applies only to RecipeDataKeyNum entries; the rest of RecipeData
		// maps by field name.
		Gson gson = new GsonBuilder().registerTypeAdapter(RecipeDataKeyNum.class, new RecipeDataKeyNumDeserializer()).create();
		RecipeData r = gson.fromJson(data, RecipeData.class);
		
		//Item
		resolveNames(r.Item, db, lang);
		//Crystal
		resolveNames(r.Crystal, db, lang);
		
		return r;
	}
	/**
	 * 各要素のKeyからアイテム名とアイコンを設定する
	 */
	private static void resolveNames(ArrayList<RecipeDataKeyNum> list, SQLiteDatabase db, String lang) {
		
		// A null list, as Gson leaves it for an absent key, is skipped.
		if (list == null) {
			return;
		}
		
		for (RecipeDataKeyNum entry : list) {
			// One ItemQuery lookup per entry, so n entries cost n queries; Name takes the item's
			// UIName and icon its Icon.
			Item item = ItemQuery.queryItem(db, entry.Key, lang);
			entry.Name = item.UIName;
			entry.icon = item.Icon;
		}
	}
	
	/**
	 * 指定されたレシピKeyの情報を配列で取得して返す
	 */
	public static  ArrayList<RecipeEntry> getRecipeList(SQLiteDatabase db, long[] keyList, String lang){
		//最終的に取得される配列を作成
		ArrayList<RecipeEntry> list = new ArrayList<RecipeEntry>();
		//selectionArgs作成
		ArrayList<String> arr = new ArrayList<String>();
		String[] selectionArgs = null;
		// One placeholder per key, joined by StringUtil.join, with arguments in the same order; a
		// null or empty keyList adds none.
		if((keyList != null) && (keyList.length > 0)){
			selectionArgs = new String[keyList.length];
			for(int i=0; i<keyList.length; i++){
				arr.add("?");
				// The long becomes its decimal text, e.g. 1234 becomes "1234".
				selectionArgs[i] = String.format(	"%d", keyList[i]);
			}
		}
		//検索
		//クエリ作成
		final String[] columns = getColumns(lang);
		final String selection = "Key IN ( " + StringUtil.join(arr) + " )";
		// Rows come back ordered by CraftType then Number, not in keyList order; keys without a
		// row are absent and repeated keys do not repeat rows.
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, "CraftType,Number");
		//データ読み込み
		if (cursor.moveToFirst()) {
			do {
				RecipeEntry recipe = readRecipe(cursor);
				list.add(recipe);
			} while(cursor.moveToNext());
		} else {
			// No match is only logged; the empty list is still returned, not null.
			Log2.verbose("TBLRecipe", "no data (selectList)");
		}
		cursor.close();
		
		return list;
	}
	
	/**
	 * レシピの取得カラムを設定します
	 *
	 * @return カラム名の配列
	 */
	private static String[] getColumns(String lang){
		// readRecipe reads each column back by the same position, so a column added here needs a
		// matching read there.
		String[] columns = new String[FragmentActivitya.T];
		columns[0] = "Key";
		columns[1] = "CanAutoCraft";
		columns[2] = "CanHq";
		columns[3] = "CanMasterpiece";
		columns[4] = "CraftItemId";
		columns[5] = "CraftNum";
		columns[6] = "CraftType";
		columns[7] = "Level";
		columns[FragmentActivitya.A] = "levelView";
		columns[FragmentActivitya.C] = "levelDiff";
		columns[FragmentActivitya.D] = "Element";
		columns[FragmentActivitya.E] = "NeedCraftmanship";
		columns[FragmentActivitya.H] = "NeedControl";
		columns[FragmentActivitya.G] = "NeedAutoCraftmanship";
		columns[FragmentActivitya.F] = "NeedAutoControl";
		columns[FragmentActivitya.J] = "Number";
		columns[FragmentActivitya.B] = "NeedStatus";
		columns[FragmentActivitya.K] = "NeedEquipItem";
		columns[FragmentActivitya.O] = "Meister";
		columns[FragmentActivitya.P] = "NeedSecretRecipeBook";
		columns[FragmentActivitya.Q] = "CanAddExp";
		columns[FragmentActivitya.S] = "data";
		columns[FragmentActivitya.W] = "path";
		// lang is formatted into the column name, not bound as an argument, so "ja" selects
		// Index_ja.
		columns[FragmentActivitya.X] = String.format("Index_%s", lang);
		return columns;
	}
	
	/**
	 * 指定されたRowデータが作成するアイテムのKeyで取得して返す
	 */
	public static ArrayList<RecipeEntry> getRecipesByCraftItemId(SQLiteDatabase db, long craftItemId, String lang) {
		//最終的に取得される配列を作成
		ArrayList<RecipeEntry> list = new ArrayList<RecipeEntry>();
		//検索
		//クエリ作成
		final String selection = "CraftItemId = ?";
		// Several recipes can make one item, so every matching row is returned, ordered by
		// CraftType then Number; no match gives an empty list.
		String[] selectionArgs = {String.valueOf(craftItemId)};
		final String[] columns = getColumns(lang);
		Cursor cursor = db.query(TABLE, columns, selection, selectionArgs, null, null, "CraftType,Number");
		//データ読み込み
		if (cursor.moveToFirst()) {
			do {
				RecipeEntry metadata = readRecipe(cursor);
				list.add(metadata);
			} while(cursor.moveToNext());
		} else {
			Log2.verbose("TBLRecipe", "no data (selectListByCraftItemId)");
		}
		cursor.close();
		
		return list;
	}
}
