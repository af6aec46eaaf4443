/*
 * Scrolls a logo and two centred text columns up the screen each frame, then wraps back to the
 * bottom. A drag nudges the position and pauses the automatic movement. Credit rows and info rows
 * both start at scrollY and are spaced by their own fonts, so row i of each array lands at about
 * the same height. The soft key, the back key and a tap near the bottom-right corner all switch to
 * screen 22.
 */
package app.game;

import app.com.taltavik.platform.Image2;
import javax.microedition.lcdui.Graphics;

final class CreditsScreen extends BaseScreen
{
    private Image2 backgroundImage;
    /**
     * Top of the scrolling block in pixels. It starts at the screen height so the text enters from
     * below.
     */
    private int scrollY;
    private int lastTouchY;
    private int scrollSpeed;
    private boolean isDragging;
    /**
     * Largest distance seen since the drag anchor last moved.
     */
    private int dragDistance;
    private Image2 backButton;
    private int itemY;
    private Image2[] logoImages;
    private SpriteFont smallFont;
    private SpriteFont largeFont;
    private String[][] creditsLines;
    private String[][] infoLines;

    public CreditsScreen()
    {
        scrollY = 0;
        scrollSpeed = 2;
        isDragging = false;
        dragDistance = 0;
        logoImages = new Image2[1];
        creditsLines = new String[][] {
                {""}, {""}, {""}, {""}, {""}, {""}, {"2048"}, {""}, {""}, {""}, {"Copyright 2014"}, {"Example Studio"}, {""}, {""}, {"Info and Support"},
                {""}, {""}, {""}, {"Privacy Policy"}, {""}, {""}, {"Disclaimer"}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""},
                {""}, {""}, {""}, {""}, {"Credits"}, {""}, {"Project Lead"}, {""}, {""}, {""}, {"Programmer"}, {""}, {""}, {""}, {"Artist"},
                {""}, {""}, {""}, {""}, {"Quality Assurance"}, {""}, {""}, {""}, {""}, {""}, {"Thank you"}
        };
        infoLines = new String[][] {
                {""}, {""}, {""}, {""}, {""}, {""}, {""}, {""}, {"Version 1.0.0"}, {""}, {""}, {""}, {""},
                {""}, {""}, {"www.studio.example"}, {"support@studio.example"}, {""}, {""}, {"studio.example/privacy"}, {""}, {""}, {"This software is provided"}, {"without warranty of any"},
                {"kind. Developer will not"}, {"be liable to any damages"}, {"or loss relating to your"}, {"use of this software.Visit"}, {"www.studio.example"}, {"for more details."}, {""}, {""}, {""}, {""},
                {""}, {""}, {""}, {"Alex Carter"}, {""}, {""}, {""}, {"Jamie Brooks"}, {""}, {""}, {""}, {"Sam Ellis"},
                {"Jamie Brooks"}, {""}, {""}, {""}, {"Sam Ellis"}
        };
        // Both fonts come from GameLoader, so they must be loaded before this screen is built.
        smallFont = GameLoader.aboutFont1;
        largeFont = GameLoader.aboutFont2;
        scrollY = GameManager.screenHeight;
        backgroundImage = new Image2("images/backgrounds/defaultBg.png");
        logoImages[0] = new Image2("images/menu_items/company_logo.png");
        backButton = new Image2("images/menu_items/back.png");
        new Point(0, GameManager.screenHeight - backButton.getHeight());
    }

    @Override
    public void update()
    {
        if (!isDragging)
        {
            scrollY -= scrollSpeed;
        }
        // once all lines have scrolled past the top, start again from the bottom
        if (scrollY <= -(((creditsLines.length + infoLines.length) << 1) / 2) * smallFont.getLineHeight())
        {
            scrollY = GameManager.screenHeight;
        }
    }

    @Override
    public void paint(Graphics g)
    {
        Image2.drawImage(g, backgroundImage, 0, 0);
        Image2.drawImage(g, logoImages[0], (GameManager.screenWidth / 2) - (logoImages[0].getWidth() / 2), scrollY);
        for (int i = 0; i < creditsLines.length; i++)
        {
            // Rows sit one and a half line heights apart using integer division, so a line height
            // of 11 gives 16 pixels per row.
            itemY = scrollY + (i * ((smallFont.getLineHeight() * 3) / 2));
            smallFont.drawString(creditsLines[i][0], g, (GameManager.screenWidth / 2) - (smallFont.measureWidth(creditsLines[i][0]) / 2), itemY);
        }
        for (int i = 0; i < infoLines.length; i++)
        {
            int lineY = scrollY + (i * ((largeFont.getLineHeight() * 3) / 2));
            largeFont.drawString(infoLines[i][0], g, (GameManager.screenWidth / 2) - (largeFont.measureWidth(infoLines[i][0]) / 2), lineY);
        }
        Image2.drawImage(g, backButton, GameManager.screenWidth - backButton.getWidth(), GameManager.screenHeight - backButton.getHeight());
    }

    @Override
    public void onSoftKey(int key)
    {
        if (key == 102)
        {
            GameLoader.changeScreen(22);
        }
    }

    @Override
    public void onKeyReleased(int keyCode)
    {}

    @Override
    public void onPointerPressed(int x, int y)
    {
        // The hit area is twice the button's size, measured from the bottom-right corner, so it is
        // larger than the drawn image. A 40 by 20 button on a 240 by 320 screen answers for x
        // above 160 and y above 280.
        if ((x > GameManager.screenWidth - (backButton.getWidth() << 1)) && (x < GameManager.screenWidth) && (y > GameManager.screenHeight - (backButton.getHeight() << 1)) && (y < GameManager.screenHeight))
        {
            if (GameLoader.started)
            {
                GameLoader.clickSound.play();
            }
            GameLoader.changeScreen(22);
        }
        // Every press, on the button or not, starts a drag from this point.
        lastTouchY = y;
        isDragging = true;
        dragDistance = 0;
    }

    @Override
    public void onPointerReleased()
    {
        isDragging = false;
    }

    @Override
    public void onPointerDragged(int x, int y)
    {
        // The anchor stays put while the distance keeps growing, so each event adds the whole
        // distance from it divided by twice the large font's line height. With a line height of
        // 12, a finger 48 pixels below the anchor adds 2 per event. Once the distance stops
        // growing, the anchor moves to the finger.
        scrollY += (y - lastTouchY) / (largeFont.getLineHeight() << 1);
        if (Math.abs(y - lastTouchY) > dragDistance)
        {
            dragDistance = Math.abs(y - lastTouchY);
        } else
        {
            lastTouchY = y;
            dragDistance = 0;
        }
    }

    @Override
    public void onBackKey()
    {
        GameLoader.changeScreen(22);
    }

    @Override
    public void onKeyRepeated(int keyCode)
    {}

    @Override
    public void onShow()
    {}

    @Override
    public void unload()
    {
        // Only images are released; the fonts and text arrays stay referenced.
        backButton = null;
        logoImages[0] = null;
        backgroundImage = null;
    }
}
