/*
 * Asks to quit from the menu and answers the confirmation Alert twice. Cancel must return to the
 * same menu with the MIDlet still running, and Exit must end the MIDlet with the loading screen as
 * the current canvas.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.com.taltavik.platform.GameMIDlet;
import harness.MidletRunner;
import harness.Phone;
import javax.microedition.lcdui.Alert;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class QuitTest {
    @Test
    public void quitAsksFirstCancelStaysAndExitEndsTheMidletThroughTheLoadingScreen() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        BusMenuDriver.tap(menu, "quitButton", "quitPos");
        Phone.waitUntil(() -> Phone.current() instanceof Alert);
        // getString is the Alert's body text, not its title.
        assertEquals("Are you sure you want to exit?", ((Alert) Phone.current()).getString());

        BusMenuDriver.choose("Cancel");
        Phone.waitUntil(() -> Phone.current() == GameMIDlet.instance.gameCanvas);
        // Cancel brings back the same menu object rather than a new one.
        assertSame(menu, GameManager.currentCanvas);
        assertFalse(Phone.exited());

        BusMenuDriver.tap(menu, "quitButton", "quitPos");
        Phone.waitUntil(() -> Phone.current() instanceof Alert);
        BusMenuDriver.choose("Exit");
        Phone.waitUntil(Phone::exited);
        // The MIDlet ends with the loading screen current, so Exit passes through it.
        assertTrue(GameManager.currentCanvas instanceof LoadingScreen);
    }
}
