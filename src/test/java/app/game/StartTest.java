/*
 * Starts the MIDlet and checks that the splash comes first, with no loading done yet. The menu
 * then follows once the load progress has reached its total, with fonts loaded that can measure
 * text.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class StartTest {
    @Test
    public void startsWithSplashThenLoadsFontsAndShowsTheMenu() throws Exception {
        Phone.start("com.taltavik.platform.GameMIDlet");
        Phone.waitUntil(() -> GameManager.currentScreen instanceof SplashScreen);
        // Read while the splash shows, before any load step has counted.
        assertEquals(0, GameLoader.loadProgress);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen, 8000);
        assertEquals(GameLoader.loadTotal, GameLoader.loadProgress);
        assertNotNull(GameLoader.font5);
        assertTrue(GameLoader.font1.measureWidth("2048") > 0);
    }
}
