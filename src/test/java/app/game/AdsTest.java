package app.game;

import static app.game.Driver2048.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.platform.AdLoader;
import com.taltavik.platform.GameMIDlet;
import harness.MidletRunner;
import harness.Phone;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.StandInServer;

/** The house ad (at start, shown at exit) and the interstitial (at a game's start, shown on leaving it). */
@RunWith(MidletRunner.class)
public class AdsTest {
    /**
     * Each test sets at most one of these, and both go to stop after every test.
     */
    private StandInServer server;
    private HttpServer pages;

    /**
     * The static ad fields are cleared so that a waitUntil cannot pass on an ad left over from an
     * earlier test.
     */
    @Before
    public void noAdYet() {
        AdLoader.adImage = null;
        AdLoader.houseAdImage = null;
    }

    @After
    public void stopServers() {
        stop(server, pages);
    }

    @Test
    public void leavingAGameShowsTheInterstitialWhoseYesOpensTheLink() throws Exception {
        startServer();
        startToMenu();
        Phone.waitUntil(() -> AdLoader.houseAdImage != null);
        assertEquals("More games from the studio", AdLoader.houseAdText);
        // The board format is four rows split by '|', with cells split by spaces and '.' for an
        // empty cell.
        play(". 2 . .|. . . .|. . . .|. . . .");
        Phone.waitUntil(() -> AdLoader.adImage != null);
        assertEquals("Play our new game", AdLoader.adText);
        quit();
        Phone.waitUntil(() -> Phone.current().getClass().getSimpleName().equals("AdCanvas"));
        Phone.key(LEFT_SOFT); // yes
        Phone.waitUntil(() -> Phone.current() == GameMIDlet.instance.gameCanvas);
        // Accepting the interstitial makes exactly one platform request, for the ad's link, and
        // control returns to the menu.
        assertEquals(Collections.singletonList("http://www.studio.example/game"), Phone.platformRequests());
        assertTrue(GameManager.currentScreen instanceof MenuScreen);
        assertFalse(GameMIDlet.bought);
    }

    @Test
    public void theInterstitialsNoReturnsToTheMenuAndAClickOnTheHouseAdAtExitOpensItsLink() throws Exception {
        startServer();
        startToMenu();
        play(". 2 . .|. . . .|. . . .|. . . .");
        Phone.waitUntil(() -> AdLoader.adImage != null && AdLoader.houseAdImage != null);
        quit();
        Phone.waitUntil(() -> Phone.current().getClass().getSimpleName().equals("AdCanvas"));
        Phone.key(RIGHT_SOFT); // no
        Phone.waitUntil(() -> Phone.current() == GameMIDlet.instance.gameCanvas);
        Phone.key(RIGHT_SOFT); // Exit
        Phone.waitUntil(() -> Phone.current().getClass().getSimpleName().equals("HouseAdCanvas"));
        // A tap on the house ad's image opens its link and then the app exits.
        Phone.pointerPress(120, 160); // on the ad's image
        Phone.waitUntil(Phone::exited);
        assertEquals(Collections.singletonList("http://www.studio.example/game"), Phone.platformRequests());
        assertFalse(GameMIDlet.bought);
    }

    @Test
    public void theAdPageGivesLinkTextAndImageAndANoAdPageGivesNoAd() throws Exception {
        // A blank 30x20 PNG is served as the ad image, so the loaded width can be checked.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        String image = "<img src=\"http://adserver.example/i.png\"/>";
        Map<String, byte[]> site = new HashMap<>();
        site.put("/i.png", png.toByteArray());
        // The &amp; in the href must come back as a plain & in adLink, and the empty text
        // attribute gives an empty adText.
        site.put("/adManager/ad.php", ("<a href=\"http://x.example/go?a=1&amp;b=2\">" + image + "</a><text value=\"\"/>").getBytes());
        // A page starting with "No Ad" gives no house ad even though it has a link and an image,
        // so Exit quits with no request.
        site.put("/houseAd/nokia/ad.php", ("No Ad<a href=\"http://x.example/\">" + image + "</a>").getBytes());
        pages = serve(site);
        startToMenu();
        play(". 2 . .|. . . .|. . . .|. . . .");
        Phone.waitUntil(() -> AdLoader.adImage != null);
        assertEquals("http://x.example/go?a=1&b=2", AdLoader.adLink);
        assertEquals("", AdLoader.adText);
        assertEquals(30, AdLoader.adImage.getWidth());
        assertNull(AdLoader.houseAdImage);
        quit();
        Phone.waitUntil(() -> Phone.current().getClass().getSimpleName().equals("AdCanvas"));
        Phone.key(RIGHT_SOFT); // no
        Phone.waitUntil(() -> Phone.current() == GameMIDlet.instance.gameCanvas);
        Phone.key(RIGHT_SOFT); // Exit: no house ad
        Phone.waitUntil(Phone::exited);
        assertTrue(Phone.platformRequests().isEmpty());
    }

    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is then passed to proxy.
        server = new StandInServer(0);
        server.start();
        proxy(server.getPort());
    }
}
