/*
 * A status key with its name in one language.
 */
package com.valvirio.libra_eorzea.models.db.recipe;

/**
 * レシピ作成時必要ステータス情報
 *
 */
public class Status {

    public long key;

    public String name;

}
