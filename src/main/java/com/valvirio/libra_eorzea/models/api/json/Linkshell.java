/*
 * Holds a linkshell with its world, master, leaders and member list.
 */
package com.valvirio.libra_eorzea.models.api.json;

import java.util.List;

public class Linkshell {
    public String id;
    public String worldname;
    public String name;
    public String master;
    public List<String> leaders;
    public List<Member> members;
}
