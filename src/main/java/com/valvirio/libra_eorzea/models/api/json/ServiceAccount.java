/*
 * Holds an account name and its characters, starting with an empty list.
 */
package com.valvirio.libra_eorzea.models.api.json;

import java.util.ArrayList;
import java.util.List;

public class ServiceAccount {
    public String name = "";
    public List<Character> characters = new ArrayList<>();
}
