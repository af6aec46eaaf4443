package game;

import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Graphics;

public final class HelpView extends GameView {

	private Image2 helpImage;
		
	public HelpView() {
		
		if (GameMIDlet.instance.isTouchSupported())
			helpImage = new Image2("images/HelpView/help_screen.png");
		else
			helpImage = new Image2("images/HelpView/help_screen_keys.png");
	}
	
	@Override
	public final void update(float dt) {}

	@Override
	public final void paint(Graphics g) {
		Image2.draw(g, helpImage, (GameState.screenWidth / 2) - (helpImage.getWidth() / 2), (GameState.screenHeight / 2) - (helpImage.getHeight() / 2));
	}

	@Override
	public final void keyPressed(int keyCode) {
		
		if (keyCode == 103 || keyCode == 101 || keyCode == 102)
			pointerPressed(-1000, GameState.selectorPosition.px, GameState.selectorPosition.py);		
	}

	@Override
	public final void keyReleased(int keyCode) {}

	@Override
	public final void pointerDragged(int x, int y) {}

	@Override
	public final void pointerPressed(int button, int x, int y) {
		
		if (UiHelper.clickSound != null)
			UiHelper.clickSound.stop();
		UiHelper.switchScreen(302);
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
		
		helpImage = null;
	}
}
