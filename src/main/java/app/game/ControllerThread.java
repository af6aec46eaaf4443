/*
 * Runs a SensorController on its own thread: it sets mode 1, or mode 2 in alternate mode, then
 * calls process; any exception sets state 1 and calls the two FailureHandler hooks in order.
 */
package app.game;

final class ControllerThread extends Thread {
    private final SensorController controller;
    private final boolean altMode;

    ControllerThread(SensorController controller, boolean isAlternateMode) {
        this.controller = controller;
        altMode = isAlternateMode;
    }

    public final void run() {
        try {
            if (!altMode) {
                SensorController.setMode(controller, 1);
            } else {
                SensorController.setMode(controller, 2);
            }

            SensorController.process(controller, altMode);
        } catch (Exception ignored) {
            SensorController.setState(controller, 1);
            FailureHandler.onFailure();
            FailureHandler.afterFailure();
        }
    }
}
