package com.valvirio.libra_eorzea.models.db.instance_content;

/**
 * InstanceContent テーブルクラス
 * Field order follows fromCursor's column indices 0 to 43.
 */
public class InstanceContent {
    /** Key */
    public long   id;
    public long   type;
    public long   sortKey;
    public String name;
    public String description;
    public long   levelMin;
    public long   levelMax;
    /** Time */
    public long   timeLimit;
    public long   halfway;
    /** RandomContentType */
    public long   rouletteId;
    /** Alliance */
    public long   allianceFlag;
    /** FinderPartyCondition */
    public long   finderCondition;
    /** PartyMemberCount */
    public long   memberCount;
    public long   tankCount;
    public long   healerCount;
    /** AttackerCount */
    public long   meleeDpsCount;
    /** RangeCount */
    public long   rangedDpsCount;
    /** DifferentiateDPS */
    public long   dpsSplit;
    public long   partyCount;
    /** FreeRole */
    public long   partyFinderFlag;
    /** ItemLevel */
    public long   itemLevelMin;
    public long   itemLevelMax;
    /** Colosseum */
    public long   colosseumKey;
    /** Area */
    public long   placeNameKey;
    public long   forceCount;
    /** EnableUsingItem: isUsingItemEnabled */
    public long   enableUsingItem;
    /** SmallParty */
    public long   smallPartyMatch;
    /** EnableLootMode: isLootModeEnabled */
    public long   enableLootMode;
    /** EnableItemLimit: isItemLimitEnabled */
    public long   enableItemLimit;
    /** EntryPartyMemberNum */
    public long   memberLimit;
    /** RateMatch: isRateMatch */
    public long   rateMatch;
    /** RateChange: isRateChange */
    public long   rateChange;
    /** RaidFinderJobMatching */
    public long   jobMatch;
    public long   enableReplay;
    public long   effectiveTime;
    /** PvpTeamEntry */
    public long   pvpTeam;
    /** data: JSON text, parsed by InstanceContentDao.parseInstanceContent */
    public String data;
    public String path;
    /** is_koeru_usually */
    public long   koeruUsually;
    /** is_koeru_annihilation */
    public long   koeruAnnihilation;
    public long   isFeast;
    public String contents;
    /** AcceptClassJobCategory */
    public long   classJobCategory;
    public String index;
    /** Read by InstanceContentDetailFragmentModel; no column fills these. */
    public long   useCustomDetail;
    public String customDetailText;
    public long   soloOnly;
    public long   highlighted;
    public long   extraCondition;
    public String summary;
}
