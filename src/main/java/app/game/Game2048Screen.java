/*
 * Runs one session of a 4x4 sliding-number game. The screen moves through help pages, play, a quit
 * dialog, a restart dialog, a win screen and a game-over screen, all held in the static state
 * field. Key, swipe and tap handlers only set CardBoard direction flags or change state. update
 * then moves each card one cell per call and merges equal neighbours until a pass changes nothing,
 * and after that a new card is added through BoardStore. paint draws whatever state shows, and
 * scores and the top name are kept in AppStorage settings.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;
import game.PlatformUtils;
import com.taltavik.platform.SoundPlayer;
import app.com.taltavik.platform.AppStorage;

import javax.microedition.lcdui.Graphics;

/**
 * One instance per session; the constructor stores itself in the static instance field, and update
 * reaches the merge marks and state through that field.
 */
public final class Game2048Screen extends BaseScreen {

    //-------------------------------------------------------
    //                      Constants
    //-------------------------------------------------------

    //screen states
    static final int GAME_PLAY = 10;
    /**
     * State codes are only compared for equality against state, so each value just has to differ
     * from the others.
     */
    private static final int GAME_OVER = 11;
    static final int QUIT_DIALOG = 12;
    private static final int RESTART = 13;
    private static final int WON = 14;
    private static final int LOADING = 15;
    private static final int HELP = 16;

    //screens of the game loader
    private static final int MAIN_MENU_SCREEN = 22;
    /**
     * Screen ids handed to GameLoader.changeScreen when this screen hands control back to the
     * loader.
     */
    private static final int HIGH_SCORE_SCREEN = 23;

    //--------------------------------------------------------
    //                    Member Variables
    //--------------------------------------------------------

    //mark boolean for whether a card is merging or not
    boolean[][] mergedCells = new boolean[4][4];
    //the world holding the cards
    private GameWorld cardList;

    //the game area
    private CardBoard board;

    /**
     * Set to the most recently constructed screen; update reads mergedCells and pendingMerges
     * through it, so a newer instance replaces the one the move logic works on.
     */
    static Game2048Screen instance;

    //whether we're waiting for input (i.e. no animations currently in progress)
    private boolean waitingForInput = true;

    //the current score
    static int score;
    /**
     * Best score shown during play; paint raises it whenever score passes it, and saveTopScore and
     * the name prompt write it to storage.
     */
    private int topScore;

    //the state of the screen
    static int state;

    //sound played when a card moves
    private SoundPlayer swishSound;

    //number of merges to resolve
    int pendingMerges = 0;
    /**
     * While true, the next update call shows a blocking name prompt and then clears the flag;
     * startGameOverScreen and taps on the name area set it.
     */
    private boolean awaitingName = false;

    /**
     * Three help pages indexed by helpPage.
     */
    private Image2[] helpImages;
    /**
     * Cursor for devices without touch; on the win and game-over screens keys move it up and down
     * and pass its position to onPointerPressed.
     */
    private Point selectorPos;

    /**
     * Set by update once all 16 cards lack an equal neighbour; it changes nothing until the next
     * key press or swipe calls startGameOverScreen.
     */
    public boolean gameOver;

    /**
     * Index into helpImages from 0 to 2; stepping past 2 leaves help and starts play.
     */
    private int helpPage = 0;
    private Image2 nextButton;
    private Image2 backButton;

    /**
     * Moment of the last state change; on the game-over screen, onPointerPressed ignores taps
     * until 2000 ms have passed since then.
     */
    private long stateChangeTime;

    /**
     * Switches to the game-over screen, stamps the time for the tap delay, decides whether to
     * prompt for a name, and stores the top score.
     */
    private void startGameOverScreen() {
        state = GAME_OVER;
        stateChangeTime = System.currentTimeMillis();
        // A missing topName setting and any name other than the default both leave awaitingName
        // false, so the prompt appears only while the stored name is exactly "Player".
        if (AppStorage.getSetting("topName") != null) {
            if (AppStorage.getSetting("topName").equals("Player")) {
                awaitingName = true; // ask for a name only while it is still the default "Player"
            } else {
                awaitingName = false;
            }

        } else {
            awaitingName = false;
        }
        // Persists the top score as soon as the game ends, before the player picks any option on
        // that screen.
        saveTopScore();
    }

