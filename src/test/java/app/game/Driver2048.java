// Helpers for the 2048 tests: start to the menu, lay a board through the game's own save-and-restore, read it, wait out moves.
package app.game;

import app.com.taltavik.platform.AppStorage;
import com.taltavik.platform.GameMIDlet;
import com.sun.net.httpserver.HttpServer;
import harness.Phone;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import standin.StandInServer;

/**
 * Drives the MIDlet as a player would, then reads the game's static state back.
 */
final class Driver2048 {
    /**
     * Key codes as the phone sends them, and the values of Game2048Screen.state.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int PLAYING = 10, GAME_OVER = 11, QUIT_DIALOG = 12, RESTART_DIALOG = 13, WON = 14, HELP = 16;

    /** Starts 2048 and waits for its menu; sound off. */
    static void startToMenu() throws Exception {
        Phone.start("com.taltavik.platform.GameMIDlet");
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen, 8000);
        GameLoader.soundEnabled = false; // no click threads left running when a test ends (no audio device anyway)
    }

    /** From then on new cards are 4s and go to the first free cell in reading order. */
    static void fixNewCards() {
        // Every nextInt returns 0, whatever the bound.
        GameMIDlet.instance.random = new Random() {
            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    /**
     * From the menu: stores board ("2 . . .|. 4 . .|..." rows top down) as the saved game with score, its cards in
     * reading order (or the reverse), marks the help as seen and plays: the game restores it.
     */
    static void play(String board, int score, boolean reverse) {
        // Row bars become spaces, giving 16 tokens; token k is x = k % 4, y = k / 4, so token 6 is
        // x 2, y 1.
        String[] cells = board.replace("|", " ").trim().split(" +");
        int n = 0;
        for (int k = 0; k < 16; k++) {
            int cell = reverse ? 15 - k : k;
            // Empty cells take no slot, so card slots are packed from 0 in save order.
            if (!cells[cell].equals(".")) {
                AppStorage.saveSetting("cardX" + n, "" + cell % 4);
                AppStorage.saveSetting("cardY" + n, "" + cell / 4);
                AppStorage.saveSetting("cardDigit" + n++, cells[cell]);
            }
        }
        // Slots from n to 15 get cardX "x". This overwrites cards that an earlier play() left in
        // storage, which would otherwise be restored too.
        for (; n < 16; n++) {
            AppStorage.saveSetting("cardX" + n, "x");
        }
        AppStorage.saveSetting("saveState_playerScore", "" + score);
        AppStorage.saveSetting("saveStateExist", "true");
        // With the help marked seen, FIRE goes straight to the board; this assumes the menu cursor
        // is on Play.
        GameLoader.helpSeen = true;
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen && state() == PLAYING);
    }

    static void play(String board) {
        play(board, 0, false);
    }

    /** The quit dialog by the right soft key, yes by the left: back in the menu. */
    static void quit() {
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(() -> state() == QUIT_DIALOG);
        Phone.key(LEFT_SOFT);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
    }

    /** Game2048Screen.state as the event thread sees it: painting a dialog or the game-over screen sets it to PLAYING
     * for a moment, on that thread. */
    static int state() {
        // A one-element array lets the event-thread lambda hand the value back.
        int[] state = new int[1];
        Phone.onEventThread(() -> state[0] = Game2048Screen.state);
        return state[0];
    }

    static String board() {
        StringBuffer b = new StringBuffer();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                Card c = CardBoard.findCardAt(x, y);
                // Example: "2 . . .|. 4 . .|..." with no separator before the first cell.
                b.append(x == 0 ? (y == 0 ? "" : "|") : " ").append(c == null ? "." : "" + c.value);
            }
        }
        return b.toString();
    }

    /** key, then waits until the game loop has taken it, ended the move and placed the new card (if any). */
    static String move(int keyCode) {
        Phone.key(keyCode);
        settle();
        return board();
    }

    /** A drag through the given points (x, y pairs), each taken by the game loop before the next. */
    static String drag(int... xy) {
        Phone.pointerPress(xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            taken();
            Phone.pointerDrag(xy[i], xy[i + 1]);
        }
        Phone.pointerRelease(xy[xy.length - 2], xy[xy.length - 1]);
        settle();
        return board();
    }

    /**
     * A move is over when its events are taken, no direction flag is set, and the screen waits for
     * input again.
     */
    static void settle() {
        taken();
        Phone.waitUntil(() -> !CardBoard.movingLeft && !CardBoard.movingRight && !CardBoard.movingUp && !CardBoard.movingDown
                && (Boolean) field(Game2048Screen.instance, "waitingForInput"));
    }

    /** Taps at x, y until done: the game-over screen takes taps only 2 s after it shows. */
    static void tapUntil(int x, int y, BooleanSupplier done) {
        // Each try taps again, because taps before the 2 s mark are dropped; gives up after 4000
        // ms.
        Phone.waitUntil(() -> {
            Phone.pointerPress(x, y);
            taken();
            return done.getAsBoolean();
        }, 4000);
    }

    /** Waits until the game loop has taken the events queued so far. */
    static void taken() {
        // The game loop empties this queue as it takes events.
        Vector events = (Vector) field(GameMIDlet.instance.gameCanvas, "events");
        Phone.waitUntil(events::isEmpty);
    }

    /** The MIDlet's HTTP requests go to 127.0.0.1:port as their proxy. */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    /** A web server, made the proxy, that answers each path with its page (404 if none). */
    /** Stops the stand-in and the page server a test started, and the proxy that pointed at them. */
    static void stop(StandInServer server, HttpServer pages) {
        // Clearing the host alone turns the proxy off; the port left set is not used.
        System.clearProperty("http.proxyHost");
        if (server != null) {
            server.stop();
        }
        if (pages != null) {
            pages.stop(0);
        }
    }

    static HttpServer serve(Map<String, byte[]> pages) throws IOException {
        // Port 0 takes any free port; the proxy is then pointed at it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = pages.get(exchange.getRequestURI().getPath());
            // Length -1 sends a 404 with no body.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
            if (page != null) {
                exchange.getResponseBody().write(page);
            }
            exchange.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
        return server;
    }

    static Object field(Object owner, String name) {
        try {
            // Only fields declared on the owner's own class are found; any other lookup fails as
            // an AssertionError.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
