/*
 * Public-field container for instance content: one boss, a list of middle bosses and a list of map
 * treasures.
 */
package com.valvirio.libra_eorzea.models.db.instance_content.json;

import java.util.List;

public class InstanceContentData {
    public InstanceContentDataBoss Boss;
    public List<InstanceContentDataBoss> MiddleBoss;
    public List<InstanceContentDataTreasure> Map;
}
