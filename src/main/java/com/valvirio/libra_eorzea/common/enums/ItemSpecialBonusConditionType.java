package com.valvirio.libra_eorzea.common.enums;

/**
 * アイテム品の装備時ボーナス条件種別
 */
public enum ItemSpecialBonusConditionType {
    /**
     * These constants have no explicit ids, so only their names and declaration order identify
     * them.
     */
    None,           // なし
    Series,         // シリーズで達成すると発動
    SeriesLevel,    // シリーズのうちLv以上の装備が揃うと発動
    Others          // その他
}
