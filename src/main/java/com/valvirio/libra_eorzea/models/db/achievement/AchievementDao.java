/*
 * Reads rows from the Achievement table and parses their JSON condition data. getColumns builds
 * the projection, with name, help and index taken from columns suffixed with the language code.
 * readAchievement maps a cursor row back by position, so the two must keep the same order.
 * getAchievement returns one row or null, and getAchievementList returns every row whose key is in
 * the given array. parseAchievementData turns a JSON string into AchievementData whose null fields
 * are replaced with empty defaults.
 */
package com.valvirio.libra_eorzea.models.db.achievement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivitya;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.models.db.achievement.json.AchievementData;
import com.valvirio.libra_eorzea.models.db.achievement.json.AchievementDataConditionQuest;
import com.valvirio.libra_eorzea.models.db.achievement.json.AchievementDataConditionQuestDeserializer;

import java.util.ArrayList;
import java.util.List;

public class AchievementDao {

	/**
	 * Reads by column position, so each index must match the slot getColumns gives that column;
	 * the last two positions use constants from FragmentActivitya.
	 */
	private static Achievement readAchievement(Cursor cursor) {
		Achievement achievement = new Achievement();

		// 列定義参照
		achievement.key = cursor.getLong(0);
		achievement.category = cursor.getLong(1);
		achievement.point = cursor.getLong(2);
		achievement.item = cursor.getLong(3);
		achievement.title = cursor.getLong(4);
		achievement.data = cursor.getString(5);
		achievement.path = cursor.getString(6);
		achievement.name = cursor.getString(7);
		achievement.help = cursor.getString(FragmentActivitya.A);
		achievement.index = cursor.getString(FragmentActivitya.C);

		return achievement;
	}

	public static Achievement getAchievement(SQLiteDatabase db, long key, String language) {
		Achievement achievement = null;

		// 検索の実行
		List<String> cols = getColumns(language);
		// The key is bound as a parameter, and the projection comes from getColumns so that
		// readAchievement can map it by position.
		Cursor cursor = db.query("Achievement", cols.toArray(new String[cols.size()]), "Key=?", new String[] {String.valueOf(key)}, null, null, null);

		// カーソルから値を取得する
		if (cursor.moveToFirst()) {
			achievement = readAchievement(cursor);
		}

		cursor.close();

		return achievement;
	}

	public static AchievementData parseAchievementData(SQLiteDatabase db, String json, String language) {
		// パース設定
		Gson gson = new GsonBuilder()
			.registerTypeAdapter(AchievementDataConditionQuest.class, new AchievementDataConditionQuestDeserializer())
			.create();

		// パース実行
		AchievementData data = gson.fromJson(json, AchievementData.class);

		// Replaces absent fields so callers can iterate the lists without null checks.
		fillDefaults(data);

		return data;
	}

	public static ArrayList<Achievement> getAchievementList(SQLiteDatabase db, long[] keyArr, String language) {

		// 結果セット
		ArrayList<Achievement> result = new ArrayList<Achievement>();

		// 検索の実行
		ArrayList<String> questions = new ArrayList<String>();
		String[] args = null;
		// Builds one placeholder per key; for example, keys {3, 7} give two "?" entries joined by
		// StringUtil.join and the args "3" and "7".
		if(keyArr != null && keyArr.length > 0){
			args = new String[keyArr.length];
			for( int i=0; i < keyArr.length; i++ ){
				questions.add("?");
				args[i] = String.format( "%d", keyArr[i] );
			}
		}

		Cursor cursor = db.query(
				"Achievement",
				StringUtil.toArray(getColumns(language)),
				"Key IN ( "+StringUtil.join(questions)+" )",
				args,
				null,
				null,
				null );

		// カーソルから値を取得する
		if (cursor.moveToFirst()) {
			do {
				// データを1行取得
				Achievement data = readAchievement(cursor);

				// 結果セットに追加
				result.add( data );
			} while(cursor.moveToNext());
		} else {
			Log2.verbose("TBLAchievement", "no data (selectAchievementList)");
		}

		cursor.close();
		return result;
	}

	/**
	 * テーブルのカラム定義
	 *
	 * @param language 言語指定
	 * @return カラムのリスト
	 */
	private static List<String> getColumns(String language) {
		List<String> cols = new ArrayList<String>();
		cols.add("Key");
		cols.add("Category");
		cols.add("Point");
		cols.add("Item");
		cols.add("Title");
		cols.add("data");
		cols.add("path");
		cols.add(String.format("Name_%s", language));
		cols.add(String.format("Help_%s", language));
		cols.add(String.format("Index_%s", language));
		return cols;
	}

	/**
	 * Gson leaves fields null when the JSON omits them; the default quest condition has an empty
	 * operator and no quests.
	 */
	private static void fillDefaults(AchievementData data) {
		if (data.PostAchievement == null) {
			data.PostAchievement = new ArrayList<Long>(0);
		}
		if (data.condition_achievement == null) {
			data.condition_achievement = new ArrayList<Long>(0);
		}
		if (data.condition_quest == null) {
			data.condition_quest = new AchievementDataConditionQuest();
			data.condition_quest.Operator = "";
			data.condition_quest.Quests = new ArrayList<Long>(0);
		}
	}
}
