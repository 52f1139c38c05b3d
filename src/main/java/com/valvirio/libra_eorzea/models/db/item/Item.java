/*
 * Holds one row of the Item table as public fields, filled by position in ItemQuery.readItem. It
 * also maps certain token-like item keys to fixed currency identifiers.
 */
package com.valvirio.libra_eorzea.models.db.item;

import com.valvirio.libra_eorzea.common.LsDefine;

public class Item {
    /**
     * Numeric fields come from integer columns. Each field ending in Hq that follows a same-named
     * field is read from the matching _hq column.
     */
    public long Key;
    public long Category;
    public long UICategory;
    public long Level;
    public long EquipLevel;
    public long Rarity;
    public long Hq;
    public long SpecialBonus;
    public long Series;
    public long Slot;
    public long Damage;
    public long DamageHq;
    public long Defense;
    public long DefenseHq;
    public long MagicDamage;
    public long MagicDamageHq;
    public long MagicDefense;
    public long MagicDefenseHq;
    public long ShieldRate;
    public long ShieldRateHq;
    public long ShieldBlockRate;
    public long ShieldBlockRateHq;
    public long Price;
    public long PriceMin;
    public long MirageItem;
    public long Salvage;
    public long Purify;
    public long SearchCategory;
    public long MateriaProhibition;
    public long SpecialBonusArg;
    /**
     * Text columns. UIName, Help and Index come from the language-suffixed columns chosen by the
     * caller's target language.
     */
    public String Icon;
    public String IconHq;
    public String Data;
    public String Path;
    public String ClassJob;
    public String UIName;
    public String Help;
    public String Index;

    /**
     * Compares Key against 21 defined item ids in a fixed order and returns the identifier of the
     * first match. LsDefine.getInt is called afresh for each comparison until one matches, so an
     * unmatched key costs all 21 lookups.
     */
    public String getCurrencyName() {

        //currency like item
        if (Key == LsDefine.getInt("ITEM_ALLIANCE_MEDAL")) {
            return "allied_seal";
        } else if (Key == LsDefine.getInt("ITEM_ALLIANCE_MEDAL2")) {
            return "allied_b_seal";
        } else if (Key == LsDefine.getInt("ITEM_CRAFTER_TOKEN_A")) {
            return "crafter_token_a";
        } else if (Key == LsDefine.getInt("ITEM_CRAFTER_TOKEN_B")) {
            return "crafter_token_b";
        } else if (Key == LsDefine.getInt("ITEM_CRAFTER_TOKEN_C")) {
            return "crafter_token_c";
        } else if (Key == LsDefine.getInt("ITEM_GATHERER_TOKEN_A")) {
            return "gatherer_token_a";
        } else if (Key == LsDefine.getInt("ITEM_GATHERER_TOKEN_B")) {
            return "gatherer_token_b";
        } else if (Key == LsDefine.getInt("ITEM_GATHERER_TOKEN_C")) {
            return "gatherer_token_c";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_RETAINER_TIP")) {
            return "currency_retainer_tip";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_AMALJAA_TOKEN")) {
            return "currency_amaljaa_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_SYLPH_TOKEN")) {
            return "currency_sylph_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_KOBOLD_TOKEN")) {
            return "currency_kobold_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_SAHAGIN_TOKEN")) {
            return "currency_sahagin_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_IXAL_TOKEN")) {
            return "currency_ixal_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_VANUVANU_TOKEN")) {
            return "currency_vanuvanu_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_VATH_TOKEN")) {
            return "currency_vath_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_MOOGLE_TOKEN")) {
            return "currency_moogle_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_KOJIN_TOKEN")) {
            return "currency_kojin_token";
        } else if (Key == LsDefine.getInt("ITEM_CURRENCY_ANANTA_TOKEN")) {
            return "currency_ananta_token";
        } else if (Key == LsDefine.getInt("ITEM_GOLDSAUCERCOIN")) {
            return "goldsaucer_point";
        } else if (Key == LsDefine.getInt("ITEM_PVP_TOKEN")) {
            return "pvp_token";
        }
        // Any key matching none of the defines falls through to this fallback identifier.
        return "unknown";
    }

}
