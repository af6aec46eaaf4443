/*
 * Wraps a Vector of objects; get and elementAt are the same lookup. remove drops the first element
 * equal to the item, and a bad index throws from the Vector.
 */
package app.com.taltavik.platform;

import java.util.Vector;

public final class ObjectList {
	private Vector items = new Vector();

	public final void add(Object item) {
		items.addElement(item);
	}

	public final Object get(int index) {
		return items.elementAt(index);
	}

	public final Object elementAt(int index) {
		return items.elementAt(index);
	}

	public final int size() {
		return items.size();
	}

	public final void clear() {
		items.removeAllElements();
	}

	public final void remove(Object item) {
		items.removeElement(item);
	}

	public final void removeAt(int index) {
		items.removeElementAt(index);
	}
}
