/*
 * Main menu of six items with one highlighted. It draws a centred title, the items in rows two
 * line heights apart, and soft-key labels in the bottom corners. Keys move the highlight with
 * wrap-around, and a tap selects a row directly. select maps the first four items to screens,
 * toggles sound for item 4, and calls showHouseAd for the last item, Exit.
 */
package app.game;

import app.com.taltavik.platform.Image2;
import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

final class MenuScreen extends BaseScreen {
    private static final String[] ITEMS = {"Play", "High Scores", "Credits", "Help", "Sound", "Exit"};
    /**
     * Parallel to the first four ITEMS: Play 21, High Scores 23, Credits 24, Help 25.
     */
    private static final int[] SCREENS = {21, 23, 24, 25};
    private Image2 background;
    private int selected;

    MenuScreen() {
        background = new Image2("/images/backgrounds/defaultBg.png");
    }

    public final void update() {
    }

    public final void paint(Graphics g) {
        Image2.drawImage(g, background, 0, 0);
        GameLoader.font1.drawString("2048", g, (GameManager.screenWidth - GameLoader.font1.measureWidth("2048")) / 2, GameManager.screenHeight / 10);
        for (int i = 0; i < ITEMS.length; i++) {
            // The sound item's label is built on each paint from the current flag.
            String item = i == 4 ? (GameLoader.soundEnabled ? "Sound: On" : "Sound: Off") : ITEMS[i];
            SpriteFont font = i == selected ? GameLoader.font3 : GameLoader.font2;
            font.drawString(item, g, (GameManager.screenWidth - font.measureWidth(item)) / 2, itemY(i));
        }
        GameLoader.font4.drawString("Select", g, 2, GameManager.screenHeight - GameLoader.font4.getLineHeight() - 2);
        GameLoader.font5.drawString("Exit", g, GameManager.screenWidth - GameLoader.font5.measureWidth("Exit") - 2, GameManager.screenHeight - GameLoader.font5.getLineHeight() - 2);
    }

    private static int itemY(int index) {
        // Rows start 30% down the screen: height 320 with line height 16 puts item 0 at 96 and
        // item 2 at 160.
        return GameManager.screenHeight * 30 / 100 + index * GameLoader.font2.getLineHeight() * 2;
    }

    public final void onKeyPressed(int key) {
        // In mapKey's codes, 114 and 105 are UP and digit 2, and 115 and 111 are DOWN and digit 8.
        // 103, 108 and 101 are FIRE, digit 5 and key -6, and 102 is key -7. This override replaces
        // the base forwarding to onSoftKey.
        if (key == 114 || key == 105) {
            // Adding length - 1 before the modulo keeps the result non-negative: from 0 it wraps
            // to 5.
            selected = (selected + ITEMS.length - 1) % ITEMS.length;
        } else if (key == 115 || key == 111) {
            selected = (selected + 1) % ITEMS.length;
        } else if (key == 103 || key == 108 || key == 101) {
            select(selected);
        } else if (key == 102) {
            select(ITEMS.length - 1);
        }
    }

    public final void onPointerPressed(int x, int y) {
        for (int i = 0; i < ITEMS.length; i++) {
            // Each hit band is as tall as the row spacing, so the bands touch with no gaps; x is
            // not checked.
            if (y >= itemY(i) && y < itemY(i) + GameLoader.font2.getLineHeight() * 2) {
                selected = i;
                select(i);
                return;
            }
        }
    }

    public final void onBackKey() {
        select(ITEMS.length - 1);
    }

    private void select(int index) {
        if (GameLoader.soundEnabled) {
            GameLoader.clickSound.play();
        }
        if (index < SCREENS.length) {
            GameLoader.changeScreen(SCREENS[index]);
        } else if (index == 4) {
            GameLoader.soundEnabled = !GameLoader.soundEnabled;
        } else {
            GameMIDlet.instance.showHouseAd();
        }
    }

    public final void unload() {
        background = null;
    }
}
