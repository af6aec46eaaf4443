/*
 * Drives the main menu by keys and taps. Entries are counted from Play at 0 by DOWN presses.
 * open() selects an entry and waits for its screen, then presses a key; for any key but RIGHT it
 * expects the menu again with the MIDlet still running.
 */
package app.game;

import static app.game.Driver2048.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The 2048 main menu: Play, High Scores, Credits, Help, Sound, Exit. */
@RunWith(MidletRunner.class)
public class MenuTest {
    @Test
    public void eachEntryLeadsWhereItSaysAndSoundTurnsOnAndOff() throws Exception {
        startToMenu();
        open(1, HighScoreScreen.class, LEFT_SOFT);
        open(2, CreditsScreen.class, RIGHT_SOFT);
        open(3, HelpScreen.class, LEFT_SOFT);
        // Four DOWN presses reach Sound, entry 4.
        for (int i = 0; i < 4; i++) {
            Phone.key(DOWN);
        }
        // startToMenu turned sound off, so the first FIRE turns it on and the second turns it off.
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameLoader.soundEnabled);
        Phone.key(FIRE);
        Phone.waitUntil(() -> !GameLoader.soundEnabled);
        Phone.pointerPress(120, 100); // on "Play"
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen);
    }

    @Test
    public void helpPagesTurnByKeysAndTouchAndLeadBackToTheMenuPastEitherEnd() throws Exception {
        startToMenu();
        open(3, HelpScreen.class, RIGHT);
        Object help = GameManager.currentScreen;
        // Pairs of key code or tap x, then the expected page. Negative values are key codes;
        // others are taps at y 310, where x 230 turns forward and 10 back. open() already turned
        // to page 1 with RIGHT.
        int[][] turns = {{RIGHT_SOFT, 2}, {LEFT, 1}, {LEFT_SOFT, 0}, {230, 1}, {10, 0}, {RIGHT, 1}, {RIGHT, 2}};
        for (int[] turn : turns) {
            if (turn[0] < 0) {
                Phone.key(turn[0]);
            } else {
                Phone.pointerPress(turn[0], 310);
            }
            Phone.waitUntil(() -> (Integer) field(help, "page") == turn[1]);
        }
        // On the last page, a forward tap leaves the help for the menu.
        Phone.pointerPress(230, 310);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
    }

    @Test
    public void exitWithoutAHouseAdEndsTheMidlet() throws Exception {
        startToMenu();
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(Phone::exited);
        // No platform request means the exit opened no ad page.
        assertTrue(Phone.platformRequests().isEmpty());
    }

    /** Selects the entry by the down key and fire, then presses the given key (one that leads back to the menu but
     * for RIGHT). */
    private static void open(int entry, Class<?> screen, int key) {
        for (int i = 0; i < entry; i++) {
            Phone.key(DOWN);
        }
        Phone.key(FIRE);
        Phone.waitUntil(() -> screen.isInstance(GameManager.currentScreen));
        Phone.key(key);
        // RIGHT turns a help page rather than leaving, so no return to the menu is awaited.
        if (key != RIGHT) {
            Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
            assertFalse(Phone.exited());
        }
    }
}
