/*
 * Tests the bus menu's More button: it slides five options out from behind itself and back. Two of
 * the options open web pages through platformRequest, and the sound option stops and restarts the
 * menu music. Positions come from Size2D fields whose width holds the x.
 */
package game;

import static game.BusMenuDriver.openOptions;
import static game.BusMenuDriver.tap;
import static game.BusMenuDriver.x;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import harness.MidletRunner;
import harness.Phone;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class BusMenuTest {
    /**
     * The five option places, in the order of their x positions once slid out.
     */
    private static final String[] ROW = {"aboutSlidePos", "facebookSlidePos", "feedbackSlidePos", "moreGamesSlidePos", "soundSlidePos"};

    @Test
    public void moreSlidesTheRowOfOptionsOutAndBackBehindIt() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        float more = x(menu, "morePos");
        for (String place : ROW) {
            // Before More is opened, each option sits exactly at More's x, so the delta is 0.
            assertEquals(place, more, x(menu, place), 0);
        }
        openOptions(menu);
        float[] out = new float[ROW.length];
        for (int i = 0; i < ROW.length; i++) {
            out[i] = x(menu, ROW[i]);
        }
        // 35% to 75% of 240 in steps of 10%: 84, 108, 132, 156, 180, spaced 24 apart.
        assertEquals("[84.0, 108.0, 132.0, 156.0, 180.0]", Arrays.toString(out)); // 35% ... 75% of 240

        tap(menu, "moreButton", "morePos");
        // A second tap slides them back until every place is at More's x again.
        Phone.waitUntil(() -> Arrays.stream(ROW).allMatch(place -> x(menu, place) == more));
    }

    @Test
    public void facebookAndMoreGamesOpenTheirPagesThroughPlatformRequest() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        openOptions(menu);
        tap(menu, "facebookButton", "facebookSlidePos");
        // Waits for the first request before the second tap, so the list order is checked
        // reliably.
        Phone.waitUntil(() -> Phone.platformRequests().size() == 1);
        tap(menu, "moreGamesButton", "moreGamesSlidePos");
        Phone.waitUntil(() -> Phone.platformRequests().size() == 2);
        assertEquals(Arrays.asList("https://www.facebook.com/ExampleStudio", "http://www.studio.example/moreapps.php"),
                Phone.platformRequests());
        assertFalse(Phone.exited()); // platformRequest answered false: the game stays
    }

    @Test
    public void theSoundButtonTurnsTheMenuMusicOffAndOn() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        openOptions(menu);
        tap(menu, "soundOnButton", "soundSlidePos");
        Phone.waitUntil(() -> !Game.soundEnabled && Game.menuMusic == null && !BusMenuDriver.menuMusicPlaying());

        // The same button is tapped again: it toggles sound back on and restarts the music.
        tap(menu, "soundOnButton", "soundSlidePos");
        Phone.waitUntil(() -> Game.soundEnabled && Game.menuMusic != null && BusMenuDriver.menuMusicPlaying());
    }
}
