/*
 * Holds the id and name of an equipment signature.
 */
package com.valvirio.libra_eorzea.models.api.json;

public class CharacterSignature {
    public String id;
    public String name;
}
