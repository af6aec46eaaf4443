/*
 * Screen for choosing between arrow and steering-wheel controls. paint draws both icons centred on
 * fixed positions. A tap inside an icon's box, or one of three keys acting as a tap at the
 * selector position, sets GameScreen.dragEnabled (false for the arrow, true for the wheel), calls
 * dispose and switches to screen 304. update and the lifecycle methods do nothing.
 */
package game;

import app.com.taltavik.platform.Image2;
import javax.microedition.lcdui.Graphics;

public final class ControlSelectScene extends GameView
{
	private Image2 background;
	private Image2 steeringWheelImage;
	private Image2 arrowImage;
	private Image2 controlsImage;
	private Size2D arrowPosition;
	private Size2D steeringPosition;

	public ControlSelectScene()
	{
		// Turns the cursor on; keyPressed taps at GameManager.selectorPosition.
		GameManager.cursorVisible = true;

		background = new Image2("/images/LevelSelect/__bg.png");
		arrowImage = new Image2("/controls/arrow.png");
		steeringWheelImage = new Image2("/controls/steeringWheel.png");
		controlsImage = new Image2("controls/controls");

		// Icon centres sit at 30% and 70% of the width, both at 65% of the height. On a 240 by 320
		// screen that gives (72, 208) and (168, 208).
		float steeringX = GameManager.screenWidth * 0.3F;
		float steeringY = GameManager.screenHeight * 0.65F;
		steeringPosition = new Size2D(steeringX, steeringY);

		float arrowX = GameManager.screenWidth * 0.7F;
		float arrowY = GameManager.screenHeight * 0.65F;
		arrowPosition = new Size2D(arrowX, arrowY);
	}

	public final void update(float deltaTime)
	{
	}

	public final void paint(Graphics g)
	{
		Image2.drawImage(g, background, 0, 0);

		// The controls banner is centred horizontally at 5% of the height, and the prompt text is
		// centred at 30%.
		Image2.drawImage(g, controlsImage, GameManager.screenWidth / 2 - controlsImage.getWidth() / 2, (int)(GameManager.screenHeight * 0.05F));

		Game.messageFont.drawString("Select Control Type", g, GameManager.screenWidth / 2 - Game.messageFont.measureWidth("Select Control Type") / 2, (int)(GameManager.screenHeight * 0.3F));

		// Stored positions are centres, so half the image size is subtracted to get the top-left
		// corner.
		int arrowX = (int)(arrowPosition.width - arrowImage.getWidth() / 2);
		int arrowY = (int)(arrowPosition.height - arrowImage.getHeight() / 2);
		Image2.drawImage(g, arrowImage, arrowX, arrowY);

		int steeringX = (int)(steeringPosition.width - steeringWheelImage.getWidth() / 2);
		int steeringY = (int)(steeringPosition.height - steeringWheelImage.getHeight() / 2);
		Image2.drawImage(g, steeringWheelImage, steeringX, steeringY);
	}

	public final void keyPressed(int keyCode)
	{
		System.out.println("key pressed ");
		// Key codes 108, 103 and 102 act as a tap at the selector position; other keys are
		// ignored.
		if(keyCode == 108 || keyCode == 103 || keyCode == 102)
		{
			pointerPressed(0, GameManager.selectorPosition.px, GameManager.selectorPosition.py);
		}
	}

	public final void keyReleased(int keyCode)
	{
	}

	public final void pointerPressed(int pointer, int x, int y)
	{
		System.out.println(new StringBuffer().append("pointer pressed ").append(x).append(" ").append(y).toString());

		System.out.println(new StringBuffer().append(" ").append(arrowPosition.width - arrowImage.getWidth() / 2).append("  ").append(arrowPosition.width + arrowImage.getWidth() / 2).toString());

		System.out.println(new StringBuffer().append(" ").append(arrowPosition.height - arrowImage.getHeight() / 2).append("  ").append(arrowPosition.height + arrowImage.getHeight() / 2).toString());

		// The hit box around each centre is inclusive, so a 40-pixel-wide arrow at x 168 accepts x
		// from 148 to 188. The arrow is tested first, and taps outside both icons do nothing.
		if(x >= arrowPosition.width - arrowImage.getWidth() / 2 && x <= arrowPosition.width + arrowImage.getWidth() / 2 && y >= arrowPosition.height - arrowImage.getHeight() / 2 && y <= arrowPosition.height + arrowImage.getHeight() / 2)
		{
			GameScreen.dragEnabled = false;
			// dispose nulls the positions, so this screen must get no further input after a
			// choice.
			dispose();
			Game.switchScreen(304);
			System.out.println("arrow key");
		}
		else
		{
			if(x >= steeringPosition.width - steeringWheelImage.getWidth() / 2 && x <= steeringPosition.width + steeringWheelImage.getWidth() / 2 && y >= steeringPosition.height - steeringWheelImage.getHeight() / 2 && y <= steeringPosition.height + steeringWheelImage.getHeight() / 2)
			{
				GameScreen.dragEnabled = true;
				System.out.println("steer");
				dispose();
				Game.switchScreen(304);
			}
		}
	}

	public final void pointerReleased(int x, int y)
	{
	}

	public final void pointerDragged(int pointer, int x, int y)
	{
	}

	public final void start2()
	{
	}

	public final void resume()
	{
	}

	public final void pause()
	{
	}

	public final void dispose()
	{
		background = null;
		arrowImage = null;
		steeringWheelImage = null;
		arrowPosition = null;
		steeringPosition = null;
	}
}
