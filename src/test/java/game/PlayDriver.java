package game;

import harness.Phone;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Plays the bus game as a player does (menu, level selection, controls, keys, taps); shared by the play tests. */
final class PlayDriver {
    /** y of the level selection's mode buttons (x 60..180). */
    static final int NOVICE = 114, EXPERT = 166, MASTER = 218;
    /** MIDP key codes: arrows, KEY_NUM3 (reverse), KEY_NUM7 (camera), soft keys. */
    static final int UP = -1, DOWN = -2, RIGHT = -4, REVERSE = 51, CAMERA = 55, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private PlayDriver() {
    }

    /**
     * Press and release at one point. Phone handles each on the event thread before returning, so
     * the tap has been handled when this returns.
     */
    static void tap(int x, int y) {
        Phone.pointerPress(x, y);
        Phone.pointerRelease(x, y);
    }

    /** Starts the bus MIDlet and waits for its main menu. */
    static void toMenu() throws Exception {
        Phone.start(BusMenuDriver.MIDLET);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView, 8000);
    }

    /** Main menu: Play, then the mode button at modeY of the level selection (which reopens on the last mode's levels). */
    static void toLevels(int modeY) {
        tap(10, 125);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof PlayView);
        // -1 means the mode buttons are showing. Otherwise the selection has reopened on the last
        // mode's level grid, so this goes back first.
        if (MenuView.selectedMode != -1) {
            tap(30, 305); // back to the modes
            Phone.waitUntil(() -> MenuView.selectedMode == -1);
        }
        tap(120, modeY);
        Phone.waitUntil(() -> MenuView.selectedMode != -1);
    }

    /** Taps the tile of a level in the 5 x 6 grid. */
    static void tapLevel(int level) {
        // Five columns 46 px apart and rows 36 px apart. For example, level 7 is column 1, row 1:
        // x 28 + 46 = 74, y 63 + 36 = 99.
        tap(28 + (level - 1) % 5 * 46, 63 + (level - 1) / 5 * 36);
    }

    /** From the start to play: mode, level, then arrows or steering wheel; waits until the level is loaded and playing. */
    static void play(int modeY, int level, boolean wheel) throws Exception {
        toMenu();
        toLevels(modeY);
        tapLevel(level);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof ControlSelectScene);
        // x 72 picks the steering wheel and x 168 the arrows, both at y 208.
        tap(wheel ? 72 : 168, 208);
        waitPlaying(10000);
    }

    /** Waits until the loading is over and the level is being played. */
    static void waitPlaying(long ms) {
        // A GameScreen alone is not enough; currentState and hudReady must also hold.
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof GameScreen && GameScreen.currentState == 101
                && GameScreen.dashboard.hudReady, ms);
    }

    /** The bus's z; it starts at 0 facing -z. */
    static float z() {
        return GameScreen.bus.busPosition[2];
    }

    /** Holds accelerate until the bus is past z, then holds the brake until it stands. */
    static void driveTo(float z) {
        Phone.press(UP);
        // The bus faces -z, so driving forward makes z smaller. "Past z" means below it.
        Phone.waitUntil(() -> z() < z, 15000);
        Phone.release(UP);
        Phone.press(DOWN);
        // The brake is held until the throttle is within 0.05 of zero.
        Phone.waitUntil(() -> Math.abs(GameScreen.throttle) < 0.05F);
        Phone.release(DOWN);
    }

    /** Taps x,y every few frames until done holds (the menus' buttons slide in first). */
    static void tapUntil(int x, int y, BooleanSupplier done) {
        // Each attempt taps once and then watches done for up to 150 ms. A false answer makes
        // waitUntil tap again, until its own timeout.
        Phone.waitUntil(() -> {
            tap(x, y);
            long end = System.currentTimeMillis() + 150;
            while (!done.getAsBoolean()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                LockSupport.parkNanos(5000000);
            }
            return true;
        });
    }

    /** The colour shown at x,y. */
    static int rgb(int x, int y) {
        // The mask drops alpha so the result compares with 0xRRGGBB constants.
        return Phone.snapshot().getRGB(x, y) & 0xffffff;
    }
}
