/*
 * Top-level container whose list holds the root gathering point nodes.
 */
package com.valvirio.libra_eorzea.models.db.gathering.json;

import java.util.List;

public class GatheringData {
    public List<GatheringDataGatheringPoint> GatheringPoints;
}
