/*
 * The main menu. It has fixed play, help, more and quit buttons and a row of five option buttons
 * that slide out of the "more" button. Each Size2D holds a screen position, with width as x and
 * height as y. The *Pos fields of the options are target x values, and the *SlidePos fields are
 * the drawn positions. A "more" tap changes the targets, and each update moves the drawn positions
 * toward them, so the row animates open or closed. Taps are hit-tested in pointerPressed, and keys
 * emulate a tap at the shared selector position.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class MenuView extends GameView {

	private Image2 menuBackground;
	
	private Image2 playButton;
	private Size2D playPos;
	
	private Image2 helpButton;
	private Size2D helpPos;
	
	private Image2 moreButton;
	private Image2 moreFlippedButton;
	private Size2D morePos;
	
	private Image2 aboutButton;
	private Size2D aboutPos;
	private Size2D aboutSlidePos;
	
	private Image2 facebookButton;
	private Size2D facebookPos;
	private Size2D facebookSlidePos;
	
	private Image2 feedbackButton;
	private Size2D feedbackPos;
	private Size2D feedbackSlidePos;
	
	private Image2 moreGamesButton;
	private Size2D moreGamesPos;
	private Size2D moreGamesSlidePos;
	
	private Image2 soundOnButton;
	private Image2 soundOffButton;
	private Size2D soundPos;
	private Size2D soundSlidePos;
	
	private Image2 quitButton;
	private Size2D quitPos;
	
	// 1: main buttons only, 2: options row slid out
	private int menuState;
	/**
	 * Set by a quit tap; the confirmation dialog is shown from the next update call rather than
	 * inside the pointer handler.
	 */
	private boolean exitRequested;
	/**
	 * A fixed pixel step per update call; update does not scale it by dt, so the slide speed
	 * depends on the frame rate.
	 */
	private int slideSpeed = (int) Game.scaleX(2.0f);
	static int selectedMode = -1;
	
	public MenuView()
	{
		GameManager.cursorVisible = true;
		
		menuBackground = new Image2("images/MenuView/__menu.png");
		
		playButton = new Image2("images/MenuView/__play.png");
		helpButton = new Image2("images/MenuView/__help.png");
		moreButton = new Image2("images/MenuView/__more.png");
		moreFlippedButton = new Image2("images/MenuView/__more_flipped.png");
		
		aboutButton = new Image2("images/MenuView/__about.png");
		facebookButton = new Image2("images/MenuView/__facebook.png");
		feedbackButton = new Image2("images/MenuView/__feedback.png");
		moreGamesButton = new Image2("images/MenuView/__moregames.png");
		soundOnButton = new Image2("images/MenuView/__soundon.png");
		soundOffButton = new Image2("images/MenuView/__soundoff.png");
		
		quitButton = new Image2("images/MenuView/__menu_quit.png");
		
		final int SPACE_FACTOR = (int) Game.scaleY(5);
		final int OFFSET = (int) -Game.scaleX(1.25F);
		
		playPos = new Size2D(OFFSET, 0);
		playPos.height = Game.scaleY(35.0F);
		
		helpPos = new Size2D(OFFSET, 0);
		// Stacks help directly below play, separated by SPACE_FACTOR pixels.
		helpPos.height = playPos.height + playButton.getHeight() + SPACE_FACTOR;
		
	    final int MORE_BTN_Y = (int) Game.scaleY(90);
	    
		morePos = new Size2D(0, 0);
		// Puts the "more" button two of its own widths in from the right edge; every option button
		// starts and rests at this x.
		morePos.width = GameManager.screenWidth - (moreButton.getWidth() << 1);
		morePos.height = MORE_BTN_Y - (moreButton.getHeight() / 2);
		
		aboutPos = new Size2D(0, 0);
		aboutPos.height = MORE_BTN_Y - (aboutButton.getHeight() / 2);
		
		// Every slide position starts at the "more" button's x, so the row is hidden until opened.
		aboutSlidePos = new Size2D(morePos.width, 0);
		aboutSlidePos.height = aboutPos.height;
		
		facebookPos = new Size2D(0, 0);
		facebookPos.height = MORE_BTN_Y - (facebookButton.getHeight() / 2);
		
		facebookSlidePos = new Size2D(morePos.width, 0);
		facebookSlidePos.height = facebookPos.height;

		feedbackPos = new Size2D(0, 0);
		feedbackPos.height = MORE_BTN_Y - (feedbackButton.getHeight() / 2);
		
		feedbackSlidePos = new Size2D(morePos.width, 0);
		feedbackSlidePos.height = feedbackPos.height;
		
		moreGamesPos = new Size2D(0, 0);
		moreGamesPos.height = MORE_BTN_Y - (moreGamesButton.getHeight() / 2);
		
		moreGamesSlidePos = new Size2D(morePos.width, 0);
		moreGamesSlidePos.height = moreGamesPos.height;
		
		soundPos = new Size2D(0, 0);
		soundPos.height = MORE_BTN_Y - (soundOnButton.getHeight() / 2);
		
		soundSlidePos = new Size2D(morePos.width, 0);		
		soundSlidePos.height = soundPos.height;
		
		// Must run after all the option *Pos objects exist, because it writes to each of them.
		resetSlidePositions();
		
		quitPos = new Size2D(0, 0);
		quitPos.width = GameManager.screenWidth - quitButton.getWidth() - Game.scaleX(5);
		quitPos.height = Game.scaleX(5);
		
		Game.playMenuMusic();
		
		menuState = 1;
	}

	@Override
	public final void update(float dt) {
		
		 // Each call moves every option a step toward its current target x, whether the row is
		 // opening or closing.
		 aboutSlidePos.width = MathUtils.stepTowards(aboutSlidePos.width, aboutPos.width, slideSpeed);
		 facebookSlidePos.width = MathUtils.stepTowards(facebookSlidePos.width, facebookPos.width, slideSpeed);
		 feedbackSlidePos.width = MathUtils.stepTowards(feedbackSlidePos.width, feedbackPos.width, slideSpeed);
		 moreGamesSlidePos.width = MathUtils.stepTowards(moreGamesSlidePos.width, moreGamesPos.width, slideSpeed);
		 soundSlidePos.width = MathUtils.stepTowards(soundSlidePos.width, soundPos.width, slideSpeed);
		 
		 if (exitRequested)
		 {
			 // Replaces the current canvas only when the dialog returns option 1; in either case
			 // the flag is cleared, so the dialog is not shown again.
			 if (GameMIDlet.instance.showOptionsDialog("Exit", "Are you sure you want to exit?", "Exit", "Cancel") == 1)
				 GameManager.currentCanvas = new LoadingScreen(102);			 
			 exitRequested = false;
		 }
	}

	@Override
	public final void paint(Graphics g) {

		Image2.drawImage(g, menuBackground, 0, 0);
		
		Image2.drawImage(g, quitButton, (int) quitPos.width, (int) quitPos.height);
		
		Image2.drawImage(g, playButton, (int) playPos.width, (int) playPos.height);
		
		Image2.drawImage(g, helpButton, (int) helpPos.width, (int) helpPos.height);
		
		drawSlidingButton(g, aboutButton, aboutSlidePos, aboutPos);
		
		drawSlidingButton(g, facebookButton, facebookSlidePos, facebookPos);
		
		drawSlidingButton(g, feedbackButton, feedbackSlidePos, feedbackPos);
		
		drawSlidingButton(g, moreGamesButton, moreGamesSlidePos, aboutPos);
		
		// Both sound images share soundSlidePos, so switching sound on or off swaps only the
		// picture.
		if (Game.soundEnabled)
			drawSlidingButton(g, soundOnButton, soundSlidePos, soundPos);
		else
			drawSlidingButton(g, soundOffButton, soundSlidePos, soundPos);
		
		// Shows the plain arrow only when the row is closed and fully slid back (tested with the
		// about button); while opening, open or sliding back, the flipped arrow is shown.
		if (menuState == 1 && aboutSlidePos.width == aboutPos.width)		
			Image2.drawImage(g, moreButton, (int) morePos.width, (int) morePos.height);
		else
			Image2.drawImage(g, moreFlippedButton, (int) morePos.width, (int) morePos.height);
	}

	@Override
	public final void keyPressed(int keyCode) {
		
		// Emulate mouse click
		if (keyCode == 108 || keyCode == 103 || keyCode == 102)
			pointerPressed(0, GameManager.selectorPosition.px, GameManager.selectorPosition.py);
	}

	@Override
	public final void keyReleased(int keyCode) {}

	@Override
	public final void pointerDragged(int pointerId, int x, int y) {}

	@Override
	public final void pointerPressed(int button, int x, int y) {
		
		// The fixed buttons are tested first, so a tap on them wins over any option button
		// underneath.
		if (Game.isPointInImage(playButton, playPos, x, y))
		{
			Game.playClick();
			Game.switchScreen(305);
		}
		else if (Game.isPointInImage(helpButton, helpPos, x, y))
		{
			Game.playClick();
			Game.switchScreen(306);
		}
		else if (Game.isPointInImage(moreButton, morePos, x, y))
		{
			Game.playClick();
			
			if (menuState != 2)
			{
				// The targets are staggered left to right, and update then slides each button
				// there from the "more" button's x.
				menuState = 2;
	
				aboutPos.width = Game.scaleX(35);
				facebookPos.width = Game.scaleX(45);
				feedbackPos.width = Game.scaleX(55);
				moreGamesPos.width = Game.scaleX(65);
				soundPos.width = Game.scaleX(75);			
			}
			else
			{
				menuState = 1;			
				// Closing only moves the targets back; update slides the buttons home, and
				// drawSlidingButton hides each one as it arrives.
				resetSlidePositions();
			}
		}
		else if (Game.isPointInImage(quitButton, quitPos, x, y))
		{			
			exitRequested = true;
		}
		else if (menuState == 2)
		{
			// Option buttons react only while the row is open, and hit tests use their current
			// sliding position, so they can be tapped during the animation.
			if (Game.isPointInImage(aboutButton, aboutSlidePos, x, y))
			{
				Game.playClick();
				Game.switchScreen(303); 
			}
			else if (Game.isPointInImage(facebookButton, facebookSlidePos, x, y))
			{
				Game.playClick();
				PlatformUtils.openUrl("https://www.facebook.com/ExampleStudio");
			}
			else if (Game.isPointInImage(feedbackButton, feedbackSlidePos, x, y))
			{
				Game.playClick();
				GameMIDlet.instance.showFeedbackForm();	
			}
			else if (Game.isPointInImage(moreGamesButton, moreGamesSlidePos, x, y))
			{
				Game.playClick();
				PlatformUtils.openUrl("http://www.studio.example/moreapps.php");
			}
			else if (Game.isPointInImage(soundOnButton, soundSlidePos, x, y))
			{
				Game.soundEnabled = !Game.soundEnabled;				
				
				if (!Game.soundEnabled)
					Game.stopMenuMusic();
				else if ((Game.soundEnabled))
					Game.playMenuMusic();
				Game.playClick();
			}
		}
	}

	@Override
	public final void pointerReleased(int x, int y) {}

	@Override
	public final void start2() {}

	@Override
	public final void resume() {
		
		if (Game.menuMusic != null)
			Game.menuMusic.play();
	}

	@Override
	public final void pause() {
		
		if (Game.menuMusic != null)
			Game.menuMusic.stop();
	}

	@Override
	public final void dispose() {
		
		menuBackground = null;
		
		playButton = null;
		playPos = null;
		
		helpButton = null;
		helpPos = null;
		
		moreButton = null;
		moreFlippedButton = null;
		morePos = null;
		
		aboutButton = null;
		aboutPos = null;
		aboutSlidePos = null;		
		
		facebookButton = null;
		facebookPos = null;
		facebookSlidePos = null;
		
		feedbackButton = null;
		feedbackPos = null;
		feedbackSlidePos = null;
		
		moreGamesButton = null;
		moreGamesPos = null;
		moreGamesSlidePos = null;
		
		soundOnButton = null;
		soundOffButton = null;
		soundPos = null;
		soundSlidePos = null;
		
		quitButton = null;
		quitPos = null;
	}

	private void resetSlidePositions()
	{
		aboutPos.width = soundPos.width = moreGamesPos.width = feedbackPos.width = facebookPos.width = morePos.width;
	}
	
	/**
	 * Skips drawing a button that is closed and fully home, so it does not show over the "more"
	 * button.
	 */
	private void drawSlidingButton(Graphics g, Image2 image, Size2D slidePos, Size2D normalPos)
	{
		if (menuState == 1 && slidePos.width == normalPos.width)
			return;
		Image2.drawImage(g, image, (int) slidePos.width, (int) slidePos.height);
	}	
}
