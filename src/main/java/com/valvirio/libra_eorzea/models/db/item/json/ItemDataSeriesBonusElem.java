/*
 * Series bonus element with a text key, a numeric bonus key and a value.
 */
package com.valvirio.libra_eorzea.models.db.item.json;

import com.valvirio.libra_eorzea.common.LsDefine;

public class ItemDataSeriesBonusElem {
    public String Key;
    public String Name;
    public String BonusName;
    public long   BonusKey;
    public long   Value;

    /**
     * Compares BonusKey with the BASE_PARAM_EXP_BONUS value, which is fetched again on every call.
     */
    public boolean isExpBonus() {
        return LsDefine.getLong("BASE_PARAM_EXP_BONUS") == BonusKey;
    }
}
