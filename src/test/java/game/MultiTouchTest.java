/*
 * Starts novice level 1 without the menus: it sets the mode, level and arrow controls, then
 * switches the screen directly. The test then puts a touch point at 10,10, where the pause button
 * is, and waits for the paused state.
 */
package game;

import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class MultiTouchTest {
    @Test
    public void aSecondFingerOnThePauseButtonPausesTheBus() throws Exception {
        Phone.start("app.com.taltavik.platform.GameMIDlet");
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView, 8000);
        MenuView.selectedMode = 10;
        LevelLoader.currentLevel = 1;
        // Arrow controls, as picked on the controls screen by tapping x 168.
        GameScreen.dragEnabled = false;
        Game.switchScreen(304);
        Phone.waitUntil(() -> GameScreen.currentState == 101, 15000);
        assertTrue(app.com.taltavik.platform.GameMIDlet.instance.isMultitouchEnabled);

        // The touch lands at 10,10, the spot the other play tests tap for the pause button.
        MultipointTouch.touch(2, 1, 10, 10);
        Phone.waitUntil(() -> GameScreen.currentState == 104);
    }
}
