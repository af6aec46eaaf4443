package game;

import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class MenuView extends GameView {

	private Image2 menuBackground;
	
	private Image2 playButton;
	private Position playPos;
	
	private Image2 helpButton;
	private Position helpPos;
	
	private Image2 moreButton;
	private Image2 moreFlippedButton;
	private Position morePos;
	
	private Image2 aboutButton;
	private Position aboutPos;
	private Position aboutSlidePos;
	
	private Image2 facebookButton;
	private Position facebookPos;
	private Position facebookSlidePos;
	
	private Image2 feedbackButton;
	private Position feedbackPos;
	private Position feedbackSlidePos;
	
	private Image2 moreGamesButton;
	private Position moreGamesPos;
	private Position moreGamesSlidePos;
	
	private Image2 soundOnButton;
	private Image2 soundOffButton;
	private Position soundPos;
	private Position soundSlidePos;
	
	private Image2 quitButton;
	private Position quitPos;
	
	// 1: main buttons only, 2: options row slid out
	private int menuState;
	private boolean exitRequested;
	private int slideSpeed = (int) UiHelper.scaleX(2.0f);
	static int lastScreen = -1;
	
	public MenuView()
	{
		GameState.cursorVisible = true;
		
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
		
		final int SPACE_FACTOR = (int) UiHelper.scaleY(5);
		final int OFFSET = (int) -UiHelper.scaleX(1.25F);
		
		playPos = new Position(OFFSET, 0);
		playPos.height = UiHelper.scaleY(35.0F);
		
		helpPos = new Position(OFFSET, 0);
		helpPos.height = playPos.height + playButton.getHeight() + SPACE_FACTOR;
		
	    final int MORE_BTN_Y = (int) UiHelper.scaleY(90);
	    
		morePos = new Position(0, 0);
		morePos.width = GameState.screenWidth - (moreButton.getWidth() << 1);
		morePos.height = MORE_BTN_Y - (moreButton.getHeight() / 2);
		
		aboutPos = new Position(0, 0);
		aboutPos.height = MORE_BTN_Y - (aboutButton.getHeight() / 2);
		
		aboutSlidePos = new Position(morePos.width, 0);
		aboutSlidePos.height = aboutPos.height;
		
		facebookPos = new Position(0, 0);
		facebookPos.height = MORE_BTN_Y - (facebookButton.getHeight() / 2);
		
		facebookSlidePos = new Position(morePos.width, 0);
		facebookSlidePos.height = facebookPos.height;

		feedbackPos = new Position(0, 0);
		feedbackPos.height = MORE_BTN_Y - (feedbackButton.getHeight() / 2);
		
		feedbackSlidePos = new Position(morePos.width, 0);
		feedbackSlidePos.height = feedbackPos.height;
		
		moreGamesPos = new Position(0, 0);
		moreGamesPos.height = MORE_BTN_Y - (moreGamesButton.getHeight() / 2);
		
		moreGamesSlidePos = new Position(morePos.width, 0);
		moreGamesSlidePos.height = moreGamesPos.height;
		
		soundPos = new Position(0, 0);
		soundPos.height = MORE_BTN_Y - (soundOnButton.getHeight() / 2);
		
		soundSlidePos = new Position(morePos.width, 0);		
		soundSlidePos.height = soundPos.height;
		
		resetSlidePositions();
		
		quitPos = new Position(0, 0);
		quitPos.width = GameState.screenWidth - quitButton.getWidth() - UiHelper.scaleX(5);
		quitPos.height = UiHelper.scaleX(5);
		
		UiHelper.playMenuMusic();
		
		menuState = 1;
	}

	@Override
	public final void update(float dt) {
		
		 aboutSlidePos.width = MathUtils.stepTowards(aboutSlidePos.width, aboutPos.width, slideSpeed);
		 facebookSlidePos.width = MathUtils.stepTowards(facebookSlidePos.width, facebookPos.width, slideSpeed);
		 feedbackSlidePos.width = MathUtils.stepTowards(feedbackSlidePos.width, feedbackPos.width, slideSpeed);
		 moreGamesSlidePos.width = MathUtils.stepTowards(moreGamesSlidePos.width, moreGamesPos.width, slideSpeed);
		 soundSlidePos.width = MathUtils.stepTowards(soundSlidePos.width, soundPos.width, slideSpeed);
		 
		 if (exitRequested)
		 {
			 final int BUTTON = GameMIDlet.instance.showOptionsDialog("Exit", "Are you sure you want to exit?", "Exit", "Cancel");
			 if (BUTTON == 1)
				 GameState.currentCanvas = new ScreenChange(102);			 
			 exitRequested = false;
		 }
	}

	@Override
	public final void paint(Graphics g) {

		Image2.draw(g, menuBackground, 0, 0);
		
		Image2.draw(g, quitButton, (int) quitPos.width, (int) quitPos.height);
		
		Image2.draw(g, playButton, (int) playPos.width, (int) playPos.height);
		
		Image2.draw(g, helpButton, (int) helpPos.width, (int) helpPos.height);
		
		drawSlidingButton(g, aboutButton, aboutSlidePos, aboutPos);
		
		drawSlidingButton(g, facebookButton, facebookSlidePos, facebookPos);
		
		drawSlidingButton(g, feedbackButton, feedbackSlidePos, feedbackPos);
		
		drawSlidingButton(g, moreGamesButton, moreGamesSlidePos, aboutPos);
		
		if (UiHelper.soundEnabled)
			drawSlidingButton(g, soundOnButton, soundSlidePos, soundPos);
		else
			drawSlidingButton(g, soundOffButton, soundSlidePos, soundPos);
		
		if (menuState == 1 && aboutSlidePos.width == aboutPos.width)		
			Image2.draw(g, moreButton, (int) morePos.width, (int) morePos.height);
		else
			Image2.draw(g, moreFlippedButton, (int) morePos.width, (int) morePos.height);
	}

	@Override
	public final void keyPressed(int keyCode) {
		
		// Emulate mouse click
		if (keyCode == 108 || keyCode == 103 || keyCode == 102)
			pointerPressed(0, GameState.selectorPosition.px, GameState.selectorPosition.py);
	}

	@Override
	public final void keyReleased(int keyCode) {}

	@Override
	public final void pointerDragged(int x, int y) {}

	@Override
	public final void pointerPressed(int button, int x, int y) {
		
		if (UiHelper.isPointInImage(playButton, playPos, x, y))
		{
			UiHelper.playClick();
			UiHelper.switchScreen(305);
		}
		else if (UiHelper.isPointInImage(helpButton, helpPos, x, y))
		{
			UiHelper.playClick();
			UiHelper.switchScreen(306);
		}
		else if (UiHelper.isPointInImage(moreButton, morePos, x, y))
		{
			UiHelper.playClick();
			
			if (menuState != 2)
			{
				menuState = 2;
	
				aboutPos.width = UiHelper.scaleX(35);
				facebookPos.width = UiHelper.scaleX(45);
				feedbackPos.width = UiHelper.scaleX(55);
				moreGamesPos.width = UiHelper.scaleX(65);
				soundPos.width = UiHelper.scaleX(75);			
			}
			else
			{
				menuState = 1;			
				resetSlidePositions();
			}
		}
		else if (UiHelper.isPointInImage(quitButton, quitPos, x, y))
		{			
			exitRequested = true;
		}
		else if (menuState == 2)
		{
			if (UiHelper.isPointInImage(aboutButton, aboutSlidePos, x, y))
			{
				UiHelper.playClick();
				UiHelper.switchScreen(303); 
			}
			else if (UiHelper.isPointInImage(facebookButton, facebookSlidePos, x, y))
			{
				UiHelper.playClick();
				PlatformUtils.openUrl("https://www.facebook.com/ExampleStudio");
			}
			else if (UiHelper.isPointInImage(feedbackButton, feedbackSlidePos, x, y))
			{
				UiHelper.playClick();
				GameMIDlet.instance.showFeedbackForm();	
			}
			else if (UiHelper.isPointInImage(moreGamesButton, moreGamesSlidePos, x, y))
			{
				UiHelper.playClick();
				PlatformUtils.openUrl("http://www.studio.example/moreapps.php");
			}
			else if (UiHelper.isPointInImage(soundOnButton, soundSlidePos, x, y))
			{
				UiHelper.soundEnabled = !UiHelper.soundEnabled;				
				
				if (!UiHelper.soundEnabled)
					UiHelper.stopMenuMusic();
				else if ((UiHelper.soundEnabled))
					UiHelper.playMenuMusic();
				UiHelper.playClick();
			}
		}
	}

	@Override
	public final void pointerReleased(int button, int x, int y) {}

	@Override
	public final void start2() {}

	@Override
	public final void resume() {
		
		if (UiHelper.menuMusic != null)
			UiHelper.menuMusic.play();
	}

	@Override
	public final void pause() {
		
		if (UiHelper.menuMusic != null)
			UiHelper.menuMusic.stop();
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
	
	private void drawSlidingButton(Graphics g, Image2 image, Position slidePos, Position normalPos)
	{
		if (menuState == 1 && slidePos.width == normalPos.width)
			return;
		Image2.draw(g, image, (int) slidePos.width, (int) slidePos.height);
	}	
}