    //initialize the game
    public Game2048Screen() {
        // Published before anything else, because update reads merge marks through instance even
        // while the screen is loading.
        instance = this;
        GameManager.ready = false;
        // state stays LOADING if anything in the try block throws, and LOADING makes
        // onPointerPressed, onSwipe and toggleQuitDialog ignore input.
        state = LOADING;
        helpImages = new Image2[3];
        helpImages[0] = new Image2("/images/backgrounds/helpscreen_1.png");
        helpImages[1] = new Image2("/images/backgrounds/helpscreen_2.png");
        helpImages[2] = new Image2("/images/backgrounds/helpscreen_3.png");
        nextButton = new Image2("/images/menu_items/next.png");
        backButton = new Image2("/images/menu_items/back.png");

        try {
            //initialize the score
            score = 0;
            cardList = new GameWorld();
            // GameWorld.objects is a static list shared across screens, so cards left by an
            // earlier session are dropped before this board is built.
            GameWorld.objects.clear();
            board = new CardBoard();
            //load the image resources
            Assets.boardBackground = new Image2("/images/backgrounds/whiteBg.png");
            Assets.gameBackground = new Image2("/images/backgrounds/background.png");
            Assets.gameOverImage = new Image2("/images/backgrounds/gameover.png");
            Assets.winImage = new Image2("/images/backgrounds/wingame.png");
            Assets.quitDialog = new Image2("/images/backgrounds/dialogBox.png");
            Assets.restartDialog = new Image2("/images/backgrounds/restartDialog.png");
            Assets.yesButton = new Image2("/images/menu_items/yes.png");
            Assets.noButton = new Image2("/images/menu_items/no.png");
            Assets.restartButton = new Image2("/images/menu_items/restart.png");
            Assets.quitButton = new Image2("/images/menu_items/bg_quit.png");
            Assets.selector = new Image2("/images/selector.png");
            Assets.cardOne = new Image2("/images/gameboard/2.png");
            Assets.cardTwo = new Image2("/images/gameboard/4.png");
            Assets.cardThree = new Image2("/images/gameboard/8.png");
            Assets.cardFour = new Image2("/images/gameboard/16.png");
            Assets.cardFive = new Image2("/images/gameboard/32.png");
            Assets.cardSix = new Image2("/images/gameboard/64.png");
            Assets.cardSeven = new Image2("/images/gameboard/128.png");
            Assets.cardEight = new Image2("/images/gameboard/256.png");
            Assets.cardNine = new Image2("/images/gameboard/512.png");
            Assets.cardTen = new Image2("/images/gameboard/1024.png");
            Assets.cardEleven = new Image2("/images/gameboard/2048.png");
            Assets.cardTwelve = new Image2("/images/gameboard/morethan2048.png");

            //if we have saved state,
            // then we  will restore the values of score and cards
            //else we will initialize the board randomly
            boolean saveStateExist = AppStorage.getSetting("saveStateExist") != null && !AppStorage.getSetting("saveStateExist").equals("false");

            if (saveStateExist) {
                String read = null;

                // Cleared again so that a restored board holds only the saved cards.
                GameWorld.objects.clear();
                //Add the saved cards
                for (int i = 0; i < 16; i++) {
                    // Each of the 16 slots stores x, y and value under keys with the slot number
                    // appended; a missing slot or one holding "x" has no card.
                    read = AppStorage.getSetting("cardX" + i);
                    if (read != null && !read.equals("x")) {
                        int tempCardX = Integer.parseInt(AppStorage.getSetting("cardX" + i));
                        int tempCardY = Integer.parseInt(AppStorage.getSetting("cardY" + i));
                        int tempCardValue = Integer.parseInt(AppStorage.getSetting("cardDigit" + i));

                        Card card = new Card(tempCardX, tempCardY, tempCardValue);
                        GameWorld.objects.add(card);
                        // Marks the slot as consumed, so a later start does not restore the same
                        // card again unless the board is saved anew.
                        AppStorage.saveSetting("cardX" + i, "x");
                    }
                }
                // Lowers the save flag so the next screen starts a fresh board unless
                // CardBoard.saveState stores a new one.
                AppStorage.saveSetting("saveStateExist", "false");
                //set the score
                score = Integer.parseInt(AppStorage.getSetting("saveState_playerScore"));
            } else {
                //randomly generate new board
                BoardStore.initBoard(4, 4, board);
            }

            //put the selector into the center
            selectorPos = new Point(GameManager.screenWidth / 2, GameManager.screenHeight / 2);

            // Without a stored topScore the best score starts at 0; a stored value that is not a
            // number throws into the catch below.
            if (AppStorage.getSetting("topScore") != null) {
                topScore = Integer.parseInt(AppStorage.getSetting("topScore"));
            } else {
                topScore = 0;
            }
            //initialize the sound
            swishSound = new SoundPlayer(100, "/audio/swish.wav", 1);

            //show the help screens until they have been seen
            if (GameLoader.helpSeen) {
                // helpSeen is set by the help handlers, so the help pages appear only until the
                // player has pressed or tapped on one of them.
                state = GAME_PLAY;
            } else {
                state = HELP;
            }

            // Stamps the start time as well, although only the game-over tap delay reads it.
            stateChangeTime = System.currentTimeMillis();

            GameManager.ready = false;

        } catch (Exception e) {
            // The error is only printed; any fields assigned after the failing step stay null and
            // state keeps whatever it was last set to.
            e.printStackTrace();
        }
    }


    //-------------------------------------------------------
    //                      Functions
    //-------------------------------------------------------

