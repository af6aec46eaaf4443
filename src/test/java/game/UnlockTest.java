package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.com.taltavik.platform.AppStorage;
import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class UnlockTest {
    /** What clearing a level does to the unlocked levels. */
    private static void clear(int mode, int level) {
        // Sets what unlockNextLevels reads, without playing. Mode 10 counts into unlockedNovice,
        // 20 into unlockedExpert and 30 into unlockedMaster.
        MenuView.selectedMode = mode;
        LevelLoader.currentLevel = level;
        BusGameView.unlockNextLevels();
    }

    @Test
    public void clearingTheFurthestLevelUnlocksTwoMoreOfItsModeOnly() throws Exception {
        toMenu(); // one level of each mode open
        // Level 1 is the furthest open expert level, so 1 + 2 = 3 levels are open.
        clear(20, 1);
        assertEquals(3, Game.unlockedExpert);
        assertEquals("3", AppStorage.getSetting(Game.expertUnlockKey));
        assertEquals(1, Game.unlockedNovice);
        assertEquals(1, Game.unlockedMaster);
        clear(20, 1); // again: nothing new
        assertEquals(3, Game.unlockedExpert);
        clear(20, 3);
        assertEquals(5, Game.unlockedExpert);

        Game.unlockedMaster = 30;
        clear(30, 30); // the last level
        assertEquals(30, Game.unlockedMaster);
        // Nothing is stored when there is no level beyond 30.
        assertNull(AppStorage.getSetting(Game.masterUnlockKey));
    }

    @Test
    public void unlockedLevelsAreKeptAcrossARestartAndCanBePicked() throws Exception {
        toMenu();
        clear(10, 1);
        // Zeroed so that the 3 can only come from the record store.
        Game.unlockedNovice = 0; // what a restarted phone knows
        toMenu(); // the MIDlet again, on the same record store
        assertEquals(3, Game.unlockedNovice);
        toLevels(NOVICE);
        // Sample points are 15 px left of and 12 px above the tile centres that tapLevel uses
        // (level 3: 120, 63).
        assertEquals(0x48a048, rgb(105, 51)); // level 3 open
        assertEquals(0x787878, rgb(151, 51)); // level 4 locked
        tapLevel(3);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof ControlSelectScene);
        assertEquals(3, LevelLoader.currentLevel);
    }
}
