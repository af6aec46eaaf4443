/*
 * Splash screen that shows the company logo for about three seconds, then a progress bar while
 * fonts load, then switches to the menu. Across frames, update first sets GameManager.ready, then
 * loads all fonts in one call, then calls changeScreen(22). paint draws whichever phase state
 * selects.
 */
package app.game;

import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends BaseScreen {
    private final long startTime;
    /**
     * One of two states: logo or loading. Other input is ignored.
     */
    private int state = STATE_SHOWING_COMPANY_LOGO;

    private Image2 logo;
    private static final int STATE_SHOWING_COMPANY_LOGO = 17;
    private static final int STATE_LOADING_IMAGES = 15;

    public SplashScreen() {

        GameManager.ready = false;
        logo = new Image2("/images/menu_items/company_logo.png");
        startTime = System.currentTimeMillis();
    }

    public final void update() {
        // Checked every frame, so the state moves to loading as soon as 3000 ms have passed since
        // construction.
        if (System.currentTimeMillis() - startTime > 3000 ) {
            state = STATE_LOADING_IMAGES;
        }
        if (state == STATE_LOADING_IMAGES) {

            // skip one frame so the empty progress bar is painted before loading
            if (!GameManager.ready){
                GameManager.ready = true;
                return;
            }

            // Filled on the frame after fonts load, so the full bar is never drawn before the
            // switch.
            if(GameLoader.loadProgress >= GameLoader.loadTotal){
                GameLoader.changeScreen(22);
                return;
            }
            GameLoader.loadFonts();

            // Forces the bar full even if rounding left the last step short.
            GameLoader.loadProgress = GameLoader.loadTotal;

        }

    }

    public final void paint(Graphics graphics) {

            if (state == STATE_SHOWING_COMPANY_LOGO) {
                Image2.fillRect(graphics, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 253, 254, 246);
                Image2.drawImage(graphics, logo, GameManager.screenWidth / 2 - logo.getWidth()/2, GameManager.screenHeight / 2 - logo.getHeight()/2);
                return;
            } else if (state == STATE_LOADING_IMAGES) {
                Image2.fillRect(graphics, 0,0,GameManager.screenWidth, GameManager.screenHeight,200,191,231);
                // On a 240x320 screen, the red border starts at x 21, is 194 wide and ends at 215,
                // with top at 213 and height 6. The white fill starts at x 24, one pixel lower,
                // and is at most loadTotal (187) wide, so it ends at 211, inside the border.
                int barY = (GameManager.screenHeight<<1)/3;
                int borderThickness = GameManager.screenHeight/200;
                Image2.fillRect(graphics,GameManager.screenWidth*9/100, barY,GameManager.screenWidth*81/100, (GameManager.screenHeight<<1)/100, 255,0, 0);
                Image2.fillRect(graphics, GameManager.screenWidth*10/100,barY + borderThickness, GameLoader.loadProgress, GameManager.screenHeight / 100, 255, 255, 255);


            }


    }

    public final void onKeyPressed(int key) {
    }

    public final void onKeyReleased(int key) {
    }

    public final void onPointerPressed(int x, int y) {
    }

    public final void onPointerReleased() {
    }

    public final void onPointerDragged(int x, int y) {
    }

    public final void onBackKey() {
    }

    public final void onSwipe(int direction) {
    }

    public final void onPause() {
    }

    /**
     * Resetting ready means the next screen starts with it false.
     */
    public final void unload() {
        logo = null;
        GameManager.ready = false;

    }
}