    public final void update() {
        // Only one direction runs per call, picked by the first set flag. Each pass moves every
        // free card at most one cell or merges it once, so a full move takes several calls until a
        // pass changes nothing.
        if (state == GAME_PLAY) {
            //slide the cards to the left
            if (CardBoard.movingLeft) {
                // Counts single-cell steps in this pass; zero steps and zero merges mean the move
                // has finished.
                int numberOfMovedCards = 0;

                CardBoard cb = board;
                // Index i maps to column i % 4 and row i / 4, so the leftmost column is visited
                // first in each row. For example, i = 6 visits (2, 1). Cards nearer the left wall
                // therefore move before the cards behind them.
                for (int i = 0; i < 16; i++) if (CardBoard.findCardAt(i % 4, i / 4) != null) { // each cell, from the wall the cards move to
                    Card c = CardBoard.findCardAt(i % 4, i / 4);
                    // A card standing on a cell merged during this move stays put, and cards
                    // already in column 0 cannot go further left.
                    if (!instance.mergedCells[c.position.x][c.position.y] && c.position.x > 0) {
                        // canSlideLeft is given the target cell; when it refuses, that cell is
                        // taken to hold a card, which becomes the merge partner below.
                        if (cb.canSlideLeft(c.position.x - 1, c.position.y)) {
                            // Only one cell per pass; the direction flag stays set so the next
                            // update call moves the card on.
                            c.position.x = c.position.x - 1;
                            numberOfMovedCards = numberOfMovedCards + 1;
                            CardBoard.boardChanged = true;
                        } else {
                            // Attempt to merge
                            boolean doMerge = false;
                            // The blocking card to the left; both cells must be unmarked so that
                            // no tile takes part in two merges in one move.
                            Card mergeWith = CardBoard.findCardAt(c.position.x - 1, c.position.y);
                            if (
                                    mergeWith.value == c.value
                                            && !instance.mergedCells[mergeWith.position.x][mergeWith.position.y]
                                            && !instance.mergedCells[c.position.x][c.position.y]
                                    ) {
                                doMerge = true;
                            }
                            if (doMerge) {
                                // The left card absorbs the moving one. For example, the row
                                // 2,2,_,_ gives a 4 at column 0 and adds 4 to the score, and
                                // column 1 becomes empty.
                                mergeWith.value *= 2;

                                CardBoard.addScore(mergeWith.value);

                                // The moving card leaves the shared list, so findCardAt no longer
                                // finds it at its old cell.
                                GameWorld.objects.remove(c);

                                // mark the cell so it is not merged again in this move
                                instance.mergedCells[mergeWith.position.x][mergeWith.position.y] = true;
                                if (mergeWith.value == 2048) {
                                    // reached 2048, show the win screen
                                    instance.state = WON;
                                }
                            }
                            if (doMerge) {
                                CardBoard.boardChanged = true;
                                instance.pendingMerges++;
                            }
                        }
                    }
                }
                // The flag stays on while anything moved, so the next call runs another pass in
                // the same direction.
                if (numberOfMovedCards > 0) {
                    CardBoard.movingLeft = true;
                } else {
                    CardBoard.movingLeft = false;
                }
                // A merge also keeps the flag on, so cards behind a merged pair get another pass
                // to close the gap; the counter starts from zero for each pass.
                if (pendingMerges > 0) {
                    pendingMerges = 0;
                    CardBoard.movingLeft = true;
                }
                // Lets the final branch run once, after a later pass ends the move, to play the
                // sound and add a new card.
                waitingForInput = false;
            } else if (CardBoard.movingRight) {
                //slide the cards to the right

                int numberOfMovedCards = 0;

                CardBoard cb = board;
                // Columns are read from right to left, so the cards nearest the right wall move
                // first. For example, i = 0 visits (3, 0) and i = 1 visits (2, 0).
                for (int i = 0; i < 16; i++) if (CardBoard.findCardAt(3 - i % 4, i / 4) != null) { // each cell, from the wall the cards move to
                    Card c = CardBoard.findCardAt(3 - i % 4, i / 4);
                    // Mirrors the left case: merged cells are skipped, and cards in column 3 are
                    // already at the wall.
                    if (!instance.mergedCells[c.position.x][c.position.y] && c.position.x < 3) {
                        if (cb.canSlideRight(c.position.x + 1, c.position.y)) {
                            c.position.x = c.position.x + 1;
                            numberOfMovedCards = numberOfMovedCards + 1;
                            CardBoard.boardChanged = true;
                        } else {
                            // Attempt to merge
                            boolean doMerge = false;
                            // The card that blocks the move to the right is the merge partner,
                            // under the same rule that neither cell may be marked.
                            Card mergeWith = CardBoard.findCardAt(c.position.x + 1, c.position.y);
                            if (
                                    mergeWith.value == c.value
                                            && !instance.mergedCells[mergeWith.position.x][mergeWith.position.y]
                                            && !instance.mergedCells[c.position.x][c.position.y]
                                    ) {
                                doMerge = true;
                            }
                            if (doMerge) {
                                mergeWith.value *= 2;

                                CardBoard.addScore(mergeWith.value);

                                GameWorld.objects.remove(c);

                                // mark the cell so it is not merged again in this move
                                instance.mergedCells[mergeWith.position.x][mergeWith.position.y] = true;
                                if (mergeWith.value == 2048) {
                                    // reached 2048, show the win screen
                                    instance.state = WON;
                                }
                            }
                            if (doMerge) {
                                CardBoard.boardChanged = true;
                                instance.pendingMerges++;
                            }
                        }
                    }
                }
                // The right-hand flag follows the same rule as the left one: it stays on while
                // cards move or merge.
                if (numberOfMovedCards > 0) {
                    CardBoard.movingRight = true;
                } else {
                    CardBoard.movingRight = false;
                }
                if (pendingMerges > 0) {
                    pendingMerges = 0;
                    CardBoard.movingRight = true;
                }
                waitingForInput = false;
            } else if (CardBoard.movingUp) {
                //slide the cards up

                int numberOfMovedCards = 0;

                CardBoard cb = board;
                // Rows are read from top to bottom, so row 0, the wall for an upward move, comes
                // first, just as in the left-hand loop.
                for (int i = 0; i < 16; i++) if (CardBoard.findCardAt(i % 4, i / 4) != null) { // each cell, from the wall the cards move to
                    Card c = CardBoard.findCardAt(i % 4, i / 4);
                    // Cards in row 0 cannot rise further, and cards on cells merged during this
                    // move are skipped.
                    if (!instance.mergedCells[c.position.x][c.position.y] && c.position.y > 0) {
                        if (cb.canSlideUp(c.position.x, c.position.y - 1)) {
                            c.position.y = c.position.y - 1;
                            numberOfMovedCards = numberOfMovedCards + 1;
                            CardBoard.boardChanged = true;
                        } else {
                            // Attempt to merge
                            boolean doMerge = false;
                            // The card directly above is the merge partner when canSlideUp refuses
                            // the step.
                            Card mergeWith = CardBoard.findCardAt(c.position.x, c.position.y - 1);
                            if (
                                    mergeWith.value == c.value
                                            && !instance.mergedCells[mergeWith.position.x][mergeWith.position.y]
                                            && !instance.mergedCells[c.position.x][c.position.y]
                                    ) {
                                doMerge = true;
                            }
                            if (doMerge) {
                                mergeWith.value *= 2;

                                CardBoard.addScore(mergeWith.value);

                                GameWorld.objects.remove(c);

                                // mark the cell so it is not merged again in this move
                                instance.mergedCells[mergeWith.position.x][mergeWith.position.y] = true;
                                if (mergeWith.value == 2048) {
                                    // reached 2048, show the win screen
                                    instance.state = WON;
                                }
                            }
                            if (doMerge) {
                                CardBoard.boardChanged = true;
                                instance.pendingMerges++;
                            }
                        }
                    }
                }
                // The up flag clears only after a pass with no step and no merge.
                if (numberOfMovedCards > 0) {
                    CardBoard.movingUp = true;
                } else {
                    CardBoard.movingUp = false;
                }
                if (pendingMerges > 0) {
                    pendingMerges = 0;
                    CardBoard.movingUp = true;
                }
                waitingForInput = false;
            } else if (CardBoard.movingDown) {
                //slide the cards down

                int numberOfMovedCards = 0;

                CardBoard cb = board;
                // Rows are read from the bottom up: i = 4 visits (0, 2) and i = 12 visits (0, 0),
                // so row 3 moves first.
                for (int i = 0; i < 16; i++) if (CardBoard.findCardAt(i % 4, 3 - i / 4) != null) { // each cell, from the wall the cards move to
                    Card c = CardBoard.findCardAt(i % 4, 3 - i / 4);
                    // Cards already in row 3 rest on the bottom wall.
                    if (!instance.mergedCells[c.position.x][c.position.y] && c.position.y < 3) {
                        if (cb.canSlideDown(c.position.x, c.position.y + 1)) {
                            c.position.y = c.position.y + 1;
                            numberOfMovedCards = numberOfMovedCards + 1;
                            CardBoard.boardChanged = true;
                        } else {
                            // Attempt to merge
                            boolean doMerge = false;
                            // The card directly below is the merge partner when canSlideDown
                            // refuses the step.
                            Card mergeWith = CardBoard.findCardAt(c.position.x, c.position.y + 1);
                            if (
                                    mergeWith.value == c.value
                                            && !instance.mergedCells[mergeWith.position.x][mergeWith.position.y]
                                            && !instance.mergedCells[c.position.x][c.position.y]
                                    ) {
                                doMerge = true;
                            }
                            if (doMerge) {
                                mergeWith.value *= 2;

                                CardBoard.addScore(mergeWith.value);

                                GameWorld.objects.remove(c);

                                // mark the cell so it is not merged again in this move
                                instance.mergedCells[mergeWith.position.x][mergeWith.position.y] = true;
                                if (mergeWith.value == 2048) {
                                    // reached 2048, show the win screen
                                    instance.state = WON;
                                }
                            }
                            if (doMerge) {
                                CardBoard.boardChanged = true;
                                instance.pendingMerges++;
                            }
                        }
                    }
                }
                // The down flag clears only after a pass with no step and no merge.
                if (numberOfMovedCards > 0) {
                    CardBoard.movingDown = true;
                } else {
                    CardBoard.movingDown = false;
                }
                if (pendingMerges > 0) {
                    pendingMerges = 0;
                    CardBoard.movingDown = true;
                }
                waitingForInput = false;
            }
            //the move has finished
            else {

                // Runs once per finished move, because waitingForInput goes true again below until
                // the next move clears it.
                if (!waitingForInput) {
                    // boardChanged is set whenever a card moved or merged during the move; if
                    // nothing shifted, no sound plays.
                    if (CardBoard.boardChanged && GameLoader.soundEnabled) {

                        //play the sound when a card moved
                        swishSound.playAsync();

                    }

                    // BoardStore decides, from the board's change state, whether a new card
                    // appears after this move.
                    BoardStore.addCardIfChanged(4, 4, board);

                    // Blocks a repeat of this branch on idle calls until the next move starts.
                    waitingForInput = true;
                }
            }

            // A board with free cells can always accept a move, so the stuck check runs only once
            // 16 cards are on it.
            if (GameWorld.objects.size() >= 16) {
                //count the cards that have no equal neighbour

                int stuckCards = 0;
                for (int i = 0; i < GameWorld.objects.size(); i++) {

                    Card c = (Card) GameWorld.objects.get(i);

                    // A card counts as stuck when each of its four neighbours is either past the
                    // edge or holds a different value; on a full board findCardAt finds a card at
                    // every inner neighbour.
                    if ((c.position.x == 0 || CardBoard.findCardAt(c.position.x - 1, c.position.y).value != c.value) && (c.position.x == 3 || CardBoard.findCardAt(c.position.x + 1, c.position.y).value != c.value) && (c.position.y == 0 || CardBoard.findCardAt(c.position.x, c.position.y - 1).value != c.value) && (c.position.y == 3 || CardBoard.findCardAt(c.position.x, c.position.y + 1).value != c.value)) {
                        stuckCards++;
                    }
                }

                // Only when all 16 cards are stuck is there no legal move; a single equal
                // neighbour pair keeps the game going.
                if (stuckCards >= 16) {//we have 16 cells and none of them matches
                    instance.gameOver = true;
                }
            }
        }
        // Runs whatever the state is, so the prompt appears on the first update after the flag is
        // set.
        if (awaitingName) {
            // Blocks until the platform returns the typed text.
            String user = GameMIDlet.instance.getUserInput("Please enter your name!");

            //check for existing name else enter the user input
            if (!GameLoader.topName.trim().equalsIgnoreCase(user) && !user.trim().equals("")) {

                // Names longer than eight characters are cut; for example, "abcdefghij" is stored
                // as "abcdefgh".
                if (user.length() > 8) {
                    user = user.substring(0, 8);
                }

                // The name and the current top score are saved together, so the stored pair
                // matches. A name equal to the current one, ignoring case, or a blank entry saves
                // nothing.
                AppStorage.saveSetting("topName", user);
                AppStorage.saveSetting("topScore", topScore + "");
                // Updates the in-memory copy, which both end screens draw.
                GameLoader.topName = user;
            }

            // Cleared even when nothing was saved, so the prompt does not repeat.
            awaitingName = false;
        }
    }

