/*
 * A board card that holds a grid position and a value, and paints the matching card image in a
 * grid scaled to the screen size.
 */
package app.game;

import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class Card extends Renderable {
    public Point position;
    public int value;

    public Card(int x, int y, int value) {
        // location and position are the same Point object, so moving the card also moves what
        // Renderable sees.
        location = position = new Point(x, y);
        this.value = value;
    }

    public final void paint(Graphics g) {
        // On a 240x320 screen, cell is (240-36)/4 = 51. Column 2, row 1 is then drawn at x =
        // 20+102 = 122 and y = 96+51 = 147.
        int cell = (GameManager.screenWidth - 36) / 4;
        Image2.drawImage(g, image(), 20 + position.x * cell, (GameManager.screenHeight * 30) / 100 + position.y * cell);
    }

    private Image2 image() {
        switch (value) {
            case 2: return Assets.cardOne;
            case 4: return Assets.cardTwo;
            case 8: return Assets.cardThree;
            case 16: return Assets.cardFour;
            case 32: return Assets.cardFive;
            case 64: return Assets.cardSix;
            case 128: return Assets.cardSeven;
            case 256: return Assets.cardEight;
            case 512: return Assets.cardNine;
            case 1024: return Assets.cardTen;
            case 2048: return Assets.cardEleven;
        }
        // Any value not listed above, such as 4096, uses cardTwelve.
        return Assets.cardTwelve;
    }
}
