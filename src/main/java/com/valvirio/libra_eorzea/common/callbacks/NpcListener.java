/*
 * Opens the NPC with this id, using its NpcType.
 */
package com.valvirio.libra_eorzea.common.callbacks;

import com.valvirio.libra_eorzea.common.enums.NpcType;

public interface NpcListener {
    void onNpcSelected(long id, NpcType npcType);
}
