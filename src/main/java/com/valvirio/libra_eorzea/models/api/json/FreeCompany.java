/*
 * Holds a free company's profile, ranks and members, plus resolved reputation rows;
 * reputationWithGcid picks the row for its grand company.
 */
package com.valvirio.libra_eorzea.models.api.json;

import com.valvirio.libra_eorzea.models.db.FreeCompanyReputation;

import java.util.List;

public class FreeCompany {

    public String id;
    public String name;
    public String worldname;
    public String grandCompanyName;
    public String fcabbr;
    public FreeCompanyCrest fccrest;
    public String fcpoint;
    public long fcpoint_rate;
    public String fcrank;
    public List<String> reputation;
    public List<FreeCompanyRank> ranks;
    public List<FreeCompanyReputation> fcReputations;
    public long gcid;

    public List<Member> members;

    public String reputationWithGcid() {
        if (fcReputations == null) return null;
        // gcid is one-based here: gcid 1 reads entry 0, so gcid must lie between 1 and the list
        // size, or get throws IndexOutOfBoundsException.
        return fcReputations.get((int) gcid - 1).reputation;
    }
}
