// Stand-in for Nokia UI API GestureEvent: the gesture a GestureListener is told of.
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

    int getDragDistanceX();

    int getDragDistanceY();
}
