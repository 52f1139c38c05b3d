/*
 * Holds the free company a character belongs to, including its crest.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class CharacterFreeCompany {

    public long gcid;
    public String fcid;
    public String name;
    public String fcabbr;
    public FreeCompanyCrest fccrest;
}
