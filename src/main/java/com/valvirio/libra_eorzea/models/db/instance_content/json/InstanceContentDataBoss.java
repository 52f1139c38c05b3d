/*
 * Public-field holder for one boss entry. Fields that differ only in case are distinct: BNpcNames
 * and SubBNpcNames hold numeric ids, while bnpcNames and subBNpcNames hold BNpcNameRow objects.
 */
package com.valvirio.libra_eorzea.models.db.instance_content.json;

import com.valvirio.libra_eorzea.models.db.npc.BNpcNameRow;

import java.util.List;

public class InstanceContentDataBoss {
    public List<BNpcNameRow> bnpcNames;
    public List<BNpcNameRow> subBNpcNames;
    public List<Long> BNpcNames;
    public List<Long> SubBNpcNames;
    public List<InstanceContentDataRewardItem> RewardItems;
    public List<InstanceContentDataTreasure> Treasure;
    public long ClearA;
    public long ClearB;
    public long ClearC;
}
