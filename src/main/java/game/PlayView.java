/*
 * A level-select screen in two stages. While MenuView.selectedMode is -1 it shows three mode
 * buttons, and a tap sets the mode to 10, 20 or 30. It then shows a grid of 30 levels, where only
 * the unlocked count for that mode can be tapped to start a level. Back steps from the grid to
 * mode choice, and from mode choice to screen 302. Keys emulate taps at the selector position.
 */
package game;

import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class PlayView extends GameView {

	private Image2 background;
	private Image2 noviceButton;
	private Image2 expertButton;
	private Image2 masterButton;
	private Image2 levelButton;
	private Image2 lockedButton;
	private Image2 backButton;
	private Size2D novicePos;
	private Size2D expertPos;
	private Size2D masterPos;
	private Size2D backPos;
	private int columns = 5;

	public PlayView()
	{
		GameManager.cursorVisible = true;

		background = new Image2("/images/LevelSelect/__bg.png");
		noviceButton = new Image2("/images/LevelSelect/__novice.png");
		expertButton = new Image2("/images/LevelSelect/__expert.png");
		masterButton = new Image2("/images/LevelSelect/__master.png");
		levelButton = new Image2("/images/LevelSelect/__level.png");
		lockedButton = new Image2("/images/LevelSelect/__locked.png");
		backButton = new Image2("/images/LevelSelect/__back.png");

		// Size2D is used as a position here: width holds x and height holds y. Novice is centred
		// horizontally at scaled y 30, and each next button sits 5 scaled units below the one
		// above.
		novicePos = new Size2D(GameManager.screenWidth / 2 - noviceButton.getWidth() / 2, (int) Game.scaleY(30));
		expertPos = new Size2D(novicePos.width, novicePos.height + noviceButton.getHeight() + Game.scaleY(5));
		masterPos = new Size2D(novicePos.width, expertPos.height + expertButton.getHeight() + Game.scaleY(5));
		backPos = new Size2D(0, GameManager.screenHeight - backButton.getHeight());
	}

	/**
	 * Mode 20 uses the expert count and 30 the master count. Any other value, 10 and -1 included,
	 * uses the novice count.
	 */
	static int unlockedLevels()
	{
		if (MenuView.selectedMode == 20)
			return Game.unlockedExpert;
		if (MenuView.selectedMode == 30)
			return Game.unlockedMaster;
		return Game.unlockedNovice;
	}

	private int levelX(int level)
	{
		// The gaps are equal across columns+1 slots. For example, a 240 px screen with 40 px
		// buttons gives gap (240-200)/6 = 6. Level 7 is in column 1, so x = 6 + 46 = 52.
		int gap = (GameManager.screenWidth - columns * levelButton.getWidth()) / (columns + 1);
		return gap + ((level - 1) % columns) * (levelButton.getWidth() + gap);
	}

	private int levelY(int level)
	{
		// The row is (level-1)/5, so levels 1 to 5 fill row 0 and level 7 is in row 1, one button
		// height plus 2 scaled units lower.
		return (int) Game.scaleY(15) + ((level - 1) / columns) * (levelButton.getHeight() + (int) Game.scaleY(2));
	}

	public final void update(float dt) {}

	public final void paint(Graphics g)
	{
		Image2.drawImage(g, background, 0, 0);
		Image2.drawImage(g, backButton, (int) backPos.width, (int) backPos.height);

		if (MenuView.selectedMode == -1)
		{
			Game.messageFont.drawString("Select Mode", g, GameManager.screenWidth / 2 - Game.messageFont.measureWidth("Select Mode") / 2, (int) Game.scaleY(15));
			Image2.drawImage(g, noviceButton, (int) novicePos.width, (int) novicePos.height);
			Image2.drawImage(g, expertButton, (int) expertPos.width, (int) expertPos.height);
			Image2.drawImage(g, masterButton, (int) masterPos.width, (int) masterPos.height);
			return;
		}

		Game.messageFont.drawString("Select Level", g, GameManager.screenWidth / 2 - Game.messageFont.measureWidth("Select Level") / 2, (int) Game.scaleY(5));
		for (int level = 1; level <= 30; level++)
		{
			// All 30 levels are drawn, with the locked image for each level above the unlocked
			// count, and the number sits a quarter of the way down the button.
			Image2.drawImage(g, level <= unlockedLevels() ? levelButton : lockedButton, levelX(level), levelY(level));
			Game.messageFont.drawString("" + level, g, levelX(level) + levelButton.getWidth() / 2 - Game.messageFont.measureWidth("" + level) / 2, levelY(level) + levelButton.getHeight() / 4);
		}
	}

	/**
	 * Three key codes act as a tap at the selector position and a fourth acts as back.
	 */
	public final void keyPressed(int keyCode)
	{
		// Emulate mouse click
		if (keyCode == 108 || keyCode == 103 || keyCode == 102)
			pointerPressed(0, GameManager.selectorPosition.px, GameManager.selectorPosition.py);
		else if (keyCode == 101)
			onBackKey();
	}

	public final void keyReleased(int keyCode) {}

	public final void pointerPressed(int button, int x, int y)
	{
		// Back is tested first, so it wins when it overlaps another button.
		if (Game.isPointInImage(backButton, backPos, x, y))
		{
			Game.playClick();
			onBackKey();
		}
		else if (MenuView.selectedMode == -1)
		{
			if (Game.isPointInImage(noviceButton, novicePos, x, y))
				MenuView.selectedMode = 10;
			else if (Game.isPointInImage(expertButton, expertPos, x, y))
				MenuView.selectedMode = 20;
			else if (Game.isPointInImage(masterButton, masterPos, x, y))
				MenuView.selectedMode = 30;
			else
				return;
			// Reached only when one of the mode buttons was hit. A miss returned above without a
			// click.
			Game.playClick();
		}
		else
		{
			// Only unlocked levels are hit-tested, so taps on locked buttons do nothing.
			for (int level = 1; level <= unlockedLevels() && level <= 30; level++)
			{
				if (Game.isPointInImageAt(levelButton, new PointI(levelX(level), levelY(level)), x, y))
				{
					Game.playClick();
					LevelLoader.currentLevel = level;
					// The images are released before the next scene takes over this screen.
					dispose();
					GameManager.currentCanvas = new ControlSelectScene();
					return;
				}
			}
		}
	}

	public final void onBackKey()
	{
		if (MenuView.selectedMode == -1)
			Game.switchScreen(302);
		else
			MenuView.selectedMode = -1;
	}

	public final void pointerDragged(int pointerId, int x, int y) {}

	public final void pointerReleased(int x, int y) {}

	public final void start2() {}

	public final void resume() {}

	public final void pause() {}

	/**
	 * Nulls every image. Image2.drawImage skips null images, so no image is drawn afterwards.
	 */
	public final void dispose()
	{
		background = null;
		noviceButton = null;
		expertButton = null;
		masterButton = null;
		levelButton = null;
		lockedButton = null;
		backButton = null;
	}
}
