/*
 * Shows three full-screen help pages with back and next buttons in the bottom corners. Keys and
 * taps turn the page one step. Stepping before the first page or past the last, or pressing back,
 * switches to screen 22.
 */
package app.game;

import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

final class HelpScreen extends BaseScreen {
    private Image2[] pages;
    private Image2 nextButton;
    private Image2 backButton;
    private int page;

    HelpScreen() {
        pages = new Image2[3];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Image2("/images/backgrounds/helpscreen_" + (i + 1) + ".png");
        }
        nextButton = new Image2("/images/menu_items/next.png");
        backButton = new Image2("/images/menu_items/back.png");
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        Image2.drawImage(g, pages[page], 0, 0);
        Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
        Image2.drawImage(g, nextButton, GameManager.screenWidth - nextButton.getWidth(), GameManager.screenHeight - nextButton.getHeight());
    }

    public final void onSoftKey(int key) {
        // GameCanvas.mapKey gives 102 and 117 for key code -7 and RIGHT, and 101 and 116 for -6
        // and LEFT.
        if (key == 102 || key == 117) {
            turn(1);
        } else if (key == 101 || key == 116) {
            turn(-1);
        }
    }

    public final void onPointerPressed(int x, int y) {
        // Hit areas reach 1.5 times the button size: a 40-pixel button on a 240-pixel-wide screen
        // answers when x > 180.
        if (y > GameManager.screenHeight - nextButton.getHeight() * 3 / 2) {
            if (x > GameManager.screenWidth - nextButton.getWidth() * 3 / 2) {
                turn(1);
            } else if (x < backButton.getWidth() * 3 / 2) {
                turn(-1);
            }
        }
    }

    public final void onBackKey() {
        GameLoader.changeScreen(22);
    }

    private void turn(int step) {
        if (GameLoader.soundEnabled) {
            GameLoader.clickSound.play();
        }
        page += step;
        // Going past either end leaves the screen instead of wrapping round.
        if (page < 0 || page >= pages.length) {
            GameLoader.changeScreen(22);
        }
    }

    public final void unload() {
        pages = null;
    }
}
