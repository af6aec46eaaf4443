/*
 * Holds shared assets and screen switching. startGame installs the splash screen, seeds stored
 * settings and loads the click sound and a house ad. SplashScreen later calls loadFonts, and
 * changeScreen then swaps the current screen. loadProgress and loadTotal are the pixel width of
 * the progress bar that SplashScreen paints.
 */
package app.game;

import com.taltavik.platform.AdLoader;
import app.com.taltavik.platform.AppStorage;
import com.taltavik.platform.SoundPlayer;

public final class GameLoader {
    public static boolean helpSeen = false;
    static SpriteFont nameFont;
    static SpriteFont font1;
    static SpriteFont font2;
    static SpriteFont font3;
    static SpriteFont font4;
    static SpriteFont font5;
    public static SpriteFont aboutFont1;
    public static SpriteFont aboutFont2;
    public static SoundPlayer clickSound;
    public static int loadProgress = 0;
    /**
     * Computed once at class load from screenWidth, so GameManager's constructor must run before
     * this class is first used. For example, a width of 240 gives 187.
     */
    public static int loadTotal = GameManager.screenWidth*78/100;
    public static boolean started;
    public static boolean soundEnabled = true;
    static String topName;

    public static void startGame() {
        System.out.println("In start game------------------");
        try{
            started = true;
            GameManager.currentScreen = new SplashScreen();
            // On first run, a default top entry is stored, so topName below is never null.
            if (AppStorage.getSetting("topName") == null) {
                AppStorage.saveSetting("topName", "Player");
                AppStorage.saveSetting("topScore", "0");
            }
            topName = AppStorage.getSetting("topName");
            // A stored UUID marks the ID as ready, so GameManager stops collecting touch input to
            // seed one.
            if (AppStorage.getSetting("UUID") != null) {
                GameManager.uuidReady = true;
            }
            clickSound = new SoundPlayer(100, "/audio/click.wav", 1);
            AdLoader.loadHouseAd();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Requires a current screen. It is unloaded before the new screen is built. Ids 21 to 25 map
     * to the game, menu, high score, credits and help screens; any other id leaves currentScreen
     * null, and input is then only logged.
     */
    public static void changeScreen(int screenId) {

        BaseScreen previous = GameManager.currentScreen;
        GameManager.currentScreen = null;
        previous.unload();
        if (screenId == 21) {
            GameManager.currentScreen = new Game2048Screen();
            AdLoader.loadAd();
            return;
        }

        if (screenId == 22) {
            GameManager.currentScreen = new MenuScreen();
            return;
        }

        if (screenId == 24) {
            GameManager.currentScreen = new CreditsScreen();
            return;
        }
        if (screenId == 25) {
            GameManager.currentScreen = new HelpScreen();
            return;
        }

        if (screenId == 23) {
            GameManager.currentScreen = new HighScoreScreen();
            return;
        }

    }

    public static void loadFonts() {
        // Progress is set before each font loads, using integer percentages of loadTotal. For
        // example, with loadTotal 187, 10% gives 18.
        loadProgress = loadTotal*10/100;
        nameFont = new SpriteFont("/images/fonts/name_fonts");
        loadProgress = loadTotal*20/100;
        font1 = new SpriteFont("/images/fonts/font1");
        loadProgress = loadTotal*30/100;
        font2 = new SpriteFont("/images/fonts/font2");
        loadProgress = loadTotal*50/100;
        font3 = new SpriteFont("/images/fonts/font3");
        loadProgress = loadTotal*60/100;
        font4 = new SpriteFont("/images/fonts/font4");
        loadProgress = loadTotal*70/100;
        font5 = new SpriteFont("/images/fonts/font5");
        loadProgress = loadTotal*85/100;
        aboutFont1 = new SpriteFont("/images/fonts/about_font1");
        loadProgress = loadTotal*90/100;
        aboutFont2 = new SpriteFont("/images/fonts/about_font2");
        loadProgress = loadTotal*100/100;



    }
}
