/*
 * Prints one fixed line to standard output; afterFailure does nothing.
 */
package app.game;

final class FailureHandler {
    static void onFailure() {
        System.out.println("Sensor controller failed");
    }

    static void afterFailure() {
    }
}
