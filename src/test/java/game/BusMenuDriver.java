package game;

import app.com.taltavik.platform.Image2;
import harness.Phone;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Command;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEButton;

/** Starts the bus MIDlet to its menu and taps the menu's buttons where MenuView places them. */
final class BusMenuDriver {
    static final String MIDLET = "app.com.taltavik.platform.GameMIDlet";

    static MenuView startToMenu() throws Exception {
        PlayDriver.toMenu();
        return (MenuView) GameManager.currentCanvas;
    }

    /** Taps the middle of a button (an Image2 field) at the place MenuView keeps for it (a Size2D field). */
    static void tap(Object screen, String button, String place) {
        Image2 image = (Image2) field(screen, button);
        Size2D at = (Size2D) field(screen, place);
        // Size2D keeps x in width and y in height, so this is the place's corner plus half the
        // image.
        PlayDriver.tap((int) at.width + image.getWidth() / 2, (int) at.height + image.getHeight() / 2);
    }

    static boolean menuMusicPlaying() {
        return (Boolean) field(Game.class, "menuMusicPlaying");
    }

    /** Taps More and waits until the row of options has slid out to its places. */
    static void openOptions(MenuView menu) {
        tap(menu, "moreButton", "morePos");
        // aboutSlidePos arrives last, so waiting on it alone covers the whole row; scaleX(35) is
        // 84 on a 240-wide screen.
        Phone.waitUntil(() -> x(menu, "aboutSlidePos") == Game.scaleX(35)); // the last to arrive
    }

    /** Fires the Command labelled so on the current Alert or Form through the soft key that shows it, as a player does. */
    static void choose(String label) {
        Phone.waitUntil(() -> softKey(label) != null); // the soft keys take the new screen's commands a moment after it shows
        Phone.press(softKey(label).getKeyCode());
    }

    private static J2SEButton softKey(String label) {
        for (Object button : DeviceFactory.getDevice().getSoftButtons()) {
            Command command = ((SoftButton) button).getCommand();
            // Labels are compared exactly, case included; the first matching soft key wins.
            if (command != null && command.getLabel().equals(label)) {
                return (J2SEButton) button;
            }
        }
        // null while no soft key shows the label yet; choose polls until one does.
        return null;
    }

    static float x(Object screen, String place) {
        return ((Size2D) field(screen, place)).width;
    }

    /** A field the screen keeps to itself (owner: the object, or the class for a static field). */
    static Object field(Object owner, String name) {
        try {
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            // A static field is read with a null receiver.
            return f.get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of surfacing as a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
