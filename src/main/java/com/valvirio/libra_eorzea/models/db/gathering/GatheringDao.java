/*
 * Reads rows from the Gathering table and parses their JSON data with plain Gson. getColumns
 * builds a fixed-size projection in which only the index column depends on the language.
 * readGathering reads each cursor row back by the same positions, so the two must stay in step.
 * getGathering returns the row for one key or null. getGatheringListByItem returns every row for
 * an item, sorted by notebook list and then by item number, and logs when none match.
 */
package com.valvirio.libra_eorzea.models.db.gathering;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivitya;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.db.gathering.json.GatheringData;

import java.util.ArrayList;

public class GatheringDao {

	/**
	 * 結果セットから Gathering を取り出す
	 * @param cursor カーソル
	 * @return Gathering
	 */
	private static Gathering readGathering(Cursor cursor) {
		Gathering result = new Gathering();

		// Positions must match the slots set in getColumns, and the trailing comments name the
		// source column of each.
		result.id				= cursor.getLong(0);					// Key
		result.ItemKey				= cursor.getLong(1);					// Item
		result.typeKey	= cursor.getLong(2);					// GatheringType
		result.level			= cursor.getLong(3);					// Level
		result.levelView		= cursor.getLong(4);					// levelView
		result.Stars		= cursor.getLong(5);					// levelDiff
		result.isHidden			= cursor.getLong(6);					// is_hidden
		result.data 			= cursor.getString(7);			// data
		result.gatheringNotebookList = cursor.getLong(FragmentActivitya.A);	// GatheringNotebookList
		result.gatheringItemNo  = cursor.getLong(FragmentActivitya.C);	// GatheringItemNo
		result.path				= cursor.getString(FragmentActivitya.D);			// path
		result.index			= cursor.getString(FragmentActivitya.E);				// Index

		return result;
	}

	public static Gathering getGathering(SQLiteDatabase db, long key, String language) {
		Gathering result = null;

		String selection = "Key=?";
		String[] selectionArgs = new String[]{String.valueOf(key)};
		// The key is bound through the placeholder, and the cursor is closed before the result, or
		// null, is returned.
		Cursor cursor = db.query("Gathering", getColumns(language), selection, selectionArgs, null, null, null);

		if (cursor.moveToFirst()) {
			result = readGathering(cursor);
		}
		cursor.close();

		return result;
	}

	/**
	 * No type adapters are registered, so GatheringData fields map by name, and the result is
	 * returned without any defaults being filled in.
	 */
	public static GatheringData parseGatheringData(SQLiteDatabase db, String json, String language) {
		// パース設定
		Gson gson = new GsonBuilder()
			.create();

		// パース実行
		return gson.fromJson(json, GatheringData.class);
	}

	/**
	 * テーブルのカラム定義
	 *
	 * @param language 言語指定
	 * @return カラムのリスト
	 */
	private static String[] getColumns(String language) {
		// The array length comes from FragmentActivitya.H and must cover every slot assigned
		// below.
		String[] cols = new String[FragmentActivitya.H];
		cols[0] = "Key";
		cols[1] = "Item";
		cols[2] = "GatheringType";
		cols[3] = "Level";
		cols[4] = "levelView";
		cols[5] = "levelDiff";
		cols[6] = "is_hidden";
		cols[7] = "data";
		cols[FragmentActivitya.A] = "GatheringNotebookList";
		cols[FragmentActivitya.C] = "GatheringItemNo";
		cols[FragmentActivitya.D] = "path";
		// Only the index column is language-specific; all the other columns are shared.
		cols[FragmentActivitya.E] = String.format("Index_%s", language);
		return cols;
	}

	/**
	 * アイテムIDから、採集の一覧を取得
	 */
	public static ArrayList<Gathering> getGatheringListByItem(SQLiteDatabase db, long itemKey, String language) {
		ArrayList<Gathering> result = new ArrayList<Gathering>();
		String selection = "Item=?";
		String[] selectionArgs = new String[]{String.valueOf(itemKey)};

		Cursor cursor = db.query(
			"Gathering",
			getColumns(language),
			selection,
			selectionArgs,
			null,
			null,
			String.format("%s ASC, %s ASC", "GatheringNotebookList", "GatheringItemNo")
		);
		// Returns an empty list, not null, when no rows match.
		if (cursor.moveToFirst()) {
			do {
				Gathering data = readGathering(cursor);
				result.add(data);
			} while (cursor.moveToNext());
		} else {
			Log2.verbose("TBLGathering", "no data (selectGatheringListByItem)");
		}
		cursor.close();

		return result;
	}

}
