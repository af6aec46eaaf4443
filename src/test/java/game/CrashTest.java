package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class CrashTest {
    @Test
    public void hitsOnTheBlockShakeAndDrainTheDamageBarUntilTheCrashScreenWhoseRetryRestarts() throws Exception {
        play(NOVICE, 1, false);
        assertEquals(200, BusGameView.health); // novice: the longest damage bar
        Phone.press(UP); // straight on into the barrier block at z = -75
        // 15 s to drive from the start to the block and hit it.
        Phone.waitUntil(() -> BusGameView.health < 200 && GameScreen.gameCamera.shaking, 15000); // the camera shakes
        // The block is 2 deep around z -75, so its near face is at -74.
        assertTrue("stopped at the block, not through it", z() > -74);
        assertTrue("the hit vibrates", Phone.vibrations().contains(500));
        // Holding UP keeps ramming the block until health reaches 0.
        Phone.waitUntil(() -> GameScreen.currentState == 103, 20000); // pressing on until the bar is empty
        Phone.release(UP);
        assertEquals(0, BusGameView.health);

        // The tap is repeated until the restart has begun.
        tapUntil(190, 134, () -> GameScreen.currentState == 106); // Retry
        waitPlaying(5000);
        assertEquals(200, BusGameView.health);
        // Retry puts the bus back at its start, z 0.
        assertEquals(0.0F, z(), 0.0F);
        assertEquals(2, GameWorld.clearZones.size()); // the level's two bus stops, once each
    }

    @Test
    public void masterCrashesOnTheSecondHitAndMapsReturnsToItsLevelsForANewGame() throws Exception {
        play(MASTER, 1, false);
        assertEquals(50, BusGameView.health);
        Phone.press(UP);
        Phone.waitUntil(() -> BusGameView.health == 1, 15000); // a hard hit leaves the last point
        Phone.waitUntil(() -> GameScreen.currentState == 103, 10000);
        Phone.release(UP);

        tapUntil(190, 82, () -> GameManager.currentCanvas instanceof PlayView); // Maps
        assertEquals(30, MenuView.selectedMode); // master's levels
        tapLevel(1);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof ControlSelectScene);
        tap(168, 208);
        waitPlaying(5000); // a new game after the old one was let go
        assertEquals(50, BusGameView.health);
    }
}
