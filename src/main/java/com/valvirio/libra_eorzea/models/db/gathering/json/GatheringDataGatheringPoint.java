/*
 * A tree node with a key, a level and nested child points of this same type.
 */
package com.valvirio.libra_eorzea.models.db.gathering.json;

import java.util.List;

public class GatheringDataGatheringPoint {
    public String key;
    public long level;
    public List<GatheringDataGatheringPoint> children;
}
