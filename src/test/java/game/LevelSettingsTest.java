/*
 * Sets the mode and level statics directly and calls loadLevelConfig, with no menus involved. The
 * test checks that each level gets its own camera values and each mode its least damage per hit.
 * It also checks that low graphics shortens the view distance from 40 to 30.
 */
package game;

import static org.junit.Assert.assertEquals;

import harness.MidletRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LevelSettingsTest {
    /**
     * Both statics must be set before loadLevelConfig, which reads them to fill in the GameScreen
     * settings.
     */
    private static void configure(int mode, int level) {
        MenuView.selectedMode = mode;
        LevelLoader.currentLevel = level;
        GameScreen.loadLevelConfig();
    }

    @Test
    public void eachLevelHasItsCameraValuesEachModeItsLeastDamagePerHitAndLowGraphicsAShorterView() {
        configure(10, 1);
        assertEquals(0.9F, GameScreen.cameraHeightOffset, 0);
        assertEquals(6.0F, GameScreen.cameraDistance, 0);
        assertEquals(5.0F, GameScreen.cameraLateralOffset, 0);
        assertEquals(15, GameScreen.minCrashDamage);
        assertEquals(40, GameScreen.viewDistance);

        configure(20, 2);
        assertEquals(1.6F, GameScreen.cameraHeightOffset, 0);
        assertEquals(35, GameScreen.minCrashDamage);

        configure(30, 30);
        assertEquals(1.2F, GameScreen.cameraHeightOffset, 0);
        assertEquals(8.0F, GameScreen.cameraDistance, 0);
        assertEquals(7.3F, GameScreen.cameraLateralOffset, 0);
        assertEquals(60, GameScreen.minCrashDamage);

        // The flag stays set for the rest of the test, so level 7's values are read with low
        // graphics on.
        GameManager.lowGraphicsEnabled = true; // a shorter view
        configure(10, 7);
        assertEquals(30, GameScreen.viewDistance);
        assertEquals(1.2F, GameScreen.cameraHeightOffset, 0);
    }
}
