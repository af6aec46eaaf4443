/*
 * Walks the menus from Play to the modes and from a mode to its levels, trying the back button at
 * each stage. It checks the tile colours that mark open and locked levels, and that choosing the
 * arrow controls starts level 1 with the arrow HUD.
 */
package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LevelSelectTest {
    @Test
    public void modeThenAnUnlockedLevelThenArrowsStartsThatLevel() throws Exception {
        toMenu();
        tap(10, 125); // Play
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof PlayView);
        // -1 means the mode list is shown with no mode picked; 10, 20 and 30 follow for novice,
        // expert and master.
        assertEquals(-1, MenuView.selectedMode);
        tap(30, 305); // back from the modes: the menu
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView);

        toLevels(EXPERT);
        assertEquals(20, MenuView.selectedMode);
        tap(30, 305); // back from the levels: the modes
        Phone.waitUntil(() -> MenuView.selectedMode == -1);
        // NOVICE is the y of the novice mode button, tapped at x 120 like the other mode buttons.
        tap(120, NOVICE);
        Phone.waitUntil(() -> MenuView.selectedMode == 10);
        assertEquals(0x48a048, rgb(13, 51)); // level 1 open
        assertEquals(0x787878, rgb(59, 51)); // level 2 locked
        tapLevel(2); // locked: stays
        tapLevel(1);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof ControlSelectScene);
        assertEquals(1, LevelLoader.currentLevel);

        tap(168, 208); // arrows
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof GameScreen);
        // Choosing the arrows leaves dragging off, and the HUD gets its arrow images.
        assertFalse(GameScreen.dragEnabled);
        waitPlaying(5000);
        assertEquals(1, LevelLoader.currentLevel);
        assertTrue(GameScreen.dashboard.leftImage != null); // the HUD has the arrows
    }
}
