package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;

import app.com.taltavik.platform.AppStorage;
import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class ParkingTest {
    @Test
    public void stoppingInTheZonesPlaysTheBusStopSceneThenClearsTheLevelAndNextLoadsLevel2() throws Exception {
        play(NOVICE, 1, false);
        driveTo(-16); // map1: zones at z = -20 and -50
        Phone.waitUntil(() -> BusGameView.showingDoorScene);
        // A reached stop is taken off the list.
        assertEquals(1, GameWorld.clearZones.size());
        assertEquals(0xbed7eb, rgb(120, 30)); // the bus-stop scene's backdrop
        Phone.waitUntil(() -> WalkingCharacter.atBusStop); // a passenger walked to the door
        Phone.waitUntil(() -> !BusGameView.showingDoorScene); // all in, door closed
        assertEquals(101, GameScreen.currentState);

        Bar second = (Bar) GameWorld.clearZones.get(0);
        Bar third = new Bar(); // a third stop, out of reach until the second is done
        // Far off the road at x 100, z 100.
        third.setBounds(100, 101, 100, 101);
        GameWorld.clearZones.add(third);
        driveTo(-46);
        Phone.waitUntil(() -> BusGameView.showingDoorScene);
        DoorScene door = (DoorScene) BusMenuDriver.field(GameScreen.bus, "doorScene");
        Phone.waitUntil(() -> door.closing && door.animator.frame < 4); // the door closes at this stop too
        Phone.waitUntil(() -> !BusGameView.showingDoorScene);
        third.setBounds(second.left, second.right, second.top, second.bottom); // where the bus stands
        // The level clears only once the third stop is moved under the bus.
        Phone.waitUntil(() -> GameScreen.currentState == 102);
        Phone.waitUntil(() -> Game.unlockedNovice == 3); // two more levels
        assertEquals("3", AppStorage.getSetting(Game.noviceUnlockKey));
        Phone.waitUntil(() -> rgb(140, 25) == 0xc8963c); // the "cleared" banner, and the buttons with it, slid in
        // Next, tapped once the banner has slid in.
        tap(190, 82); // Next
        Phone.waitUntil(() -> GameScreen.currentState == 106);
        waitPlaying(5000);
        assertEquals(2, LevelLoader.currentLevel);
        assertEquals(0.0F, z(), 0.0F);
        // Level 2 has a single stop.
        assertEquals(1, GameWorld.clearZones.size());
    }
}
