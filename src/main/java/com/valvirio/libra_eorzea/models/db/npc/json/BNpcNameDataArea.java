/*
 * Plain holder for one area: keys, place name, level strings and nonpop flag.
 */
package com.valvirio.libra_eorzea.models.db.npc.json;

import java.util.List;

public class BNpcNameDataArea {
    public Long Region;
    public Long Area;
    public String PlaceName;
    public List<String> Level;
    public boolean Nonpop;
}
