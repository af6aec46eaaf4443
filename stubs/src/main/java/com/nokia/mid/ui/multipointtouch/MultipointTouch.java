// Stand-in for Nokia UI API MultipointTouch: keeps the listeners added; a phone with the API
// on which no pointer is down until touch() (the device's input, called by tests) moves one.
package com.nokia.mid.ui.multipointtouch;

import java.util.Hashtable;
import java.util.Vector;

public class MultipointTouch {

    private static MultipointTouch instance;

    private final Vector listeners = new Vector();
    private static final Hashtable pointers = new Hashtable(); // pointer id -> {state, x, y}

    private MultipointTouch() {
    }

    public static synchronized MultipointTouch getInstance() {
        if (instance == null) {
            instance = new MultipointTouch();
        }
        return instance;
    }

    public void addMultipointTouchListener(MultipointTouchListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeMultipointTouchListener(MultipointTouchListener listener) {
        listeners.removeElement(listener);
    }

    /** A pointer not touched reads as released (2, as the callers' literals show: 1 pressed, 3 dragged). */
    public static int getState(int pointerId) {
        return pointer(pointerId)[0];
    }

    public static int getX(int pointerId) {
        return pointer(pointerId)[1];
    }

    public static int getY(int pointerId) {
        return pointer(pointerId)[2];
    }

    private static int[] pointer(int pointerId) {
        int[] p = (int[]) pointers.get(new Integer(pointerId));
        return p == null ? new int[] {2, 0, 0} : p;
    }

    /** The device's input: one pointer changes, and the listeners are told. */
    public static void touch(int pointerId, int state, int x, int y) {
        pointers.put(new Integer(pointerId), new int[] {state, x, y});
        Vector listeners = getInstance().listeners;
        for (int i = 0; i < listeners.size(); i++) {
            ((MultipointTouchListener) listeners.elementAt(i)).pointersChanged(new int[] {pointerId});
        }
    }
}
