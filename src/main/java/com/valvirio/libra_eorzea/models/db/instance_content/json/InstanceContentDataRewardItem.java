/*
 * Public-field reward entry. The field Item holds a numeric id, while item, which differs only in
 * case, holds an Item object.
 */
package com.valvirio.libra_eorzea.models.db.instance_content.json;

import com.valvirio.libra_eorzea.models.db.item.Item;

public class InstanceContentDataRewardItem {
    public Item item;
    public String questName;
    public long is_week_restriction_one;
    public long Quest;
    public long has_rate_condition;
    public long Item;
}
