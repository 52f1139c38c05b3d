/*
 * Holds one rank: its name, type, order and member strings.
 */
package com.valvirio.libra_eorzea.models.api.json;

import java.util.List;

public class FreeCompanyRank {

    public String name;
    public long ranktype;
    public List<String> members;
    public int rankorder;
}
