package game;

import static org.junit.Assert.assertEquals;

import harness.MidletRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LevelSettingsTest {
    private static void configure(int mode, int level) {
        MenuView.lastScreen = mode;
        LevelLoader.currentLevel = level;
        GameScreen.loadLevelConfig();
    }

    @Test
    public void eachLevelHasItsCameraValuesEachModeItsLeastDamagePerHitAndLowGraphicsAShorterView() {
        configure(10, 1);
        assertEquals(0.9F, GameScreen.levelLength, 0);
        assertEquals(6.0F, GameScreen.levelTime, 0);
        assertEquals(5.0F, GameScreen.levelSpeed, 0);
        assertEquals(15, GameScreen.targetScore);
        assertEquals(40, GameScreen.maxSpeedLimit);

        configure(20, 2);
        assertEquals(1.6F, GameScreen.levelLength, 0);
        assertEquals(35, GameScreen.targetScore);

        configure(30, 30);
        assertEquals(1.2F, GameScreen.levelLength, 0);
        assertEquals(8.0F, GameScreen.levelTime, 0);
        assertEquals(7.3F, GameScreen.levelSpeed, 0);
        assertEquals(60, GameScreen.targetScore);

        GameManager.lowGraphicsEnabled = true; // a shorter view
        configure(10, 7);
        assertEquals(30, GameScreen.maxSpeedLimit);
        assertEquals(1.2F, GameScreen.levelLength, 0);
    }
}
