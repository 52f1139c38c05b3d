/*
 * Holds the crest's base, frame and symbol strings and a base URL.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class FreeCompanyCrest {
    public String base;
    public String frame;
    public String symbol;
    public String baseurl;
}
