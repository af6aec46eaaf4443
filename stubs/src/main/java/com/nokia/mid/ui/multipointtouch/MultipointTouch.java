// Stand-in for Nokia UI API MultipointTouch: keeps the listeners added; a phone with the API
// on which no pointer is ever down, so pointersChanged never fires.
package com.nokia.mid.ui.multipointtouch;

import java.util.Vector;

public class MultipointTouch {

    private static MultipointTouch instance;

    private final Vector listeners = new Vector();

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

    /** No pointer is ever down: every pointer reads as released (2, as the callers' literals show). */
    public static int getState(int pointerId) {
        return 2;
    }

    public static int getX(int pointerId) {
        return 0;
    }

    public static int getY(int pointerId) {
        return 0;
    }
}
