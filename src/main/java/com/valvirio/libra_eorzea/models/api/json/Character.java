/*
 * Holds a character's id, name, face portrait and world, all defaulting to empty strings.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class Character {
    public String cicuid = "";
    public String name = "";
    public String portrait_face = "";
    public String worldname = "";
}
