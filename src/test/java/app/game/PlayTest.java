/*
 * Plays 2048 from the menu. Most tests lay a board with play(), drive keys, swipes or taps, then
 * check the board string, the static score, and the state read on the event thread. Boards are
 * written as four rows, top down, split by "|". Dialog and game-over buttons are hit at fixed
 * screen coordinates. Game-over buttons take input only about two seconds after that screen shows,
 * so those presses are repeated until they take effect.
 */
package app.game;

import static app.game.Driver2048.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.com.taltavik.platform.AppStorage;
import harness.MidletRunner;
import harness.Phone;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Playing 2048 as a player does, from the menu. */
@RunWith(MidletRunner.class)
public class PlayTest {
    @Test
    public void theHelpPagesTurnBySoftKeysAndTouchOnTheFirstPlayOnly() throws Exception {
        startToMenu();
        // startToMenu leaves helpSeen as stored, so it is reset here to make FIRE open the help
        // first.
        GameLoader.helpSeen = false; // as on a new phone: help not seen yet
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen && state() == HELP);
        Object game = GameManager.currentScreen;
        // Same scheme as the menu's help: a negative value is a key, otherwise a tap at that x
        // with y 310. The turns end on page 2, and the RIGHT_SOFT below leaves the help for play.
        int[][] turns = {{RIGHT_SOFT, 1}, {LEFT_SOFT, 0}, {230, 1}, {10, 0}, {RIGHT_SOFT, 1}, {RIGHT_SOFT, 2}};
        for (int[] turn : turns) {
            if (turn[0] < 0) {
                Phone.key(turn[0]);
            } else {
                Phone.pointerPress(turn[0], 310);
            }
            Phone.waitUntil(() -> (Integer) field(game, "helpPage") == turn[1]);
        }
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(() -> state() == PLAYING);
        quit();
        Phone.key(FIRE);
        // The new screen instance goes straight to PLAYING, which shows the help appears only on
        // the first play.
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen && GameManager.currentScreen != game);
        assertEquals(PLAYING, state());
    }

    @Test
    public void cardsMoveByArrowKeysNumberKeysAndSwipes() throws Exception {
        startToMenu();
        // With new cards fixed, LEFT moves the 64 from (1,1) to (0,1), and the new 4 lands on
        // (0,0), the first free cell. That gives "4 . . .|64 . . .|…"; the other expected boards
        // are made the same way.
        fixNewCards();
        String[] after = {"4 . . .|64 . . .|. . . .|. . . .", "4 . . .|. . . 64|. . . .|. . . .",
            "4 64 . .|. . . .|. . . .|. . . .", "4 . . .|. . . .|. . . .|. 64 . ."};
        int[][] keys = {{LEFT, Canvas.KEY_NUM4}, {RIGHT, Canvas.KEY_NUM6}, {UP, Canvas.KEY_NUM2}, {DOWN, Canvas.KEY_NUM8}};
        // Each swipe has three points. The first runs from x 200 through 180 to 140 at y 160,
        // which is leftward. The third runs from y 250 up to 190.
        int[][] swipes = {{200, 160, 180, 160, 140, 160}, {40, 160, 60, 160, 100, 160},
            {120, 250, 120, 230, 120, 190}, {120, 60, 120, 80, 120, 120}};
        for (int d = 0; d < 4; d++) {
            for (int key : keys[d]) {
                // Each key and each swipe starts from the same board and then quits, so every try
                // begins fresh.
                play(". . . .|. 64 . .|. . . .|. . . .");
                assertEquals("key " + key, after[d], move(key));
                quit();
            }
            play(". . . .|. 64 . .|. . . .|. . . .");
            assertEquals("swipe " + d, after[d], drag(swipes[d]));
            quit();
        }
    }

    @Test
    public void quittingSavesTheBoardAndTheNextPlayAfterARestartRestoresItWithItsScore() throws Exception {
        startToMenu();
        // The 2 and 2 merge to 4, adding 4 to the saved 10 for 14. New cards are random here, so
        // the board is taken from move() rather than written out.
        play("2 2 . .|. . . .|. . 8 .|. . . .", 10, false);
        String board = move(LEFT);
        assertEquals(14, Game2048Screen.score);
        quit();
        // Starting again shows the board and score came back through storage, not through memory.
        startToMenu();
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen && state() == PLAYING);
        assertEquals(board, board());
        assertEquals(14, Game2048Screen.score);
    }

    @Test
    public void reaching2048ShowsTheWinScreenAndContinueGoesOnPlaying() throws Exception {
        startToMenu();
        // The two 1024s merge into 2048; starting from score 0, the score becomes exactly 2048.
        play("1024 1024 . .|. . . .|. . . .|. . . .");
        Phone.key(LEFT);
        Phone.waitUntil(() -> state() == WON);
        assertEquals(2048, Game2048Screen.score);
        Phone.pointerPress(120, 195); // continue
        Phone.waitUntil(() -> state() == PLAYING);
        settle();
        assertEquals(2048, CardBoard.findCardAt(0, 0).value);
        // Two objects: the 2048 and the one new card.
        assertEquals(2, GameWorld.objects.size());
    }

    @Test
    public void restartAndQuitDialogsAnswerBySoftKeysAndTouchAndRestartKeepsTheTopScore() throws Exception {
        startToMenu();
        play("2 2 . .|. . . .|. . . .|. . . .");
        move(LEFT);
        // Score 4 comes from the single merge of two 2s.
        assertEquals(4, Game2048Screen.score);
        answer(LEFT_SOFT, RESTART_DIALOG, 30, 300);
        // (20, 200) is "yes" in both dialogs. A restart leaves two cards and score 0, and the 4
        // reached before stays as the top score.
        Phone.pointerPress(20, 200); // yes
        Phone.waitUntil(() -> Game2048Screen.score == 0 && GameWorld.objects.size() == 2);
        assertEquals(PLAYING, state());
        assertEquals("4", AppStorage.getSetting("topScore"));
        answer(RIGHT_SOFT, QUIT_DIALOG, 210, 300);
        Phone.pointerPress(20, 200); // yes
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen);
        // Quitting through the dialog stores the game as saved.
        assertEquals("true", AppStorage.getSetting("saveStateExist"));
    }

    @Test
    public void gameOverAsksTheNameAndOffersPostScoreBackToTheMenuAndRestart() throws Exception {
        startToMenu();
        // A checkerboard of 2s and 4s has no free cell and no equal neighbours, so the game is
        // over as soon as it is restored.
        String full = "2 4 2 4|4 2 4 2|2 4 2 4|4 2 4 2";
        play(full, 300, false);
        Phone.waitUntil(() -> Game2048Screen.instance.gameOver);
        Phone.key(UP);
        Phone.waitUntil(() -> Phone.current() instanceof TextBox);
        assertEquals(GAME_OVER, state());
        // The TextBox is changed on the event thread. The stored name shows it is cut to its first
        // eight characters.
        Phone.onEventThread(() -> ((TextBox) Phone.current()).setString("Annabella Smith"));
        Phone.key(RIGHT_SOFT); // OK
        Phone.waitUntil(() -> "Annabell".equals(AppStorage.getSetting("topName")));
        assertEquals("300", AppStorage.getSetting("topScore"));
        standin.StandInServer server = new standin.StandInServer(0);
        server.start();
        proxy(server.getPort());
        try {
            tapUntil(100, 230, () -> !server.feedPosts().isEmpty()); // post score: taps count after 2 s
            assertTrue(server.feedPosts().get(0), server.feedPosts().get(0).matches(".*fname=Annabell score=300"));
        } finally {
            System.clearProperty("http.proxyHost");
            server.stop();
        }
        tapUntil(100, 295, () -> GameManager.currentScreen instanceof MenuScreen); // back to the menu
        play(full, 500, false);
        Phone.waitUntil(() -> Game2048Screen.instance.gameOver);
        Phone.key(UP);
        Phone.waitUntil(() -> state() == GAME_OVER);
        // In the second game over no name box is shown; the restart button at (100, 260) resets
        // the score, and the top score still becomes 500.
        tapUntil(100, 260, () -> Game2048Screen.score == 0); // restart, no name asked again
        assertEquals(PLAYING, state());
        assertEquals(2, GameWorld.objects.size());
        assertEquals("500", AppStorage.getSetting("topScore"));
    }

    @Test
    public void aNameAfterALowerScoreKeepsTheTopScoreAndArrowsAndFireReachTheGameOverButtons() throws Exception {
        startToMenu();
        // A top score of 1000 is stored beforehand, so the game's 100 saves the name but leaves
        // 1000 as the top score.
        AppStorage.saveSetting("topScore", "1000");
        play("2 4 2 4|4 2 4 2|2 4 2 4|4 2 4 2", 100, false);
        Phone.waitUntil(() -> Game2048Screen.instance.gameOver);
        Phone.key(UP);
        Phone.waitUntil(() -> Phone.current() instanceof TextBox);
        Phone.onEventThread(() -> ((TextBox) Phone.current()).setString("Bob"));
        Phone.key(RIGHT_SOFT); // OK
        Phone.waitUntil(() -> "Bob".equals(AppStorage.getSetting("topName")) && !(Phone.current() instanceof TextBox));
        assertEquals("1000", AppStorage.getSetting("topScore"));
        for (int i = 0; i < 3; i++) {
            Phone.key(DOWN); // the selector from the middle down to restart
        }
        // FIRE is repeated for up to 4 s, because presses before the 2 s mark are ignored.
        Phone.waitUntil(() -> {
            Phone.key(FIRE); // taken 2 s after the screen shows
            taken();
            return Game2048Screen.score == 0;
        }, 4000);
        assertEquals(PLAYING, state());
    }

    /** Opens the dialog by its soft key, answers no by the right soft key; opens it by its button, answers no by
     * touch; opens it by its button again. */
    private static void answer(int softKey, int dialog, int buttonX, int buttonY) {
        Phone.key(softKey);
        Phone.waitUntil(() -> state() == dialog);
        Phone.key(RIGHT_SOFT);
        Phone.waitUntil(() -> state() == PLAYING);
        Phone.pointerPress(buttonX, buttonY);
        Phone.waitUntil(() -> state() == dialog);
        // (150, 200) answers "no" in either dialog, returning to PLAYING.
        Phone.pointerPress(150, 200);
        Phone.waitUntil(() -> state() == PLAYING);
        Phone.pointerPress(buttonX, buttonY);
        Phone.waitUntil(() -> state() == dialog);
    }
}
