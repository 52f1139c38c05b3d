/*
 * Holds one linkshell a character belongs to: world, id and name.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class CharacterLinkShell {

    public String worldname;
    public String id;
    public String name;
}
