/*
 * Builds the SQL behind the app's browse lists. Each query method reads the current language from
 * PreferencesStore, splices it into column names such as Name_<lang>, adds one of the join and
 * condition fragments defined further down, logs the text with Log2 and returns the raw cursor,
 * which the caller must close. Only numeric ids go through ? bind arguments; the language and the
 * fragments are concatenated into the SQL text. The fragments fix table aliases (I, C, K, Q, P, N,
 * R and others) that each SELECT, WHERE and ORDER BY clause must use.
 */
package com.valvirio.libra_eorzea.models.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;

public class SqlQueries {
	
	/**
	 * Lists item kinds that have at least one non-legacy item, because inner joins drop kinds with
	 * no items. GROUP BY C.Kind collapses the many item rows into one row per kind, giving its key
	 * and localized name.
	 */
	public static Cursor queryItemKinds(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT K.Key, K.Name_%s ", lang))
		.append("FROM ").append(itemJoinClause()).append(" ")
		.append("WHERE ").append(legacyExcludedCondition()).append(" ")
		.append("GROUP BY C.Kind ")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Uses the same join narrowed to one kind; kindId binds the only ?. Many items share a
	 * category, so grouping by C.Key removes duplicates, and the rows come out in category
	 * Priority order.
	 */
	public static Cursor queryItemCategories(SQLiteDatabase db, Context context, long kindId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT C.Key, C.Name_%s ", lang))
		.append("FROM ").append(itemJoinClause()).append(" ")
		.append("WHERE ").append(legacyExcludedCondition()).append(" AND K.Key=? ")
		.append("GROUP BY C.Key ")
		.append("ORDER BY C.Priority")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(kindId) });
	}
	
	/**
	 * Lists the areas that hold quests in both the given journal category and genre. The two ?
	 * placeholders bind in order: categoryId, then genreId. There is one row per Q.Area, sorted by
	 * localized place name.
	 */
	public static Cursor queryJournalPlaces(SQLiteDatabase db, Context context, long categoryId, long genreId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
		.append("FROM ").append(questJoinClause()).append(" ")
		.append("WHERE G.Category=? AND Q.Genre=? ")
		.append("GROUP BY Q.Area ")
		.append(String.format("ORDER BY P.SGL_%s", lang))
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(categoryId), String.valueOf(genreId) });
	}
	
	/**
	 * Lists regions that contain NPCs of the given type. Every branch groups by the region's
	 * PlaceName key and returns its key and localized name.
	 */
	public static Cursor queryNpcRegions(SQLiteDatabase db, Context context, NpcType type) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		// Plain NPCs are those with a quest or without a shop. An NPC with has_quest=1 and
		// has_shop=1 passes this test and the shop test, so it appears under both types.
		if (type == NpcType.Npc) {
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(npcRegionJoinClause()).append(" ")
			.append("WHERE ").append(questOrNoShopCondition()).append(" ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.Key", lang))
			;
		} else if (type == NpcType.ShopNpc) {
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(npcRegionJoinClause()).append(" ")
			.append("WHERE ").append(hasShopCondition()).append(" ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.Key", lang))
			;
		} else {
			// Any other type, including null, uses the battle NPC tables with no extra filter,
			// because the == comparisons above fail for those values.
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(bnpcRegionJoinClause()).append(" ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.Key", lang))
			;
		}
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Joins on the exact place (PlaceName_Key) rather than the region, then keeps places whose
	 * P.region equals regionKey. Each branch has exactly one ?, so the same single argument fits
	 * all three.
	 */
	public static Cursor queryNpcPlacesByRegion(SQLiteDatabase db, Context context, NpcType type, long regionKey) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		if (type == NpcType.Npc) {
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(npcPlaceJoinClause()).append(" ")
			.append("WHERE ").append(questOrNoShopCondition()).append(" ")
			.append("AND P.region=? ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.SGL_%s", lang))
			;
		} else if (type == NpcType.ShopNpc) {
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(npcPlaceJoinClause()).append(" ")
			.append("WHERE ").append(hasShopCondition()).append(" ")
			.append("AND P.region=? ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.SGL_%s", lang))
			;
		} else {
			sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
			.append("FROM ").append(bnpcPlaceJoinClause()).append(" ")
			.append("WHERE P.region=? ")
			.append("GROUP BY P.Key ")
			.append(String.format("ORDER BY P.SGL_%s", lang))
			;
		}
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(regionKey) });
	}
	
	/**
	 * Returns one row per journal section that has at least one quest, through the inner joins of
	 * questJoinClause.
	 */
	public static Cursor queryJournalSections(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT S.Key, S.Name_%s ", lang))
		.append("FROM ").append(questJoinClause()).append(" ")
		.append("GROUP BY C.Section")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * The value -1 means all craft types. The -1 branch also drops legacyExcludedCondition, so its
	 * categories can come from legacy items. A category appears only if some item in it has a
	 * recipe, and the rows are ordered by kind, then priority.
	 */
	public static Cursor queryCraftableItemCategories(SQLiteDatabase db, Context context, long craftTypeId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();
		Cursor res;

		if (craftTypeId != -1) {
			sb.append(String.format("SELECT C.Key, C.Name_%s ", lang))
			.append("FROM ").append(craftableItemJoinClause()).append(" ")
			.append("WHERE ").append(legacyExcludedCondition()).append(" AND R.CraftType=? ")
			.append("GROUP BY C.Key ")
			.append("ORDER BY C.Kind, C.Priority")
			;
			
			Log2.verbose("QueryHelper", sb.toString());
			res = db.rawQuery(sb.toString(), new String[] { String.valueOf(craftTypeId) });
		} else {
			sb.append(String.format("SELECT C.Key, C.Name_%s ", lang))
			.append("FROM ").append(craftableItemJoinClause()).append(" ")
			.append("GROUP BY C.Key ")
			.append("ORDER BY C.Kind, C.Priority")
			;
			
			Log2.verbose("QueryHelper", sb.toString());
			res = db.rawQuery(sb.toString(), null);
		}
		
		return res;
	}
	
	/**
	 * Returns one row per achievement kind that has at least one achievement in some category.
	 */
	public static Cursor queryAchievementKinds(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();
		
		sb.append(String.format("SELECT K.Key, K.Name_%s ", lang))
		.append("FROM ").append(achievementJoinClause()).append(" ")
		.append("GROUP BY C.Kind ")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Returns the journal categories of one section that have quests, one row per category.
	 */
	public static Cursor queryJournalCategories(SQLiteDatabase db, Context context, long sectionId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT C.Key, C.Name_%s ", lang))
		.append("FROM ").append(questJoinClause()).append(" ")
		.append("WHERE C.Section=? ")
		.append("GROUP BY G.Category")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(sectionId) });
	}
	
	/**
	 * IsJob DESC puts jobs before base classes, and UIPriority orders the rows within each group.
	 */
	public static Cursor queryClassJobs(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT Key, Name_%s ", lang))
		.append("FROM ClassJob ")
		.append("ORDER BY IsJob DESC, UIPriority")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Returns the genres of one journal category that have quests, one row per genre.
	 */
	public static Cursor queryJournalGenres(SQLiteDatabase db, Context context, long categoryId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT G.Key, G.Name_%s ", lang))
		.append("FROM ").append(questJoinClause()).append(" ")
		.append("WHERE G.Category=? ")
		.append("GROUP BY Q.Genre")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(categoryId) });
	}
	
	/**
	 * The name comes from the linked ClassJob row. Unlike most methods here, this one does not log
	 * its SQL.
	 */
	public static Cursor queryCraftTypes(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT T.Key, J.Name_%s ", lang))
		.append("FROM ").append(craftTypeJoinClause()).append(" ")
		.append("ORDER BY T.Key")
		;

		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Lists only expansions that have instance content, because the inner join to ExVersion drops
	 * the others. Grouping gives one row per expansion.
	 */
	public static Cursor queryExVersions(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT V.Key, V.Text_%s ", lang))
		.append("FROM ").append(instanceContentJoinClause()).append(" ")
		.append("GROUP BY V.Key ")
		.append("ORDER BY V.Key")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	public static Cursor queryGatheringTypes(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT Key, Text_%s ", lang))
		.append("FROM GatheringType ")
		.append("ORDER BY Key")
		;

		return db.rawQuery(sb.toString(), null);
	}
	
	public static Cursor queryAchievementCategories(SQLiteDatabase db, Context context, long kindId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT C.Key, C.Name_%s ", lang))
		.append("FROM ").append(achievementJoinClause()).append(" ")
		.append("WHERE C.Kind=? ")
		.append("GROUP BY C.Key ")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(kindId) });
	}
	
	/**
	 * The key column is IC.ContentType. IT.Sortkey is not grouped, so SQLite orders each group by
	 * the Sortkey value of one of its rows.
	 */
	public static Cursor queryInstanceContentTypes(SQLiteDatabase db, Context context) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT IC.ContentType, CT.Name_%s ", lang))
		.append("FROM ").append(instanceContentJoinClause()).append(" ")
		.append("GROUP BY IC.ContentType ")
		.append("ORDER BY IT.Sortkey")
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), null);
	}
	
	/**
	 * Works like queryJournalPlaces without the genre filter. It gives one row per quest area in
	 * the category, sorted by localized name.
	 */
	public static Cursor queryJournalAreas(SQLiteDatabase db, Context context, long categoryId) {
		final String lang = PreferencesStore.getCurrentLang(context);
		StringBuilder sb = new StringBuilder();

		sb.append(String.format("SELECT P.Key, P.SGL_%s ", lang))
		.append("FROM ").append(questJoinClause()).append(" ")
		.append("WHERE G.Category=? ")
		.append("GROUP BY Q.Area ")
		.append(String.format("ORDER BY P.SGL_%s", lang))
		;
		
		Log2.verbose("QueryHelper", sb.toString());
		return db.rawQuery(sb.toString(), new String[] { String.valueOf(categoryId) });
	}
	
	public static String legacyExcludedCondition() {
		return "I.legacy=0";
	}
	
	/**
	 * The parentheses keep the OR grouped when callers append AND P.region=?. Without them, SQL
	 * would read it as has_quest=1 OR (has_shop=0 AND region match).
	 */
	public static String questOrNoShopCondition() {
		return "(N.has_quest=1 OR N.has_shop=0)";
	}
	
	/**
	 * Needs alias N for EnpcResident, supplied by the NPC join clauses.
	 */
	public static String hasShopCondition() {
		return "N.has_shop=1";
	}
	
	/**
	 * All three tables are joined first and then filtered by one combined ON clause, which gives
	 * the same rows as inner joins. C here is ItemUICategory.
	 */
	public static String itemJoinClause() {
		return "Item AS I JOIN ItemUICategory AS C JOIN ItemUIKind AS K ON I.UICategory = C.Key AND C.Kind = K.Key";
	}
	
	/**
	 * C means JournalCategory in this clause, not ItemUICategory, so WHERE text written for one
	 * join does not fit another.
	 */
	public static String questJoinClause() {
		return "Quest AS Q JOIN PlaceName AS P JOIN JournalGenre AS G JOIN JournalCategory AS C JOIN JournalSection AS S ON Q.Area = P.Key AND Q.Genre = G.Key AND G.Category = C.Key AND C.Section = S.Key";
	}
	
	/**
	 * Links each NPC to the region recorded on its place link (EP.region), so P is a region row.
	 */
	public static String npcRegionJoinClause() {
		return "EnpcResident AS N JOIN ENpcResident_PlaceName AS EP JOIN PlaceName AS P ON N.Key = EP.ENpcResident_Key AND EP.region = P.Key";
	}
	
	/**
	 * Links each NPC to its exact place (EP.PlaceName_Key). P.region on that place is then
	 * available for filtering by region.
	 */
	public static String npcPlaceJoinClause() {
		return "EnpcResident AS N JOIN ENpcResident_PlaceName AS EP JOIN PlaceName AS P ON N.Key = EP.ENpcResident_Key AND EP.PlaceName_Key = P.Key";
	}
	
	/**
	 * This is the battle NPC version of the region join; it has no has_quest or has_shop columns
	 * to filter on.
	 */
	public static String bnpcRegionJoinClause() {
		return "BNPCName AS B JOIN BnpcName_PlaceName AS BP JOIN PlaceName AS P ON B.Key = BP.BnpcName_Key AND BP.region = P.Key";
	}
	
	/**
	 * This is the battle NPC version of the exact-place join, filtered by P.region in
	 * queryNpcPlacesByRegion.
	 */
	public static String bnpcPlaceJoinClause() {
		return "BNPCName AS B JOIN BnpcName_PlaceName AS BP JOIN PlaceName AS P ON B.Key = BP.BnpcName_Key AND BP.PlaceName_Key = P.Key";
	}
	
	/**
	 * Achievements join to their category (C) and kind (K). Achievements whose category has no
	 * kind row drop out.
	 */
	public static String achievementJoinClause() {
		return "Achievement AS A JOIN AchievementCategory AS C JOIN AchievementKind AS K ON A.Category = C.Key AND C.Kind = K.Key";
	}
	
	/**
	 * Chains recipe, crafted item, craft type and class job with inner joins, so every link must
	 * exist for a row to appear.
	 */
	public static String recipeJoinClause() {
		return "Recipe AS R JOIN Item AS I ON R.CraftItemId = I.Key JOIN CraftType AS T ON R.CraftType = T.Key JOIN ClassJob AS J ON T.ClassJob = J.Key";
	}
	
	/**
	 * Shared with CraftTypeNameQuery, which reads J.Name_<lang> and filters on T.Key.
	 */
	public static String craftTypeJoinClause() {
		return "CraftType AS T JOIN ClassJob AS J ON T.ClassJob = J.Key";
	}
	
	/**
	 * An item with several recipes produces several rows, so callers group by C.Key to remove the
	 * duplicates.
	 */
	public static String craftableItemJoinClause() {
		return "Item AS I JOIN ItemUICategory AS C ON I.UICategory = C.Key JOIN Recipe AS R ON I.Key = R.CraftItemId";
	}
	
	/**
	 * The inner join to ExVersion drops content whose ExVersion has no matching row.
	 */
	public static String instanceContentJoinClause() {
		return "InstanceContent AS IC JOIN InstanceContentType AS IT JOIN ContentType AS CT ON IC.Type = IT.Type AND IC.ContentType = CT.Key JOIN ExVersion AS V ON IC.ExVersion = V.Key";
	}
	
	/**
	 * Skips ExVersion, so this join also keeps content that has no matching expansion row.
	 */
	public static String instanceContentAltJoinClause() {
		return "InstanceContent AS IC JOIN ContentType AS CT ON IC.ContentType = CT.Key JOIN InstanceContentType AS IT ON IC.Type = IT.Type";
	}
	
	/**
	 * The notebook division is (levelView-1)/5, which is integer division for integer levels:
	 * levels 1 to 5 give 0, 6 gives 1 and 50 gives 9. A trailing space is appended so callers can
	 * add WHERE directly.
	 */
	public static String recipeNotebookJoinClause() {
		StringBuilder sb = new StringBuilder();
		sb.append("Recipe AS R JOIN Item AS I ON R.CraftItemId = I.Key").append(" ")
		.append("JOIN CraftType AS T ON R.CraftType = T.Key").append(" ")
		.append("JOIN ClassJob AS J ON T.ClassJob = J.Key").append(" ")
		.append("JOIN NotebookDivision AS ND ON (R.levelView-1)/5 = ND.Key").append(" ")
		;
		
		return sb.toString();
	}
	
	/**
	 * The LEFT JOINs keep recipes that have no element or secret recipe book, and those rows have
	 * NULL RE and SR columns.
	 */
	public static String recipeFullJoinClause() {
		StringBuilder sb = new StringBuilder();
		sb.append("Recipe AS R JOIN Item AS I ON R.CraftItemId = I.Key").append(" ")
		.append("JOIN ItemUICategory AS C ON I.UICategory = C.Key").append(" ")
		.append("JOIN CraftType AS T ON R.CraftType = T.Key").append(" ")
		.append("JOIN ClassJob AS J ON T.ClassJob = J.Key").append(" ")
		.append("LEFT JOIN RecipeElement AS RE ON R.Element = RE.Key ").append(" ")
		.append("LEFT JOIN SecretRecipeBook AS SR ON R.NeedSecretRecipeBook = SR.Key ").append(" ")
		;
		
		return sb.toString();
	}
	
	/**
	 * This is the smallest gathering join; it adds the item and notebook tables that the variants
	 * below need.
	 */
	public static String gatheringJoinClause() {
		return "Gathering AS GA JOIN GatheringType AS GT ON GA.GatheringType = GT.Key";
	}
	
	/**
	 * Groups gathering levels into notebook divisions the same way the recipe clause does, and the
	 * LEFT JOIN keeps points that have no subcategory.
	 */
	public static String gatheringNotebookJoinClause() {
		StringBuilder sb = new StringBuilder();
		sb.append("Gathering AS GA").append(" ")
		.append("JOIN Item AS I ON GA.Item = I.Key").append(" ")
		.append("JOIN GatheringType AS GT ON GA.GatheringType = GT.Key").append(" ")
		.append("JOIN NotebookDivision AS ND ON (GA.levelView-1)/5 = ND.Key").append(" ")
		.append("LEFT JOIN GatheringSubCategory AS GS ON GA.GatheringSubCategory = GS.Key").append(" ")
		;
		
		return sb.toString();
	}
	
	/**
	 * The subcategory join here is inner, so only gathering rows that have a subcategory remain.
	 */
	public static String gatheringSubCategoryJoinClause() {
		StringBuilder sb = new StringBuilder();
		sb.append("Gathering AS GA").append(" ")
		.append("JOIN Item AS I ON GA.Item = I.Key").append(" ")
		.append("JOIN GatheringType AS GT ON GA.GatheringType = GT.Key").append(" ")
		.append("JOIN GatheringSubCategory AS GS ON GA.GatheringSubCategory = GS.Key").append(" ")
		;
		
		return sb.toString();
	}
}