    /**
     * Draws the current state. The two dialog states call paint again with state set to GAME_PLAY
     * so the board shows under the dialog.
     */
    public final void paint(Graphics g) {
        if (state == HELP) {
            // Each help page fills the screen from the top-left corner.
            Image2.drawImage(g, helpImages[helpPage], 0, 0);
            // There is no back button on the first page, because there is nothing to go back to.
            if (helpPage > 0) {
                Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
            }
            Image2.drawImage(g, nextButton, GameManager.screenWidth - nextButton.getWidth(), GameManager.screenHeight - nextButton.getHeight());
        } else if (state == GAME_PLAY) { //render the background and cards
            Image2.drawImage(g, Assets.gameBackground, 0, 0);
            // The board sits 30 percent of the way down the screen, 2 pixels higher; at a height
            // of 320 it is drawn at y = 94.
            Image2.drawImage(g, Assets.boardBackground, 18, ((GameManager.screenHeight * 30) / 100) - 2);
            GameWorld.renderAll(g);

            //--------------------
            //scoring mechanism
            //-------------------
            g.setColor(255, 255, 255);
            // Layout is computed from percentages of the screen size. At 240x320, xGap is 80, sX =
            // 12 + 40 = 52 and sY = 57 + 20 = 77.
            int xGap = (GameManager.screenHeight * 25) / 100;
            int sX = (GameManager.screenWidth * 5) / 100 + (xGap / 2);
            int sY = (GameManager.screenHeight * 18) / 100 + (xGap / 4);
            // Half the text width is subtracted so the number is centred on sX.
            int xAdjust = ((GameLoader.nameFont.measureWidth(score + "")) / 2);
            // The text is raised by three quarters of a line plus 4 pixels so it sits above the
            // point sY.
            int yAdjust = GameLoader.nameFont.getLineHeight() * 3 / 4;
            xGap = sX - xAdjust;
            yAdjust = sY - yAdjust - 4;

            GameLoader.nameFont.drawString(score + "", g, xGap, yAdjust);

            //--------------------
            //top updating scoring
            //--------------------
            xGap = (GameManager.screenWidth * 105) / 200;
            // The top score box starts at 52.5 percent of the width; at 240x320 its centre is 126
            // + 40 = 166 with the same sY of 77.
            sX = xGap + ((GameManager.screenHeight * 25) / 100 / 2);
            sY = ((GameManager.screenHeight * 18) / 100) + ((GameManager.screenHeight * 25) / 100 / 4);
            xAdjust = GameLoader.nameFont.measureWidth(topScore + "") / 2;
            yAdjust = GameLoader.nameFont.getLineHeight() * 3 / 4;
            xGap = sX - xAdjust;
            yAdjust = sY - yAdjust - 4;

            // paint raises topScore here, so the top score shown during play tracks a score that
            // is being beaten; it is only stored later by saveTopScore.
            if (score > topScore) {
                topScore = score;
            }

            GameLoader.nameFont.drawString(topScore + "", g, xGap, yAdjust);


            //render the button items
            Image2.drawImage(g, Assets.restartButton, 0, (GameManager.screenHeight - (Assets.restartButton.getHeight())));
            Image2.drawImage(g, Assets.quitButton, (GameManager.screenWidth - (Assets.quitButton.getWidth())), (GameManager.screenHeight - (Assets.quitButton.getHeight())));

        } else if (state == GAME_OVER) {   //if the game is over
            //show the game over image

            GameWorld.renderAll(g);

            // state reads GAME_PLAY only while the pause runs. Because every paint call in this
            // state pauses, each redraw of the game-over screen takes at least 300 ms.
            state = GAME_PLAY;

            //pause so the last move is rendered before the game over image
            PlatformUtils.sleep(300);

            state = GAME_OVER;

            Image2.drawImage(g, Assets.gameOverImage, 0, 0);

            //print the score
            int yCord = GameManager.screenWidth;
            // The vertical positions below are derived from the screen width. At a width of 240,
            // the score is drawn at y = 195 and the name at y = 124.
            int xCord = GameManager.screenWidth / 2;
            int xAdjust = (GameLoader.nameFont.measureWidth(score + "")) / 2;

            xCord = xCord - xAdjust;
            GameLoader.nameFont.drawString(score + "", g, xCord, ((yCord * 163) / 200));

            //print the top name
            xCord = GameManager.screenWidth / 2;
            xAdjust = (GameLoader.nameFont.measureWidth(GameLoader.topName)) / 2;

            xCord = xCord - xAdjust;
            GameLoader.nameFont.drawString(GameLoader.topName, g, xCord, ((yCord * 52) / 100));

            //draw the selector when there is no touch screen
            if (!GameMIDlet.instance.isTouchSupported()) {
                // The selector is drawn only without a touch screen, since only keys move it.
                Image2.drawImage(g, Assets.selector, selectorPos.x, selectorPos.y);
            }

        } else if (state == QUIT_DIALOG) {// quit dialog
            //render the board without updating it
            state = GAME_PLAY;

            // Draws the full play screen, including the score and buttons, under the dialog; state
            // is set back right after so input still goes to the dialog.
            paint(g);

            state = QUIT_DIALOG;

            //show the dialog box of quitting
            Image2.drawImage(g, Assets.quitDialog, 0, 0);
            // Shifting left by 3 multiplies by 8, so at a height of 320 the yes button is drawn at
            // x = 25, y = 185.
            Image2.drawImage(g, Assets.yesButton, ((GameManager.screenHeight << 3) / 100), ((GameManager.screenHeight * 58) / 100));
            // The no button ends at 52 percent of the screen height; at 320 its right edge is at x
            // = 166.
            Image2.drawImage(g, Assets.noButton, ((GameManager.screenHeight * 52) / 100) - (Assets.noButton.getWidth()), ((GameManager.screenHeight * 58) / 100));

        } else if (state == RESTART) { // restart dialog
            //render the board without updating it
            state = GAME_PLAY;

            // Same overlay technique as the quit dialog.
            paint(g);

            state = RESTART;

            //show the dialog box of restart
            Image2.drawImage(g, Assets.restartDialog, 0, 0);
            Image2.drawImage(g, Assets.yesButton, ((GameManager.screenHeight << 3) / 100), ((GameManager.screenHeight * 58) / 100));
            Image2.drawImage(g, Assets.noButton, ((GameManager.screenHeight * 52) / 100) - (Assets.noButton.getWidth()), ((GameManager.screenHeight * 58) / 100));

        } else if (state == WON) { //if you won
            //render you won
            GameWorld.renderAll(g);

            // Unlike the game-over branch, this one does not pause before drawing the win image.
            Image2.drawImage(g, Assets.winImage, 0, 0);

            //print the score
            int yCord = GameManager.screenWidth;
            int xCord = GameManager.screenWidth / 2;
            int xAdjust = (GameLoader.nameFont.measureWidth(score + "")) / 2;

            xCord = xCord - xAdjust;
            // Score and name use the same width-based positions as the game-over screen.
            GameLoader.nameFont.drawString(score + "", g, xCord, ((yCord * 163) / 200));

            //print the top name
            xCord = GameManager.screenWidth / 2;
            xAdjust = (GameLoader.nameFont.measureWidth(GameLoader.topName)) / 2;

            xCord = xCord - xAdjust;
            GameLoader.nameFont.drawString(GameLoader.topName, g, xCord, ((yCord * 52) / 100));

            if (!GameMIDlet.instance.isTouchSupported()) {
                Image2.drawImage(g, Assets.selector, selectorPos.x, selectorPos.y);
            }
        }
    }

