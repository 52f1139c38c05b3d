/*
 * Gathers the texts and the reward list for one treasure box of an instance. The constructor loads
 * the instance content, picks a treasure list by reward type, and keeps the box at the given
 * index. The getters and buildRewardCells then only read from that box, its list and the content.
 */
package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.enums.TreasureBoxRewardType;
import com.valvirio.libra_eorzea.models.db.TomestoneQuery;
import com.valvirio.libra_eorzea.models.db.Tomestone;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContent;
import com.valvirio.libra_eorzea.models.db.instance_content.InstanceContentDao;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentData;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataBoss;
import com.valvirio.libra_eorzea.models.db.instance_content.json.InstanceContentDataTreasure;
import com.valvirio.libra_eorzea.models.db.item.Item;

import java.util.ArrayList;
import java.util.List;

public class TreasureBoxDetailFragmentModel {
  private Context context;
  private SQLiteDatabase database;
  private String locale;

  private InstanceContent content;
  /**
   * The list the box was taken from, kept so the label can tell whether there is more than one
   * box.
   */
  private List<InstanceContentDataTreasure> treasures;
  private InstanceContentDataTreasure treasure;
  private int index;

  enum ListCellKind {
    Item,
    Currency
  }

  class RewardCell {
    ListCellKind kind;
    Item item;
    String iconPath;

    /**
     * A cell holds equipment when its item has a positive Slot, and bait when the item is in the
     * bait category even without one.
     */
    public boolean isEquipmentOrBait() {
      return (this.item.Slot > 0)
          || (this.item.Category == LsDefine.getLong("ITEM_CATEGORY_BAIT"));
    }
  }

  /**
   * Set only for middle-boss or boss rewards; stays null for extra rewards.
   */
  private InstanceContentDataBoss boss;

  /**
   * Constructor for TreasureBoxDetailFragmentModel
   *
   * @param index      treasure index (zero-based)
   */
  public TreasureBoxDetailFragmentModel(Context context, SQLiteDatabase database, int index,
                                        long contentId, TreasureBoxRewardType rewardType) {
    this.context = context;
    this.database = database;
    this.locale = PreferencesStore.getCurrentLang(context);

    this.content = InstanceContentDao.findInstanceContent(database, contentId, this.locale);

    InstanceContentData contentData =
        InstanceContentDao.parseInstanceContent(database, this.content.data, this.locale);

    // Extra rewards come from the content's Map list. Any other type uses its ordinal as an index
    // into MiddleBoss and falls back to the final Boss once that index is past the end. With two
    // middle bosses, ordinals 0 and 1 pick them and ordinal 2 picks Boss.
    if (TreasureBoxRewardType.ExtraReward == rewardType) {
      this.treasures = contentData.Map;
    } else {
      int rewardTypeIndex = rewardType.ordinal();
      if (rewardTypeIndex < contentData.MiddleBoss.size()) {
        this.boss = contentData.MiddleBoss.get(rewardTypeIndex);
        this.treasures = this.boss.Treasure;
      } else {
        this.boss = contentData.Boss;
        this.treasures = this.boss.Treasure;
      }
    }

    // index must lie within the chosen list, or get throws IndexOutOfBoundsException.
    this.treasure = this.treasures.get(index);
    this.index = index;
  }

  public String getName() {
    return this.content.name;
  }

  public String getRecommendedLevelText() {
    return String.format(Utility.getStringByKey("db_quest_recommendedLv"),
        this.content.levelMin
    );
  }

  /**
   * coordinate holds X at index 0 and Y at index 1; each is formatted with its own localized
   * pattern, and the two are joined by a space.
   */
  public String getCoordinatesText() {
    return String.format("%s %s",
        String.format(Utility.getStringByKey("db_npc_zahyou_X"), this.treasure.coordinate.get(0)),
        String.format(Utility.getStringByKey("db_npc_zahyou_Y"), this.treasure.coordinate.get(1))
    );
  }

  public String getTreasureListText() {
    // Only a list of several boxes gets a number, index + 1, so index 0 reads as box 1; a single
    // box uses a fixed label.
    if (1 < this.treasures.size()) {
      return String
          .format(Utility.getStringByKey("db_treasurechest_list"), this.index + 1);
    }

    return Utility.getStringByKey("db_treasurechest_list_01");
  }

  /**
   * Creates a list of RewardCells
   *
   * @return list of RewardCells
   */
  public ArrayList<RewardCell> buildRewardCells() {
    // Items come first, then currencies, each in its list order.
    ArrayList<RewardCell> result = new ArrayList<>();

    RewardCell cell;
    for (Item item : this.treasure.item) {
      cell = new RewardCell();
      cell.kind = ListCellKind.Item;
      cell.item = item;
      result.add(cell);
    }

    for (Item item : this.treasure.currency) {
      cell = new RewardCell();
      cell.kind = ListCellKind.Currency;
      cell.item = item;

      // A currency's icon comes from the tomestone table, looked up by its item key. With no match
      // the path is an empty string, while item cells keep a null iconPath.
      Tomestone tomestonesItemTypes =
          TomestoneQuery.getByCatalogId(this.database, cell.item.Key, this.locale);
      cell.iconPath =
          (null != tomestonesItemTypes) ? tomestonesItemTypes.getIconPath(this.context) : "";
      result.add(cell);
    }

    return result;
  }

  public boolean hasWeekRestriction() {
    // -1 marks a box without a weekly restriction.
    return -1 != this.treasure.WeekRestrictionIndex;
  }
}
