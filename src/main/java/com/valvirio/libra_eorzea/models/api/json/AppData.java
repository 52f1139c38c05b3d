/*
 * Holds metadata fields with non-null defaults, so unset values read as empty strings, zero or
 * "0.0.0".
 */
package com.valvirio.libra_eorzea.models.api.json;

public class AppData {
    public String uri = "";
    public long modified_at = 0;
    public long size = 0;
    public long unzipped_size = 0;
    public String sha1 = "";
    public String android_app_version = "0.0.0";
}
