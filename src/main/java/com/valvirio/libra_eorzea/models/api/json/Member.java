/*
 * Holds one company or linkshell member; comparator sorts members by rank order, then by name
 * ignoring case.
 */
package com.valvirio.libra_eorzea.models.api.json;

import java.util.Comparator;
import java.util.List;

public class Member {

    public String rankName;
    public static final Comparator<Member> comparator = new Comparator<Member>() {

        @Override
        public int compare(Member o1, Member o2) {
            // Example: rank orders 1 and 2 put the first member ahead. Equal orders fall back to
            // names, so "alice" precedes "Bob". rankOrder and name must be non-null.
            int compareResult = o1.rankOrder.compareTo(o2.rankOrder);
            if (compareResult == 0) {
                compareResult = o1.name.compareToIgnoreCase(o2.name);
            }
            return compareResult;
        }
    };
    public long gcid;
    public String worldname;
    public Integer rankOrder;
    public String id;
    public String name;
    public long gcrank;
    public String portrait_face;
    public List<String> lang;
}
