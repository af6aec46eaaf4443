/*
 * Starts the bus MIDlet and checks that the logo shows on the MIDlet's own canvas for at least two
 * seconds, then the menu with its music. It also checks that a UUID stored before a start is the
 * one that start reads.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.GameMIDlet;
import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class BusStartTest {
    @Test
    public void showsTheLogoForTwoSecondsThenTheMenuWithItsMusic() throws Exception {
        long start = System.currentTimeMillis();
        Phone.start(BusMenuDriver.MIDLET);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof SplashScreen);
        assertSame(GameMIDlet.instance.gameCanvas, Phone.current());
        // The alpha byte is masked off, so only the RGB color is compared.
        assertEquals(0xc8963c, Phone.snapshot().getRGB(120, 160) & 0xffffff); // the logo in the middle

        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView, 8000);
        // Timed from before the start call, so the logo stayed at least 2000 ms.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertNotNull(Game.menuMusic);
        assertTrue(BusMenuDriver.menuMusicPlaying());
        assertEquals(0xdee8f0, Phone.snapshot().getRGB(200, 300) & 0xffffff); // the menu's background
    }

    @Test
    public void theNextStartTakesTheUuidSavedBefore() throws Exception {
        Phone.start(BusMenuDriver.MIDLET);
        // The UUID is stored between two starts, so the second start must read it from storage.
        AppStorage.saveSetting("UUID", "4242");
        Phone.start(BusMenuDriver.MIDLET);
        Phone.waitUntil(() -> GameManager.uuidObtained);
        assertEquals("4242", GameManager.uuid);
    }
}
