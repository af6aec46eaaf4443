/*
 * Drives the menu's feedback form against a local StandInServer that the JVM uses as its HTTP
 * proxy. The tests check that Send posts the typed text and that Back sends nothing. Each test
 * gets its own server. The proxy properties are set before each test and cleared after it, so
 * later tests in the same JVM do not route through a stopped server. write opens the form and
 * types into its first field on the phone's event thread.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.com.taltavik.platform.GameMIDlet;
import harness.MidletRunner;
import harness.Phone;
import java.util.Collections;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.StandInServer;

@RunWith(MidletRunner.class)
public class FeedbackTest {
    private StandInServer server;

    @Before
    public void startTheStudiosServer() throws Exception {
        // Port 0 lets the server bind any free port; getPort then reports it for the proxy
        // setting.
        server = new StandInServer(0);
        server.start();
        // With these system properties set, HTTP connections that the JVM opens go to the local
        // server rather than to the real host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
    }

    @After
    public void stopIt() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void sendPostsThePlayersTextToTheStudiosServerAndReturnsToTheMenu() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        write(menu, "Great bus & 100% fun");
        BusMenuDriver.choose("Send");
        Phone.waitUntil(() -> "Great bus & 100% fun".equals(server.lastFeedback()));
        // After Send the display shows the game canvas again, and the very same menu object is
        // current, so the menu was not rebuilt.
        assertSame(GameMIDlet.instance.gameCanvas, Phone.current());
        assertSame(menu, GameManager.currentCanvas);
    }

    @Test
    public void backLeavesTheFormWithoutSending() throws Exception {
        MenuView menu = BusMenuDriver.startToMenu();
        write(menu, "never mind");
        BusMenuDriver.choose("Back");
        Phone.waitUntil(() -> Phone.current() == GameMIDlet.instance.gameCanvas);

        write(menu, "second thoughts");
        BusMenuDriver.choose("Send");
        Phone.waitUntil(() -> server.lastFeedback() != null);
        // feedbacks holds every text received. A single entry proves that the first text, left
        // with Back, was never posted.
        assertEquals(Collections.singletonList("second thoughts"), server.feedbacks());
    }

    /** Opens the feedback form from the menu's options and types text into it. */
    private static void write(MenuView menu, String text) {
        // Opens the options only when the about slide is not at the scaled x 35, so a second call,
        // made while the options may still be out, reaches the feedback button without opening
        // them again.
        if (BusMenuDriver.x(menu, "aboutSlidePos") != Game.scaleX(35)) {
            BusMenuDriver.openOptions(menu);
        }
        BusMenuDriver.tap(menu, "feedbackButton", "feedbackSlidePos");
        Phone.waitUntil(() -> Phone.current() instanceof Form);
        Form form = (Form) Phone.current();
        // The text is set on the phone's event thread rather than on the test thread.
        Phone.onEventThread(() -> ((TextField) form.get(0)).setString(text));
    }
}
