/*
 * Lists six numbered defeat reward slots plus one extra reward kind.
 */
package com.valvirio.libra_eorzea.common.enums;

/**
 * 宝箱報酬の種類
 */
public enum TreasureBoxRewardType {
    DefeatReward1,
    DefeatReward2,
    DefeatReward3,
    DefeatReward4,
    DefeatReward5,
    DefeatReward6,
    ExtraReward
}
