package com.valvirio.libra_eorzea.models.db.npc;

import java.util.List;

/**
 * Field order follows fromCursor's column indices 0 to 8, then the parsed area keys.
 */
public class ENpcResident {
    public long   key;
    /** SGL_<lang> */
    public String name;
    /** comma-separated area keys */
    public String area;
    /** JSON text, parsed by ENpcResidentQuery.parseJson */
    public String data;
    public String path;
    public long   hasShop;
    public long   hasQuest;
    public long   hasConditionShop;
    public String index;
    /** area split into keys */
    public List<Long> placeNames;
}
