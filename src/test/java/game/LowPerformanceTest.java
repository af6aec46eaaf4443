/*
 * Forces a slow frame rate during play and waits for the low-performance Alert. The test presses
 * the Yes soft button through the emulated device's buttons. It then checks that low graphics is
 * on, the view distance is shorter, the game canvas is back on screen and the prompt is marked as
 * shown.
 */
package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.com.taltavik.platform.GameMIDlet;
import harness.MidletRunner;
import harness.Phone;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class LowPerformanceTest {
    /** The key of the soft button showing Yes, 0 while none does. */
    private static int yesKey() {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command command = ((SoftButton) button).getCommand();
            if (command != null && command.getLabel().equals("Yes")) {
                return ((J2SEButton) button).getKeyCode();
            }
        }
        return 0;
    }

    @Test
    public void aRunOfSlowFramesAsksAndYesSwitchesToLowGraphics() throws Exception {
        play(NOVICE, 1, false);
        assertEquals(40, GameScreen.viewDistance);
        // Setting frameRate on the game canvas makes the running game produce slow frames.
        GameMIDlet.instance.gameCanvas.frameRate = 10; // a slow phone: 10 frames a second
        Phone.waitUntil(() -> Phone.current() instanceof Alert, 15000); // after 75 slow frames
        assertEquals("Low performance detected", ((Alert) Phone.current()).getTitle());
        // Showing the Alert does not switch the graphics by itself; only the Yes answer does.
        assertFalse(GameManager.lowGraphicsEnabled);
        Phone.waitUntil(() -> yesKey() != 0);
        Phone.press(yesKey());
        Phone.waitUntil(() -> GameManager.lowGraphicsEnabled && Phone.current() == GameMIDlet.instance.gameCanvas);
        assertEquals(30, GameScreen.viewDistance);
        assertTrue(Game.lowPerformancePrompted);
    }
}
