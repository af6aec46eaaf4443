/*
 * Central dispatcher between the MIDlet and the active screen. The constructor records screen size
 * and sets canvas rates, and the update, paint, key, pointer, swipe and back calls forward to
 * currentScreen, logging instead when it is null. Pointer presses also collect touch coordinates
 * until enough characters exist to hash into a UUID, which is stored as a setting and checked
 * again by GameLoader.startGame.
 */
package app.game;

import app.com.taltavik.platform.AppStorage;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.SoundPlayer;
import game.PlatformUtils;

import javax.microedition.lcdui.Graphics;

public final class GameManager {
    /**
     * Read at class load by GameLoader and ScreenUnits, so these must be set first.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static BaseScreen currentScreen;
    /**
     * Toggled by key code 110. While set, every update sleeps five seconds before updating the
     * screen.
     */
    private boolean debugMode = false;
    /**
     * Accumulates pressed coordinates as decimal text to seed the UUID.
     */
    private static String inputBuffer = "";
    private static String uuid;
    public static boolean uuidReady;
    public static boolean ready;

    public GameManager() {
        screenWidth = GameMIDlet.instance.getWidth();
        screenHeight = GameMIDlet.instance.getHeight();
        ready=false;

        if (GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.frameRate = 30;
        }
        if (GameMIDlet.instance.gameCanvas != null) {
            GameMIDlet.instance.gameCanvas.updateRate = 30;
        }
        SoundPlayer.preloadPlayers("/audio/click.wav");
        String supportsMixing = System.getProperty("supports.mixing");
        if (supportsMixing != null) {
            supportsMixing = supportsMixing.trim().toLowerCase();
        }
        GameMIDlet.instance.enableGestures();

    }

    /**
     * Exceptions from the screen are printed, so one failing frame does not stop the loop.
     */
    public final void update(float dt) {
        try{
            if (currentScreen != null) {
                if (debugMode){
                    PlatformUtils.sleep(5000);
                }
                currentScreen.update();

                return;
            }
            System.out.println("Game.update:->currentCanvas null");


        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void paint(Graphics graphics) {
        try{
            if (currentScreen != null) {
                currentScreen.paint(graphics);
                return;
            }
            System.out.println("Game.paint:->currentCanvas null");


        }catch(Exception e){
            e.printStackTrace();
        }


    }

    public static void pause() {
        if (currentScreen != null) {
            currentScreen.onPause();
            return;
        }
        System.out.println("Game.pause:->currentCanvas null");
    }

    /**
     * Does nothing to the current screen; it only logs when none is set.
     */
    public static void resume() {

        if (currentScreen != null) {
            return;
        }
        System.out.println("Game.resume:->currentCanvas null");
    }

    public final void keyPressed(int key) {
        if (currentScreen != null) {
            if (key == 110) {
                debugMode = !debugMode;
            }
            currentScreen.onKeyPressed(key);
            return;
        }
        System.out.println("Game.keyPressed:->currentCanvas null");
    }

    public static void keyReleased(int key) {
        if (currentScreen != null) {
            currentScreen.onKeyReleased(key);
            return;
        }
        System.out.println("Game.keyReleased:->currentCanvas null");
    }

    public static void keyRepeated(int key) {

        if (currentScreen != null) {
            return;
        }
        System.out.println("Game.keyRepeated:->currentCanvas null");
    }

    public static void pointerDragged(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerDragged(x, y);
            return;
        }
        System.out.println("Game.pointerDragged:->currentCanvas null");
    }

    public final void pointerPressed(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerPressed(x, y);
        } else {
            System.out.println("Game.pointerPressed:->currentCanvas null");

        }
        // touch coordinates are collected as a seed for the UUID
        if (!uuidReady) {
            if (!uuidReady) {
                inputBuffer = inputBuffer + x + y;
            }

            if (inputBuffer.length() > 13 && !uuidReady) {
                generateUuid();
            }


        }
    }

    /**
     * Appends three values from PlatformUtils.randomInt(100) to the touch seed, hashes the result,
     * and persists the hash. Setting uuidReady stops further collection in pointerPressed.
     */
    public static void generateUuid() {
        String seed = inputBuffer;
        String suffix = "";

        for(int i = 0; i < 3; ++i) {
            suffix = suffix + PlatformUtils.randomInt(100);
        }

        seed = seed + suffix;
        uuid = PlatformUtils.hashString(seed);
        uuidReady = true;
        AppStorage.saveSetting("UUID", uuid);
    }

    /**
     * The coordinates are not passed on; screens get only the release event.
     */
    public static void pointerReleased(int x, int y) {
        if (currentScreen != null) {
            currentScreen.onPointerReleased();
            return;
        }
        System.out.println("Game.pointerReleased:->currentCanvas null");

    }

    public static void handleSwipe(int direction) {

        if (currentScreen != null) {
            currentScreen.onSwipe(direction);
            return;
        }
        System.out.println("Game.handleSwipe:->currentCanvas null");
    }

    public static void onBackKey() {

        if (currentScreen != null) {
            currentScreen.onBackKey();
            return;
        }
        System.out.println("Game.onBackKey:->currentCanvas null");
    }

    /**
     * Does not forward sensor values to the screen; it only logs when no screen is set, reusing
     * the back key message.
     */
    public static void onSensorData(double x, double y, double z, double rangeMin, double rangeMax) {
        if (currentScreen != null) {
            return;
        }

        System.out.println("Game.onBackKey:->currentCanvas null");

    }

    public static void startGame() {
        GameLoader.startGame();
    }
}
