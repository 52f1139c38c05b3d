package com.valvirio.libra_eorzea.screens.details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.db.ItemRarity;
import com.valvirio.libra_eorzea.models.db.PlaceNameQuery;
import com.valvirio.libra_eorzea.models.db.gathering.Gathering;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringDao;
import com.valvirio.libra_eorzea.models.db.gathering.GatheringTypeQuery;
import com.valvirio.libra_eorzea.models.db.gathering.json.GatheringData;
import com.valvirio.libra_eorzea.models.db.gathering.json.GatheringDataGatheringPoint;
import com.valvirio.libra_eorzea.models.db.item.Item;
import com.valvirio.libra_eorzea.models.db.item.ItemQuery;
import com.valvirio.libra_eorzea.models.db.item.UICategoryQuery;
import com.valvirio.libra_eorzea.models.db.item.json.ItemData;

import java.util.List;

/**
 * Model for the gathering item detail screen,
 * retrieves data from dao classes for the fragment.
 */
public class GatheringItemDetailFragmentModel {
  /**
   * Context is kept only to read the current language.
   */
  private Context context;
  private SQLiteDatabase database;
  private String locale;

  private Gathering gatheringInfo;
  private GatheringData gatheringData;

  private Item item;
  private ItemData itemData;

  /**
   * Loads the gathering entry and its item
   *
   * @param gatheringId
   */
  public GatheringItemDetailFragmentModel(Context context,
                             SQLiteDatabase database,
                             long gatheringId) {
    this.context = context;
    this.database = database;
    this.locale = PreferencesStore.getCurrentLang(this.context);

    // Each query depends on the one before it: the gathering gives the points key and item key,
    // and the item gives its Data key. A missing row fails here on the dereference of the next
    // query.
    this.gatheringInfo = GatheringDao.getGathering(
        this.database,
        gatheringId,
        this.locale);

    this.gatheringData = GatheringDao.parseGatheringData(
        this.database,
        this.gatheringInfo.data, // Gathering Points JSON
        this.locale);

    this.item = ItemQuery.queryItem(
        this.database,
        this.gatheringInfo.ItemKey,
        this.locale);

    this.itemData = ItemQuery.queryItemData(
        this.database,
        this.item.Data,
        this.locale);
  }

  /**
   * Name looked up by the gathering's type key
   */
  public String getGatheringTypeName() {
    return GatheringTypeQuery.getTypeName(
        this.database,
        this.gatheringInfo.typeKey,
        this.locale);
  }

  /**
   * Label of a gathering point
   *
   * @param point
   * @return recommended level followed by the place name, or the place name only
   */
  public String formatPointLabel(GatheringDataGatheringPoint point,
                                 boolean isRecommendedLevelVisible) {
    String result = "";

    // Shown when the point has no key. A non-empty key must parse as a long, or Long.valueOf
    // throws NumberFormatException.
    String placeName = "???";

    if ((point.key != null) && (!point.key.isEmpty())) {
      placeName = PlaceNameQuery.getName(
          this.database,
          Long.valueOf(point.key),
          this.locale);
    }

    if (isRecommendedLevelVisible) {
      // The recommended-level text and the place name are joined by one space.
      result = String.format(
          "%s %s",

          String
              .format(
                  Utility.getStringByKey("db_quest_recommendedLv"),
                  point.level),
          placeName
      );
    } else {
      result = placeName;
    }

    return result;
  }

  /**
   * Icon
   */
  public String getIcon() {
    return this.item.Icon;
  }

  /**
   * UIName, item name
   */
  public String getItemName() {
    return this.item.UIName;
  }

  /**
   * UICategory, item category
   */
  public String getItemCategory() {
    // Assumes a UICategory row exists for the item. The Name is read directly from the result.
    return UICategoryQuery.queryUICategory(
        this.database,
        this.item.UICategory,
        this.locale).Name;
  }

  public long getItemId() {
    return this.item.Key;
  }

  /**
   * Whether the item data has a color or a stain
   */
  public boolean hasColor() {
    // true when there is a color list, or when Stain is nonzero even without one.
    return ((this.itemData.color != null)
        || (0 != this.itemData.Stain));
  }

  /**
   * @return color value from Item Data, black if it has none
   */
  public int getColor() {
    int result;

    // Only the color list is read, as red, green and blue at 0 to 2. Stain is not used, so a null
    // color always gives black.
    if (this.itemData.color != null) {
      result =
          Color.rgb(this.itemData.color.get(0),
              this.itemData.color.get(1),
              this.itemData.color.get(2));
    } else {
      result = Color.BLACK;
    }

    return result;
  }

  /**
   * Rarity, item rarity
   *
   * @see ItemRarity
   */
  public int getRarityColor() {
    return ItemRarity.getRarityColor(this.item.Rarity);
  }

  /**
   * Bonus Chance
   */
  public boolean isHidden() {
    // Zero means no bonus chance, and any other value counts as one.
    return 0 != this.gatheringInfo.isHidden;
  }

  /**
   * @return gathering level followed by its stars
   */
  public String getGatheringLevelText() {
    // The star string is appended with no separator. Level 50 gives "50" followed by what
    // starString returns for Stars.
    String maxStars = AppConfig.starString(this.gatheringInfo.Stars);

    return String.format(
        "%d%s",
        this.gatheringInfo.level,
        maxStars);
  }

  /**
   * Gathering points of the gathering data
   *
   * @see GatheringDataGatheringPoint
   */
  public List<GatheringDataGatheringPoint> getGatheringPoints() {
    return this.gatheringData.GatheringPoints;
  }

  public String getPath() {
    return this.gatheringInfo.path;
  }
}
