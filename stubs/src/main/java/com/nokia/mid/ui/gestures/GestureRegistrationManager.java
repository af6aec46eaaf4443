// Stand-in for Nokia UI API GestureRegistrationManager: keeps the zones and listener registered
// for a Canvas; a phone that has the API but never recognises a gesture, so nothing fires.
package com.nokia.mid.ui.gestures;

import java.util.Hashtable;
import java.util.Vector;

public class GestureRegistrationManager {

    private static final Hashtable zones = new Hashtable();     // container -> Vector of zones
    private static final Hashtable listeners = new Hashtable(); // container -> GestureListener

    private GestureRegistrationManager() {
    }

    public static synchronized boolean register(Object container, GestureInteractiveZone gestureInteractiveZone) {
        checkContainer(container);
        if (gestureInteractiveZone == null) {
            throw new IllegalArgumentException("zone is null");
        }
        Vector registered = (Vector) zones.get(container);
        if (registered == null) {
            registered = new Vector();
            zones.put(container, registered);
        }
        if (!registered.contains(gestureInteractiveZone)) {
            registered.addElement(gestureInteractiveZone);
        }
        return true;
    }

    public static synchronized void setListener(Object container, GestureListener listener) {
        checkContainer(container);
        if (listener == null) {
            listeners.remove(container);
        } else {
            listeners.put(container, listener);
        }
    }

    public static synchronized void unregisterAll(Object container) {
        checkContainer(container);
        zones.remove(container);
    }

    private static void checkContainer(Object container) {
        if (!(container instanceof javax.microedition.lcdui.Canvas)
                && !(container instanceof javax.microedition.lcdui.CustomItem)) {
            throw new IllegalArgumentException("container is not a Canvas or a CustomItem");
        }
    }
}
