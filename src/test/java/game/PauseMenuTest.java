/*
 * Pauses a moving bus with the pause button and then with each soft key, and answers the pause
 * menu with Resume, Restart and Quit in turn. The test checks that the world stands still while
 * paused and that Restart puts the bus back at z 0.
 */
package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class PauseMenuTest {
    private static boolean paused() {
        // State 104 alone is not enough: the HUD reports not ready while the pause menu is up and
        // ready again once play resumes, which waitPlaying also checks.
        return GameScreen.currentState == 104 && !GameScreen.dashboard.hudReady;
    }

    @Test
    public void pauseButtonAndSoftKeysPauseWithResumeRestartAndQuit() throws Exception {
        play(NOVICE, 1, false);
        Phone.press(UP);
        Phone.waitUntil(() -> z() < -3);
        Phone.release(UP);
        tap(10, 10); // the pause button, while rolling
        Phone.waitUntil(PauseMenuTest::paused);
        float z = z();
        // tapUntil keeps tapping because the pause menu's buttons slide in. Resume counts as done
        // only when the state is 101 and the HUD is ready again.
        tapUntil(60, 50, () -> GameScreen.currentState == 101 && GameScreen.dashboard.hudReady); // Resume
        // The 0.5 tolerance leaves room for the few frames the bus runs after Resume.
        assertEquals("frozen while paused", z, z(), 0.5F);

        Phone.key(LEFT_SOFT);
        Phone.waitUntil(PauseMenuTest::paused);
        tapUntil(60, 100, () -> GameScreen.currentState == 106); // Restart
        waitPlaying(5000);
        assertEquals(0.0F, z(), 0.0F);

        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(PauseMenuTest::paused);
        tapUntil(60, 150, () -> GameManager.currentCanvas instanceof MenuView); // Quit
    }
}
