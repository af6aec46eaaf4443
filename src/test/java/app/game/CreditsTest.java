/*
 * Checks through the phone harness that the credits screen scrolls by itself, that a held drag
 * moves it, and that both the right soft key and the on-screen back button return to the menu.
 */
package app.game;

import static app.game.Driver2048.*;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class CreditsTest {
    @Test
    public void creditsScrollFollowDragsAndBackReturnsToTheMenu() throws Exception {
        startToMenu();
        // Credits are the third menu entry, two steps below the first.
        Phone.key(DOWN);
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof CreditsScreen);
        Object credits = GameManager.currentScreen;
        int start = scrollY(credits);
        // scrollY falls by more than 20 while the credits scroll on their own.
        Phone.waitUntil(() -> scrollY(credits) < start - 20);
        Phone.pointerPress(120, 100);
        taken();
        int held = scrollY(credits);
        // Dragging the pointer down from 100 to 300 raises scrollY.
        Phone.pointerDrag(120, 300);
        Phone.waitUntil(() -> scrollY(credits) > held);
        Phone.pointerRelease(120, 300);
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
        Phone.key(DOWN);
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof CreditsScreen);
        Phone.pointerPress(230, 310); // the back button
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
    }

    private static int scrollY(Object credits) {
        // scrollY is read by reflection through field and unboxed from Integer.
        return (Integer) field(credits, "scrollY");
    }
}
