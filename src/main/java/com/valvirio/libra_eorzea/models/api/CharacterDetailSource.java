package com.valvirio.libra_eorzea.models.api;

import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;

/**
 * Supplies the current character's details, and sets the current character from its JSON.
 */
public interface CharacterDetailSource
{
    public abstract CharacterDetail getCurrentCharacterDetail();
    public abstract CharacterDetail setCurrentCharacterJson(String json);
}
