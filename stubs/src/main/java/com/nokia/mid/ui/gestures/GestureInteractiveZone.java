// Stand-in for Nokia UI API GestureInteractiveZone: the gestures a registered area listens for.
package com.nokia.mid.ui.gestures;

public class GestureInteractiveZone {

    public static final int GESTURE_DRAG = 0x4;

    private final int gestures;

    public GestureInteractiveZone(int gestures) {
        if (gestures == 0) {
            throw new IllegalArgumentException("no gestures");
        }
        this.gestures = gestures;
    }
}
