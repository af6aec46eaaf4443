/*
 * Opens the help screen from the menu and checks both ways back: the FIRE key, and a tap anywhere
 * on the screen. One pixel near the centre tells which help picture is shown.
 */
package game;

import static org.junit.Assert.assertEquals;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class HelpViewTest {
    @Test
    public void helpShowsTheTouchPictureAndAKeyOrATapReturns() throws Exception {
        BusMenuDriver.tap(BusMenuDriver.startToMenu(), "helpButton", "helpPos");
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof HelpView);
        // The mask drops the alpha byte, so only the RGB value is compared.
        assertEquals(0xd6ecd6, Phone.snapshot().getRGB(120, 160) & 0xffffff); // help_screen.png, not the keys one

        // -5 is the FIRE key code this emulated phone sends, as the comment says.
        Phone.key(-5); // FIRE
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView);

        BusMenuDriver.tap(GameManager.currentCanvas, "helpButton", "helpPos");
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof HelpView);
        PlayDriver.tap(10, 10);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView);
    }
}
