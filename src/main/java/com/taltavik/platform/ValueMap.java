/*
 * Thin wrapper around a Hashtable keyed by equals and hashCode; as with Hashtable, a null key or
 * value throws NullPointerException.
 */
package com.taltavik.platform;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ValueMap {
	private Hashtable entries = new Hashtable();

	public final Object get(Object key) {
		return this.entries.get(key);
	}

	public final void put(Object key, Object value) {
		this.entries.put(key, value);
	}

	public final boolean containsKey(Object key) {
		return this.entries.containsKey(key);
	}

	public final Object remove(Object key) {
		return this.entries.remove(key);
	}

	public final Object[] getAll() {
		// Copies the values into a new array in the table's enumeration order, which is
		// unspecified.
		Object[] all = new Object[this.entries.size()];
		Enumeration values = this.entries.elements();
		for (int i = 0; i < all.length; i++) {
			all[i] = values.nextElement();
		}
		return all;
	}

	public final void clear() {
		this.entries.clear();
	}
}
