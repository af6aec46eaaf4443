/*
 * Opens the credits from the bus menu's options row. Checks that they scroll up on their own,
 * follow a drag down, and keep moving once released, and that the back button returns to the menu.
 */
package game;

import static game.BusMenuDriver.field;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class AboutTest {
    @Test
    public void theCreditsScrollFollowADragAndBackReturnsToTheMenu() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        BusMenuDriver.openOptions(menu);
        BusMenuDriver.tap(menu, "aboutButton", "aboutSlidePos");
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof AboutScreen);
        AboutScreen about = (AboutScreen) GameManager.currentCanvas;
        // The credits start near the bottom; a scroll above screenHeight - 20 shows they moved by
        // themselves.
        Phone.waitUntil(() -> scrollY(about) < GameManager.screenHeight - 20); // the credits move up by themselves

        Phone.pointerPress(120, 100);
        Phone.waitUntil(() -> (Boolean) field(about, "dragging"));
        // Read only after dragging is set, so the finger's move is measured from the held
        // position.
        int held = scrollY(about);
        Phone.pointerDrag(120, 260);
        Phone.waitUntil(() -> scrollY(about) > held); // down with the finger
        Phone.pointerRelease(120, 260);
        int dropped = scrollY(about);
        // Compared with the position at release, so any further upward movement shows they scroll
        // on without the finger.
        Phone.waitUntil(() -> scrollY(about) < dropped); // and on by themselves once let go

        PlayDriver.tap(30, GameManager.screenHeight - 15); // the back button, bottom left
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof MenuView);
    }

    private static int scrollY(AboutScreen about) {
        return (Integer) field(about, "scrollY");
    }
}
