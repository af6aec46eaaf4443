/*
 * Board rule tests run through the phone harness. Each one restores a board string, sends moves by
 * key or drag, and compares the resulting board, score and game state.
 */
package app.game;

import static app.game.Driver2048.*;
import static org.junit.Assert.assertEquals;

import app.com.taltavik.platform.AppStorage;
import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The board's rules, each on a board restored from a saved game; new cards are 4s in the first free cell. */
@RunWith(MidletRunner.class)
public class BoardRulesTest {
    @Test
    public void cardsMergeOncePerMoveTowardTheWallFirstWhateverTheirOrder() throws Exception {
        startToMenu();
        fixNewCards();
        String start = "2 2 2 .|2 2 2 2|4 2 2 .|4 4 8 .";
        int[] keys = {LEFT, RIGHT, UP, DOWN};
        String[] after = {"4 2 4 .|4 4 . .|4 4 . .|8 8 . .", "4 . 2 4|. . 4 4|. . 4 4|. . 8 8",
            "4 4 4 2|8 2 2 4|. 4 8 .|. . . .", "4 . . .|. 2 2 .|4 4 4 .|8 4 8 2"};
        int[] scores = {24, 24, 20, 20};
        for (boolean reverse : new boolean[] {false, true}) {
            for (int i = 0; i < 4; i++) {
                // Each direction starts again from the same saved board and score 100, first in
                // normal card order and then reversed.
                play(start, 100, reverse);
                assertEquals("key " + keys[i] + (reverse ? ", cards saved in reverse" : ""), after[i], move(keys[i]));
                assertEquals(100 + scores[i], Game2048Screen.score);
                quit();
            }
        }
    }

    @Test
    public void theGameIsOverOnlyWhenTheFullBoardHasNoMoveLeftAndAnEndedGameIsNotRestored() throws Exception {
        startToMenu();
        fixNewCards();
        AppStorage.saveSetting("topName", "Ann"); // no name entry
        play("2 4 2 4|4 2 4 2|2 4 2 4|4 2 4 4");
        // Only the last row can merge: "4 2 4 4" becomes "4 2 8 .", and the new 4 fills the freed
        // cell. The board is full again but still has moves, so play continues.
        assertEquals("2 4 2 4|4 2 4 2|2 4 2 4|4 2 8 4", move(LEFT));
        assertEquals(PLAYING, state());
        quit();
        play("2 4 2 4|4 2 4 2|2 4 2 4|4 2 4 2");
        Phone.waitUntil(() -> Game2048Screen.instance.gameOver);
        Phone.key(UP);
        Phone.waitUntil(() -> state() == GAME_OVER);
        tapUntil(100, 295, () -> GameManager.currentScreen instanceof MenuScreen); // back: the ended game is not saved
        Phone.key(FIRE);
        Phone.waitUntil(() -> GameManager.currentScreen instanceof Game2048Screen && state() == PLAYING);
        // After the ended game, Play starts fresh with two new cards and a score of 0.
        assertEquals(2, GameWorld.objects.size());
        assertEquals(0, Game2048Screen.score);
    }

    @Test
    public void aNewCardComesOnlyAfterAMoveThatMovedSomethingWithSoundOnOrOff() throws Exception {
        startToMenu();
        fixNewCards();
        for (boolean sound : new boolean[] {true, false}) {
            GameLoader.soundEnabled = sound;
            play("2 . . .|4 . . .|. . . .|. . . .");
            // Every card already sits against the left wall, so nothing moves and no card is
            // added. The RIGHT move that follows does add a 4 at the top left.
            assertEquals("2 . . .|4 . . .|. . . .|. . . .", move(LEFT));
            assertEquals("4 . . 2|. . . 4|. . . .|. . . .", move(RIGHT));
            assertEquals("sound " + sound, "4 . . 2|. . . 4|. . . .|. . . .", move(UP));
            quit();
        }
    }

    @Test
    public void aDragIsASwipeInItsLongerDirectionOnlyPastASixthOfTheScreenWidth() throws Exception {
        startToMenu();
        fixNewCards();
        play(". . . .|. 64 . .|. . . .|. . . .");
        // 25 px falls short of the threshold while 45 px passes it. The diagonal drag goes down
        // because its 60 px vertical part is longer than its 30 px horizontal part.
        assertEquals(". . . .|. 64 . .|. . . .|. . . .", drag(120, 160, 110, 160, 95, 160)); // 25 px
        assertEquals("4 . . .|64 . . .|. . . .|. . . .", drag(120, 160, 100, 160, 75, 160)); // 45 px left
        assertEquals("4 . . .|. . . .|4 . . .|64 . . .", drag(120, 100, 140, 130, 150, 160)); // 30 right, 60 down
    }
}
