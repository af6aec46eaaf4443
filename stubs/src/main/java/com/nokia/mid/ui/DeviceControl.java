// Stand-in for Nokia UI API DeviceControl: a phone whose backlight calls are accepted and do nothing.
package com.nokia.mid.ui;

public class DeviceControl {

    private DeviceControl() {
    }

    /** num 0 is the display backlight; level 0 (off) to 100 (brightest). */
    public static void setLights(int num, int level) {
        // Nokia's changes the backlight; this stub changes nothing and only checks the level.
        if (level < 0 || level > 100) {
            throw new IllegalArgumentException("light level outside [0, 100]");
        }
    }
}
