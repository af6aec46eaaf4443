/*
 * Tests the high-score screen against a StandInServer, or a plain page server, reached as the
 * MIDlet's HTTP proxy. Each test points the proxy, starts to the menu, opens the screen with DOWN
 * then FIRE, and waits on the screen's private fields, read by reflection. Whatever server a test
 * stored in the two fields is stopped after it, and the proxy host is cleared; fields left null
 * are skipped.
 */
package app.game;

import static app.game.Driver2048.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.com.taltavik.platform.AppStorage;
import com.sun.net.httpserver.HttpServer;
import harness.MidletRunner;
import harness.Phone;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import standin.StandInServer;

/** The global high scores, from the stand-in of the studio's server. */
@RunWith(MidletRunner.class)
public class HighScoresTest {
    private StandInServer server;
    private HttpServer pages;

    /**
     * Runs after every test, even a failed one, so a running server or the proxy property never
     * carries over into the next test.
     */
    @After
    public void stopServer() {
        stop(server, pages);
    }

    @Test
    public void postsUuidNameAndTopScoreAndShowsTheListAndTheRankFromTheReply() throws Exception {
        server = new StandInServer(0);
        server.start();
        proxy(server.getPort());
        // Two seeded entries around the player's stored 500 give the expected order Zed, Me, Bob,
        // and rank 2.
        post("u1", "Zed", 900);
        post("u2", "Bob", 100);
        startToMenu();
        AppStorage.saveSetting("topName", "Me");
        AppStorage.saveSetting("topScore", "500");
        Object screen = openHighScores();
        Phone.waitUntil(() -> (Boolean) field(screen, "showingScores"));
        // Copying to four slots checks that the fourth is empty, so exactly three rows came back,
        // whatever the array's length.
        assertArrayEquals(new String[] {"900", "500", "100", ""}, Arrays.copyOf((String[]) field(screen, "scores"), 4));
        assertArrayEquals(new String[] {"Zed", "Me", "Bob", ""}, Arrays.copyOf((String[]) field(screen, "names"), 4));
        assertEquals("2", field(screen, "playerRank"));
        // Index 1 is the middle entry of the server's list, the one the game posted for the
        // player.
        StandInServer.Entry me = server.scores("Game2048").get(1);
        assertEquals(AppStorage.getSetting("UUID") + " Me 500", me.uuid + " " + me.name + " " + me.score);
    }

    @Test
    public void withTheServerDownItSaysTheConnectionFailedAndTheRightButtonRetries() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        proxy(port);
        startToMenu();
        Object screen = openHighScores();
        Phone.waitUntil(() -> (Boolean) field(screen, "connectionFailed"));
        server = new StandInServer(port);
        server.start();
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(() -> (Boolean) field(screen, "showingScores"));
        assertEquals("1", field(screen, "playerRank"));
    }

    @Test
    public void aReplyCutShortCountsAsAFailedConnection() throws Exception {
        // The reply is cut off after one score-and-name pair and a trailing separator. The screen
        // must treat it as a failed connection, not as a short list.
        pages = serve(Collections.singletonMap("/scores/Game2048.php", "900|Zed|100|".getBytes()));
        startToMenu();
        Object screen = openHighScores();
        Phone.waitUntil(() -> (Boolean) field(screen, "connectionFailed"));
    }

    private static Object openHighScores() {
        // One DOWN moves the selector from Play to High Scores.
        Phone.key(DOWN);
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof HighScoreScreen);
        return GameManager.currentScreen;
    }

    private void post(String uuid, String name, int score) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getPort() + "/scores/Game2048.php");
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("UUID=" + uuid + "&fname=" + name + "&score=" + score).getBytes());
        }
        // Checks the 200 here, so a failed seed stops the test at once instead of showing up later
        // as a wrong list.
        assertEquals(200, c.getResponseCode());
    }
}
