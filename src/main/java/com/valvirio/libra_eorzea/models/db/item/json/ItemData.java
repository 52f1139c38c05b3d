/*
 * Holds an item's parsed details as public fields: scalar numbers, lists of ids, and nested
 * records whose types are defined alongside it. It has no behavior. Until something assigns them,
 * its lists and objects are null and its numbers are zero.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import java.util.List;

public class ItemData {
    public List<Long>               shopnpc;
    public long                     Series;
    public List<Long>               classjob;
    public long                     CondClassJob;
    public ItemDataEffect           effect;
    /**
     * basic_param entries keep a string Key, while bonus entries use a long Key; each _hq list has
     * the same element type as its plain twin.
     */
    public List<ItemDataBasicParam> basic_param;
    public List<ItemDataBasicParam> basic_param_hq;
    public int                      RecastTime;
    public List<ItemDataAction>     action;
    public List<ItemDataAction>     action_hq;
    public List<ItemDataBonus>      bonus;
    public List<ItemDataBonus>      bonus_hq;
    public long                     Repair;
    public long                     repair_price;
    public long                     RepairItem;
    public long                     MateriaSocket;
    public long                     DisablePassedOthers;
    public long                     OnlyOne;
    public long                     Stain;
    public long                     Crest;
    public long                     MaterializeType;
    public ItemDataCondBonus        cond_bonus;
    public long                     sell_price;
    public List<Integer>            color;
    public ItemDataSeriesBonus      series_bonus;
    public List<Long>               quest;
    public List<Long>               bnpc;
    public List<Long>               recipe;
    public List<Long>               achievement;
    public List<Long>               instance_content;
}
