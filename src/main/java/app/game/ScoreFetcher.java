/*
 * A thread that, once started, calls run on the Runnable it was given.
 */
package app.game;

final class ScoreFetcher extends Thread {
    private final Runnable screen;

    ScoreFetcher(Runnable screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.run();
    }
}
