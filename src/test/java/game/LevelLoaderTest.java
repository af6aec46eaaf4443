/*
 * Reaches map1 through the normal play path and checks where the bus starts, its stops, its blocks
 * and its car. The game is then paused and LevelLoader loads each of the 30 levels directly on the
 * event thread. After each load the test checks the layout that every map shares.
 */
package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LevelLoaderTest {
    /**
     * Returns the first MovingObstacle in the world, or fails the test if there is none.
     */
    private static MovingObstacle car() {
        for (int i = 0; i < GameWorld.movingObjects.size(); i++) {
            if (GameWorld.movingObjects.get(i) instanceof MovingObstacle) {
                return (MovingObstacle) GameWorld.movingObjects.get(i);
            }
        }
        throw new AssertionError("no car");
    }

    /**
     * Bars keep their edges (left, right, top, bottom), so the test derives centre and size from
     * them. For example, the stop at z -20 with depth 10 has top -25 and bottom -15, which gives a
     * centre of -20 and a depth of 10.
     */
    private static void assertBox(Object bar, float x, float z, float width, float depth) {
        Bar b = (Bar) bar;
        assertEquals(x, (b.left + b.right) / 2, 0.01F);
        assertEquals(z, (b.top + b.bottom) / 2, 0.01F);
        assertEquals(width, b.right - b.left, 0.05F);
        assertEquals(depth, b.bottom - b.top, 0.05F);
    }

    @Test
    public void map1GivesTheBusItsStopsBlocksAndCarAndEveryMapHasThem() throws Exception {
        play(NOVICE, 1, false);
        assertArrayEquals(new float[] {2, 1.4F, 0}, GameScreen.bus.busPosition, 0.001F);
        assertEquals(0, GameScreen.bus.angle, 0);
        assertEquals(2, GameWorld.clearZones.size()); // parking_rect: a 4.4 x 10 box
        assertBox(GameWorld.clearZones.get(0), 2, -20, 4.4F, 10);
        assertBox(GameWorld.clearZones.get(1), 2, -50, 4.4F, 10);
        assertEquals(2, GameWorld.staticBlockers.size()); // collision blocks: position and dimension
        assertBox(GameWorld.staticBlockers.get(1), 0, -75, 8.4F, 2);
        assertEquals("block", ((Bar) GameWorld.staticBlockers.get(1)).name);
        assertEquals("car_1", car().name);
        assertEquals(0.16F, car().speed, 0);
        assertEquals(90, car().angle, 0);
        assertEquals(10, GameWorld.movingObjects.size()); // 5 roads, 2 parking marks, 2 buildings, the car

        // Pausing keeps the game loop from moving the world while loadLevel replaces its lists.
        Phone.key(LEFT_SOFT); // paused: the world stands still while it is loaded again
        Phone.waitUntil(() -> GameScreen.currentState == 104);
        for (int level = 1; level <= 30; level++) {
            // A copy of the loop variable, because the lambda can capture only an effectively
            // final local.
            int n = level;
            Phone.onEventThread(() -> {
                LevelLoader.currentLevel = n;
                LevelLoader.loadLevel();
            });
            String map = "map" + n;
            // Only map1 has two stops; every other map has one.
            assertEquals(map, n == 1 ? 2 : 1, GameWorld.clearZones.size());
            assertTrue(map, GameWorld.staticBlockers.size() > 0);
            assertTrue(map, car().speed > 0);
            // For a zone 10 deep, top + 5 is its centre, so on every map the first stop is centred
            // at z -20.
            assertEquals(map, -20, ((Bar) GameWorld.clearZones.get(0)).top + 5, 0.1F);
            assertArrayEquals(map, new float[] {2, 1.4F, 0}, GameScreen.bus.busPosition, 0.001F);
        }
    }
}
