package com.taltavik.platform;

import java.util.Hashtable;

public final class ValueMap {
	private Hashtable entries = new Hashtable();

	public final Object get(Object key) {
		return this.entries.get(key);
	}

	public final void put(Object key, Object value) {
		this.entries.put(key, value);
	}
}
