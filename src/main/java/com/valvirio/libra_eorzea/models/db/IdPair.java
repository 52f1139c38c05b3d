/*
 * Plain holder that pairs a row id with a key and has no behavior.
 */
package com.valvirio.libra_eorzea.models.db;

public class IdPair {
	public long id;
	public long key;
}
