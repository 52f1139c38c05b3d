package com.valvirio.libra_eorzea.models.api;

import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;

/**
 * Supplies character details, either for the current character or for a given cicuId.
 */
public interface CharacterDetailSource
{
    public abstract CharacterDetail getCurrentCharacterDetail();
    public abstract CharacterDetail getCharacterDetail(String cicuId);
}
