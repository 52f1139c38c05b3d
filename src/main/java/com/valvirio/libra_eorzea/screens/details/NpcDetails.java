/*
 * Loads one NPC by key and type and turns its stored JSON data into display strings and lists for
 * a details screen. The constructor picks a data path by NpcType: event and shop NPCs load an
 * ENpcResident row plus parsed resident data with shop details filled in, while battle NPCs load a
 * BNpcNameRow plus its parsed name data. Getters then read whichever pair was loaded, so resident
 * getters apply only to Npc and ShopNpc instances and area, item and instance getters only to
 * BattleNpc ones, because the other pair's fields stay null. Quest, place and instance-type names
 * are looked up at call time with the language code read once at construction.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.enums.NpcType;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.StringUtil;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.RecordWithName;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentTypeDao;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRepository;
import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRow;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResident;
import com.valvirio.libra_eorzea.models.db.npc.ENpcResidentQuery;
import com.valvirio.libra_eorzea.models.db.npc.json.BNpcNameData;
import com.valvirio.libra_eorzea.models.db.npc.json.BNpcNameDataArea;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentData;
import com.valvirio.libra_eorzea.models.db.npc.json.ENPCResidentDataShop;
import com.valvirio.libra_eorzea.models.db.quest.QuestDao;
import com.valvirio.libra_eorzea.models.db.quest.QuestRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NpcDetails {

    // Quest detail
    class QuestEntry {
        /**
         * Holds the quest's key and name plus the key and localized name of the place it belongs
         * to.
         */
        long QuestId;
        String QuestName;
        long LocationId;
        String LocationName;
    }

    // Instance detail
    class InstanceContentEntry {
        long contentId;
        String contentName;
        String typeName;
    }

    /**
     * Shared by the constructor and every later lookup, so it must stay open for as long as this
     * object's getters are called.
     */
    private SQLiteDatabase database;
    private Context context;

    private NpcType npcType;
    private String languageCode;
    private ENpcResident npcData;
    private BNpcNameRow battleNpcData;

    /**
     * Built from npcData's JSON and then completed by fillShopDetails; most resident getters read
     * it rather than npcData.
     */
    private ENPCResidentData residentData;
    private BNpcNameData battleNpcNameData;

    /**
     * The uid is the row key for the table chosen by npcType; Npc and ShopNpc share one branch and
     * differ only in the label getTypeLabel returns.
     */
    public NpcDetails(Context context, SQLiteDatabase database, long uid, NpcType npcType) {
        this.context = context;
        this.database = database;
        this.npcType = npcType;
        this.languageCode = PreferencesStore.getCurrentLang(context);
        switch (this.npcType) {
            case Npc:
            case ShopNpc: {
                // Load npc data
                npcData = ENpcResidentQuery.findByKey(database, uid, languageCode);
                residentData = ENpcResidentQuery.parseJson(database, npcData.data, languageCode);
                // Runs after parseJson because it fills shop details into the residentData that
                // parseJson just produced.
                ENpcResidentQuery.fillShopDetails(residentData, database, languageCode);
                break;
            }
            case BattleNpc: {
                // Load npc data
                battleNpcData = BNpcNameRepository.findBNpcName(database, uid, languageCode);
                // The JSON held in the row's data field is parsed here into areas, items and
                // instance contents.
                battleNpcNameData = BNpcNameRepository.loadBNpcNameData(database, battleNpcData.data, languageCode);
                break;
            }
        }
    }

    /**
     * Fetches all quests for the keys in one query, maps their place keys to names in a second
     * query, then builds entries in the order the quest query returned them.
     */
    private ArrayList<QuestEntry> loadQuests(List<Long> uids, boolean excludeHuntingLog) {
        ArrayList<QuestEntry> result = new ArrayList<>();

        // A null or empty key list returns an empty list without touching the database.
        if (null == uids || uids.isEmpty()) {
            return result;
        }

        ArrayList<QuestRecord> allQuests;
        allQuests = QuestDao.findQuestsByKeys(database, Utility.toLongArray(uids), languageCode);

        // Parallel to allQuests, so locationIds[i] is the place key of quest i; repeated place
        // keys just map to the same name.
        long[] locationIds = new long[allQuests.size()];

        for (int i = 0; i < allQuests.size(); i++) {
            QuestRecord r = allQuests.get(i);
            locationIds[i] = r.placeName;
        }

        HashMap<Long, RecordWithName> locations;
        locations = PlaceNameQuery.mapPlaceNamesByKey(database, locationIds, languageCode);

        Iterator<QuestRecord> it = allQuests.iterator();

        while (it.hasNext()) {
            QuestRecord r = it.next();
            RecordWithName location = locations.get(r.placeName);

            // Quests whose place key has no name in the map are removed and get no entry.
            if (null == location) {
                it.remove();
                continue;
            }

            // Skip quests of web type QUEST_WEBTYPE_3
            if (excludeHuntingLog
                    && LsDefine.getLong("QUEST_WEBTYPE_3") == r.webType) {
                continue;
            }

            QuestEntry entry = new QuestEntry();
            entry.QuestId = r.key;
            entry.QuestName = r.name;
            entry.LocationId = r.placeName;
            entry.LocationName = location.name;

            result.add(entry);
        }

        return result;
    }

    private ArrayList<QuestEntry> loadClientQuests(List<Long> uids) {
        return loadQuests(uids, false);
    }

    /**
     * Any type not listed here yields the empty string.
     */
    public String getTypeLabel() {
        String returnValue = "";
        switch (npcType) {
            case Npc: {
                returnValue = Utility.getStringByKey("db_eventNPC");
                break;
            }
            case ShopNpc: {
                returnValue = Utility.getStringByKey("db_shopNPC");
                break;
            }
            case BattleNpc: {
                returnValue = Utility.getStringByKey("db_battleNPC");
                break;
            }
        }

        return returnValue;
    }

    public String getPlaceName(int placeIndex) {
        // placeIndex indexes npcData.placeNames and must be below getPlaceCount(), or the call
        // throws IndexOutOfBoundsException.
        return PlaceNameQuery.getName(database, npcData.placeNames.get(placeIndex), languageCode);
    }

    public boolean isValidColor(List<Integer> color) {
        // Needs exactly three components and treats all-zero black as no color: [0, 0, 0] gives
        // false, while [0, 0, 1] gives true.
        return 3 == color.size() && (0 != color.get(0) || 0 != color.get(1) || 0 != color.get(2));
    }

    public int toRgbColor(List<Integer> color) {
        // The first three components are read as red, green and blue and packed into an opaque
        // ARGB int.
        return Color.rgb(color.get(0), color.get(1), color.get(2));
    }

    public String getName() {
        String returnValue = "";
        switch (npcType) {
            case BattleNpc:
                returnValue = battleNpcData.singleName;
                break;
            case Npc:
            case ShopNpc:
                returnValue = npcData.name;
                break;
        }

        return returnValue;
    }

    public String getCoordinatesText(int placeIndex) {
        ArrayList<String> coordinates = new ArrayList<>();

        // Uses the same npcData.placeNames element as getPlaceName as the map key, so the place
        // name and the coordinates match.
        List<List<String>> coordinateList = residentData.coordinate.get(npcData.placeNames.get(placeIndex));

        // Sorts the list stored in residentData itself, so the order persists for later calls and
        // other readers of that map.
        Collections.sort(coordinateList, new PointComparator());

        for (List<String> point : coordinateList) {
            // Each point becomes one line: the X and Y values filled into their own localized
            // format strings, separated by a space.
            String line = String.format(
                    "%s %s",
                    String.format(
                            Utility.getStringByKey("db_npc_zahyou_X"), point.get(0)
                    ),
                    String.format(
                            Utility.getStringByKey("db_npc_zahyou_Y"), point.get(1)
                    )
            );

            coordinates.add(line);
        }

        // One line per point, in the sorted order.
        return StringUtil.joinWith(coordinates, "\n");
    }

    /**
     * The valid placeIndex range for getPlaceName and getCoordinatesText is 0 to this count minus
     * one.
     */
    public int getPlaceCount() {
        return npcData.placeNames.size();
    }

    /**
     * The index must be below getAreaCount; a level list whose size is neither one nor two leaves
     * the title empty.
     */
    public String getAreaTitle(int index) {
        String areaTitle = "";
        BNpcNameDataArea area = battleNpcNameData.Areas.get(index);

        if (1 == area.Level.size()) {
            // (place)(Lv)
            String recommendedLevel = String.format(
                    Utility.getStringByKey("db_quest_recommendedLv"),
                    String.format("%s", area.Level.get(0))
            );

            areaTitle = String.format("%s (%s)", area.PlaceName, recommendedLevel);
        } else if (2 == area.Level.size()) {
            // (place)(Lv)から(Lv)
            String recommendedLevel = String.format(
                    Utility.getStringByKey("db_quest_recommendedLv"),
                    String.format("%s", area.Level.get(0))
            );

            // "から"
            String kara = Utility.getStringByKey("msg_common_kara");

            // With levels [10, 15] this gives the place name followed by the recommended-level
            // text for 10, the localized range word and then 15, all in parentheses.
            areaTitle = String.format("%s (%s%s%s)",
                    area.PlaceName,
                    recommendedLevel,
                    kara,
                    area.Level.get(1));
        }

        return areaTitle;
    }

    public int getAreaCount() {
        return battleNpcNameData.Areas.size();
    }

    /**
     * Uses the same index range as getAreaTitle.
     */
    public boolean isNonPop(int index) {
        return battleNpcNameData.Areas.get(index).Nonpop;
    }

    /**
     * 関連イベント.
     * Related client quests.
     * This list included all quests which have the `client_quest` foreign key
     */
    public ArrayList<QuestEntry> getClientQuests() {
        return loadClientQuests(residentData.client_quest);
    }

    /**
     * 関連受注クエスト.
     * Related quests.
     * This list included all quests which deal with the NPC, except those of web type QUEST_WEBTYPE_3
     */
    public ArrayList<QuestEntry> getQuests() {
        return loadQuests(residentData.quest, true);
    }

    public List<ENPCResidentDataShop> getShops() {
        // Returns the stored list itself, so a caller's changes also show in hasBeastTribeShop and
        // hasQuestShop.
        return residentData.shop;
    }

    /**
     * True as soon as one shop has a nonzero BeastTribe value; an empty shop list gives false.
     */
    public boolean hasBeastTribeShop() {
        boolean hasOne = false;

        for (ENPCResidentDataShop shop : residentData.shop) {
            if (0 != shop.BeastTribe) {
                hasOne = true;
                break;
            }
        }

        return hasOne;
    }

    /**
     * Same scan as hasBeastTribeShop but on each shop's Quest value.
     */
    public boolean hasQuestShop() {
        boolean hasOne = false;

        // Check from ENPCResident's shop
        for (ENPCResidentDataShop shop : residentData.shop) {
            if (0 != shop.Quest) {
                hasOne = true;
                break;
            }
        }

        return hasOne;
    }

    public boolean isInvisible() {
        return residentData.invisible;
    }

    public boolean hasConditionShop() {
        // Any nonzero value counts as having one.
        return 0 != npcData.hasConditionShop;
    }

    public ArrayList<Item> getItems() {
        return battleNpcNameData.Items;
    }

    /**
     * Builds a new list on each call and runs one type-name query per instance content.
     */
    public ArrayList<InstanceContentEntry> getInstanceContents() {
        ArrayList<InstanceContentEntry> entries = new ArrayList<>();

        for (InstanceContent content : battleNpcNameData.InstanceContents) {
            InstanceContentEntry entry = new InstanceContentEntry();
            entry.contentId = content.id;
            entry.contentName = content.name;
            entry.typeName = InstanceContentTypeDao.getTypeName(database, content.type, languageCode);

            entries.add(entry);
        }

        return entries;
    }

    /**
     * Compares points by X text and then by Y text using plain String order, not numeric order:
     * ["12.3", "4.5"] sorts before ["9.8", "1.0"] because '1' comes before '9'.
     */
    private class PointComparator implements Comparator<List<String>> {
        public int compareCoordinates(List<String> point1, List<String> point2) {
            String x1 = point1.get(0);
            String y1 = point1.get(1);

            String x2 = point2.get(0);
            String y2 = point2.get(1);

            int result = x1.compareTo(x2);
            if (0 != result) {
                return result;
            }
            return y1.compareTo(y2);
        }

        @Override
        public int compare(List<String> point1, List<String> point2) {
            return compareCoordinates(point1, point2);
        }
    }

    /**
     * Any type other than BattleNpc reads npcData.
     */
    public String getPath() {
        if (NpcType.BattleNpc == npcType) {
            return battleNpcData.path;
        } else {
            return npcData.path;
        }
    }
}
