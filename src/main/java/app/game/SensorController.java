/*
 * Static helpers that write a controller's private mode and state. process sets state to 2 for the
 * alternate mode and to 1 otherwise, whatever the mode.
 */
package app.game;

final class SensorController {
    private int mode;
    private int state;

    static void setMode(SensorController controller, int mode) {
        controller.mode = mode;
    }

    static void setState(SensorController controller, int state) {
        controller.state = state;
    }

    static void process(SensorController controller, boolean alternateMode) {
        controller.state = alternateMode ? 2 : 1;
    }
}
