package com.valvirio.libra_eorzea.models.db;

/**
 * Plain field holder for an id, a key and a name; nothing here fills or checks them.
 */
public class RecordWithName {
	public long id;
	public long key;
	public String name;
}