    /**
     * The meaning of each key depends on state. Movement keys only set a direction flag, and
     * update does the sliding on later calls.
     */
    public final void onKeyPressed(int key) {

        if (state == GAME_PLAY) {
            //if the game is over
            if (gameOver) {
                // Once update has found a stuck board, any key press opens the game-over screen.
                startGameOverScreen();
                return;
            }
            if (key == 't' || key == 'k') {     //move left
                // Merge marks from the previous move are cleared first; otherwise merged cards
                // would refuse to move again.
                clearMergedCells();
                CardBoard.movingLeft = true;
                // boardChanged is reset here only when sound is enabled; with sound off it keeps
                // its earlier value.
                if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                    CardBoard.boardChanged = false;
                }
            } else if (key == 'u' || key == 'm') {       //move right
                clearMergedCells();
                CardBoard.movingRight = true;
                if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                    CardBoard.boardChanged = false;
                }
            } else if (key == 'r' || key == 'i') {    //move up
                clearMergedCells();
                CardBoard.movingUp = true;
                if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                    CardBoard.boardChanged = false;
                }
            } else if (key == 's' || key == 'o') {   //move down
                clearMergedCells();
                CardBoard.movingDown = true;
                if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                    CardBoard.boardChanged = false;
                }
            } else if (key == 'e') { //restart dialog
                // The same two keys serve as restart and quit during play and as yes and no inside
                // the dialogs.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                // paint draws the restart dialog over the board from the next frame on.
                state = RESTART;

            } else if (key == 'f') { //quit dialog
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                state = QUIT_DIALOG;
            }
        } else if (state == RESTART) {
            // In the restart dialog, 'f' means no and 'e' means yes, matching their roles in the
            // quit dialog.
            if (key == 'f') {       //no

                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                //back to game play
                state = GAME_PLAY;
            } else if (key == 'e') {   //yes

                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                // newGame stores the top score first and then sets up a fresh board.
                newGame();
            }
        } else if (state == QUIT_DIALOG) {
            if (key == 'f') {       //no

                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                //back to game play
                state = GAME_PLAY;
            } else if (key == 'e') {   //yes
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                //save the board
                CardBoard.saveState();
                //go to the main menu
                GameLoader.changeScreen(MAIN_MENU_SCREEN);
            }
        } else if (state == GAME_OVER || state == WON) {
            // Sideways keys do nothing here, because the buttons on these screens are stacked
            // vertically.
            if (key == 't' || key == 'k') {
                return;
            } else if (key == 'u' || key == 'm') {
                return;
            } else if (key == 'r' || key == 'i') {
                // Each press moves the selector a tenth of the screen height; at 320 that is 32
                // pixels.
                selectorPos.y -= GameManager.screenHeight / 10;
            } else if (key == 's' || key == 'o') {
                selectorPos.y += GameManager.screenHeight / 10;
            } else if (key == 'n' || key == 'g') {
                // The select key reuses the tap hit zones by tapping at the selector's position.
                onPointerPressed(selectorPos.x, selectorPos.y);
            }
        } else if (state == HELP) {
            // In the help screens, 'f' goes to the next page and 'e' to the previous one.
            if (key == 'f') {

                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                // Going past the third page ends help and starts play.
                helpPage++;
                if (helpPage > 2) {
                    state = GAME_PLAY;
                }
            } else if (key == 'e') {

                // There is no click sound on the first page, where moving back is clamped and does
                // nothing.
                if (GameLoader.soundEnabled && helpPage != 0) {
                    GameLoader.clickSound.playAsync();
                }

                helpPage--;
                if (helpPage < 0) {
                    helpPage = 0;
                }
            }
            // Any key press in help counts as having seen it.
            GameLoader.helpSeen = true;
        }
    }

    /**
     * Key releases are ignored; every action happens on the press.
     */
    public final void onKeyReleased(int key) {

    }

    /**
     * Tests the tap against rectangles for the current state. Many of the x limits are percentages
     * of the screen height, not the width.
     */
    public final void onPointerPressed(int x, int y) {

        if (state == LOADING) {
            return;
        }

        //                                                          HELP
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        else if (state == HELP) {
            // Hit zones are one and a half times the button size and sit in a corner; for a 40x20
            // next button the zone is the last 60 pixels across and the last 30 down.
            if (x > GameManager.screenWidth - nextButton.getWidth() * 3 / 2 && x < GameManager.screenWidth && y > GameManager.screenHeight - nextButton.getHeight() * 3 / 2 && y < GameManager.screenHeight) {
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                helpPage++;
                if (helpPage > 2) {
                    state = GAME_PLAY;
                }
            } else if (x > 0 && x < backButton.getWidth() * 3 / 2 && y > GameManager.screenHeight - backButton.getHeight() * 3 / 2 && y < GameManager.screenHeight) {
                // There is no sound on page 0, because stepping back is clamped there.
                if (GameLoader.soundEnabled && helpPage != 0) {
                    GameLoader.clickSound.playAsync();
                }
                helpPage--;
                if (helpPage < 0) {
                    helpPage = 0;
                }
            }
            // Any tap in help counts as having seen it, even one outside both buttons.
            GameLoader.helpSeen = true;

        }
        //                                                          GAME_OVER
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        else if (state == GAME_OVER) {
            // Taps during the first two seconds after the game ends are dropped.
            long dt = System.currentTimeMillis() - stateChangeTime;

            if (dt < 2000)
                return;

            // The three stacked buttons share one column from 19 to 42 percent of the screen
            // height, across.
            if (x > (GameManager.screenHeight * 19) / 100 && x < (GameManager.screenHeight * 42) / 100) {
                //post the score
                if (y > (GameManager.screenHeight * 68) / 100 && y < (GameManager.screenHeight * 76) / 100) {

                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }

                    // Sends the current score through PlatformUtils.postScore; the state of this
                    // screen does not change.
                    PlatformUtils.postScore(score, "http://www.studio.example/fbPost/game2048_score_feed.php");
                }
                //restart the game
                else if (y > (GameManager.screenHeight * 79) / 100 && y < (GameManager.screenHeight * 86) / 100) {

                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }

                    newGame();

                }
                //back to the main menu
                else if (y > (GameManager.screenHeight * 89) / 100 && y < (GameManager.screenHeight * 97) / 100) {
                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }
                    GameLoader.changeScreen(MAIN_MENU_SCREEN);
                }
            }

            //                                                      Put Your Name
            //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            if ((x > (GameManager.screenHeight * 17) / 100 && x < (GameManager.screenHeight * 45) / 100) && (y > (GameManager.screenHeight * 30) / 100 && y < (GameManager.screenHeight * 41) / 100)) {
                // This zone lies above the button column in rows 30 to 41 percent, so it never
                // overlaps them; the prompt runs on the next update.
                awaitingName = true;
            }


            //                                                      High Scores
            //////////////////////////////////////////////////////////
            if ((x > (GameManager.screenHeight * 15) / 100 && x < (GameManager.screenHeight * 46) / 100) && (y > (GameManager.screenHeight * 57) / 100 && y < (GameManager.screenHeight * 65) / 100)) {
                // This zone covers rows 57 to 65 percent and leads to the high score screen.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                GameLoader.changeScreen(HIGH_SCORE_SCREEN);
            }

        }
        //                                                     GAME_PLAY
        ///////////////////////////////////////////////////////////////////////////////////////////////////////
        else if (state == GAME_PLAY) {
            // The zone is the button's width by twice its height, anchored at the bottom-left
            // corner.
            if (x > 0 && x < Assets.restartButton.getWidth() && y > (GameManager.screenHeight - (Assets.restartButton.getHeight() << 1)) && y < GameManager.screenHeight) {

                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                state = RESTART;

            } else if (x > (GameManager.screenWidth - (Assets.quitButton.getWidth())) && x < (GameManager.screenWidth) && y > (GameManager.screenHeight - (Assets.quitButton.getHeight() << 1)) && y < GameManager.screenHeight) {

                // The quit zone mirrors the restart zone at the bottom-right corner.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                state = QUIT_DIALOG;
            }
        }
        //                                                         QUIT_DIALOG
        /////////////////////////////////////////////////////////////////////////////////////////////////////////
        else if (state == QUIT_DIALOG) {

            //click at yes
            if (x > (GameManager.screenHeight * 5) / 100 && x < ((GameManager.screenHeight * 5) / 100 + (Assets.yesButton.getWidth() << 1))
                    && y > (GameManager.screenHeight * 55) / 100 && y < ((GameManager.screenHeight * 59) / 100 + (Assets.yesButton.getHeight() << 1))) {

                // Yes stores the board through CardBoard.saveState before leaving, so the next
                // start restores it.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }
                //save the board
                CardBoard.saveState();

                //go to the main menu
                GameLoader.changeScreen(MAIN_MENU_SCREEN);
            } // end player click yes
            //click at NO
            else {
                // No is tested only when the tap missed yes; the no zone ends at 52 percent of the
                // screen height, where the no button's right edge is drawn.
                if (x > (GameManager.screenHeight * 50) / 100 - (Assets.noButton.getWidth() << 1) && x < ((GameManager.screenHeight * 52) / 100)
                        && y > (GameManager.screenHeight * 52) / 100 && y < ((GameManager.screenHeight * 59) / 100 + (Assets.yesButton.getHeight() << 1))) {

                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }

                    //back to game play
                    state = GAME_PLAY;
                }// end player click NO
            }
        }
        //                                                        RESTART
        //////////////////////////////////////////////////////////////////////
        else if (state == RESTART) {
            //click at yes
            if (x > (GameManager.screenHeight * 5) / 100 && x < ((GameManager.screenHeight << 3) / 100 + (Assets.yesButton.getWidth() << 1))
                    && y > (GameManager.screenHeight * 55) / 100 && y < ((GameManager.screenHeight * 59) / 100 + (Assets.yesButton.getHeight() << 1))) {

                // Yes starts a new board straight away.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                // new game
                newGame();
            } // end player click yes
            //click at NO
            else if (x > (GameManager.screenHeight * 50) / 100 - (Assets.noButton.getWidth() << 1) && x < ((GameManager.screenHeight * 52) / 100)
                    && y > (GameManager.screenHeight * 55) / 100 && y < ((GameManager.screenHeight * 59) / 100 + (Assets.yesButton.getHeight() << 1))) {
                // No closes the dialog and keeps the current board.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                //back to game play
                state = GAME_PLAY;
            }// end player click NO
        }
        //                                                        WON
        //////////////////////////////////////////////////////////////////////
        else if (state == WON) {

            // The win screen uses the same three-button column and rows as the game-over screen,
            // but without the two-second delay.
            if (x > (GameManager.screenHeight * 19) / 100 && x < (GameManager.screenHeight * 42) / 100) {
                //post the score
                if (y > (GameManager.screenHeight * 68) / 100 && y < (GameManager.screenHeight * 76) / 100) {

                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }

                    PlatformUtils.postScore(score, "http://www.studio.example/fbPost/game2048_score_feed.php");
                }
                //restart the game
                else if (y > (GameManager.screenHeight * 79) / 100 && y < (GameManager.screenHeight * 86) / 100) {

                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }

                    newGame();

                }
                //back to the main menu
                else if (y > (GameManager.screenHeight * 89) / 100 && y < (GameManager.screenHeight * 97) / 100) {
                    if (GameLoader.soundEnabled) {
                        GameLoader.clickSound.playAsync();
                    }
                    GameLoader.changeScreen(MAIN_MENU_SCREEN);
                }
            }

            //                                                      Put Your Name
            //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
            if ((x > (GameManager.screenWidth * 20) / 100 && x < (GameManager.screenWidth * 80) / 100) && (y > (GameManager.screenHeight * 30) / 100 && y < (GameManager.screenHeight * 41) / 100)) {

                // On this screen the name zone is measured against the screen width, from 20 to 80
                // percent.
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                System.out.println("Touch cord: " + x + ", " + y);
                // Returning here stops the same tap from also reaching the continue zone.
                awaitingName = true;
                return;

            }

            //                                                      Continue Playing
            //////////////////////////////////////////////////////////
            if ((x > (GameManager.screenWidth * 20) / 100 && x < (GameManager.screenWidth * 80) / 100) && (y > (GameManager.screenHeight * 57) / 100 && y < (GameManager.screenHeight * 65) / 100)) {
                if (GameLoader.soundEnabled) {
                    GameLoader.clickSound.playAsync();
                }

                System.out.println("Continue Playing----------------");
                // Play resumes on the same board. A later merge that reaches 2048 sets WON again.
                state = GAME_PLAY;
            }

        }
    }

    /**
     * Nothing is needed when the screen is shown; the constructor has done all the setup.
     */
    public final void onShow() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    /**
     * Acts like a back action. It does nothing while loading or in help, and it leaves the win and
     * game-over screens unchanged.
     */
    public final void toggleQuitDialog() {
        if (state == LOADING || state == HELP) {
            return;
        }
        if (state == GAME_PLAY) {
            state = QUIT_DIALOG;
        } else if (state == QUIT_DIALOG) {
            state = GAME_PLAY;
        } else if (state == RESTART) {
            // From the restart dialog it also goes back to play without restarting.
            state = GAME_PLAY;
        }
    }

    /**
     * The swipe version of the movement keys. It does not check for GAME_PLAY, but update only
     * acts on the direction flags in that state.
     */
    public final void onSwipe(int direction) {
        if (state == LOADING || state == HELP) {
            return;
        }
        // A stuck board turns into the game-over screen on the first swipe, just as with keys.
        if (gameOver) {
            startGameOverScreen();
            return;
        }
        // Swipe directions arrive as these four codes; the rest of each branch matches the key
        // handler.
        if (direction == 'v') {     //move left
            clearMergedCells();
            CardBoard.movingLeft = true;
            if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                CardBoard.boardChanged = false;
            }
        } else if (direction == 'w') {       //move right
            clearMergedCells();
            CardBoard.movingRight = true;
            if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                CardBoard.boardChanged = false;
            }
        } else if (direction == 'x') {    //move up
            clearMergedCells();
            CardBoard.movingUp = true;
            if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                CardBoard.boardChanged = false;
            }
        } else if (direction == 'y') {   //move down
            clearMergedCells();
            CardBoard.movingDown = true;
            if (GameLoader.soundEnabled && CardBoard.boardChanged) {
                CardBoard.boardChanged = false;
            }
        }
    }

    /**
     * Exposes the board save to callers outside the quit dialog.
     */
    public final void saveBoard() {
        //save the game state
        CardBoard.saveState();
    }

    /**
     * Releases what the constructor loaded: the shared card list, the sound, and each image it
     * assigned to Assets.
     */
    public final void unload() {

        //destroy the card list elements
        GameWorld.objects.clear();

        //destroy the sound effect
        swishSound.unload();

        // swishSound is set to null after unloading, so it must not be played after this call.
        swishSound = null;


        //setting the images to null
        Assets.gameBackground = null;
        Assets.boardBackground = null;
        Assets.restartDialog = null;
        Assets.quitDialog = null;
        Assets.winImage = null;
        Assets.gameOverImage = null;
        Assets.quitButton = null;
        Assets.restartButton = null;
        Assets.noButton = null;
        Assets.yesButton = null;
        Assets.cardTwelve = null;
        Assets.cardEleven = null;
        Assets.cardTen = null;
        Assets.cardNine = null;
        Assets.cardEight = null;
        Assets.cardSeven = null;
        Assets.cardSix = null;
        Assets.cardFive = null;
        Assets.cardFour = null;
        Assets.cardThree = null;
        Assets.cardTwo = null;
        Assets.cardOne = null;

        // The final step shows an ad through the platform MIDlet.
        GameMIDlet.instance.showAd();
    }


    //PRIVATE FUNCTIONS...............

    private void newGame(){
        //Saving Top Score
        saveTopScore();

        //init score to ZERO
        GameWorld.objects.clear();
        // saveTopScore has already run above, so the finished score counts toward the top score
        // before it is reset to zero.
        score = 0;

        state = GAME_PLAY;
        // The card list was emptied first, so the new random board starts on an empty list.
        BoardStore.initBoard(4, 4, board);
        gameOver = false;
    }

    //clear the merge marks of all cells
    private void clearMergedCells() {
        // mergedCells is indexed [x][y], the same order update uses with card positions.
        for (int j = 0; j < 4; j++) {
            for (int i = 0; i < 4; i++) {
                mergedCells[i][j] = false;
            }
        }
    }

    /**
     * Merges the current score into the top score and always writes the result back to storage.
     */
    private void saveTopScore() {
        // With no stored value, the current score becomes the top score even if it is lower;
        // otherwise the higher of the two is kept. For example, a top score of 500 and a score of
        // 700 give 700.
        if (AppStorage.getSetting("topScore") == null) {
            topScore = score;
        } else if (topScore <= score) {
            topScore = score;
        }

        AppStorage.saveSetting("topScore", topScore + "");
    }
}
