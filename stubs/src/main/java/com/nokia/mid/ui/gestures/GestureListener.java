// Stand-in for Nokia UI API GestureListener: told of gestures in a registered zone.
package com.nokia.mid.ui.gestures;

public interface GestureListener {

    void gestureAction(Object container, GestureInteractiveZone gestureInteractiveZone, GestureEvent gestureEvent);
}
