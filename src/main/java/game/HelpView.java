/*
 * A help screen that shows one centred image, chosen by whether the device supports touch, and
 * returns to screen 302 on any tap or on one of three keys. Menu music stops while the screen is
 * paused and plays again on resume.
 */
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
		// Centres the image; for example, a 240-wide screen and a 200-wide image give x = 120 -
		// 100 = 20.
		Image2.drawImage(g, helpImage, (GameManager.screenWidth / 2) - (helpImage.getWidth() / 2), (GameManager.screenHeight / 2) - (helpImage.getHeight() / 2));
	}

	@Override
	public final void keyPressed(int keyCode) {
		
		// These three key codes reuse the tap path; pointerPressed ignores its arguments, so the
		// -1000 and the coordinates have no effect.
		if (keyCode == 103 || keyCode == 101 || keyCode == 102)
			pointerPressed(-1000, 0, 0);		
	}

	@Override
	public final void keyReleased(int keyCode) {}

	@Override
	public final void pointerDragged(int pointerId, int x, int y) {}

	@Override
	public final void pointerPressed(int button, int x, int y) {
		
		// The null check allows for the click sound not being loaded.
		if (Game.clickSound != null)
			Game.clickSound.stop();
		Game.switchScreen(302);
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
		
		// The image is released here, so paint must not be called after dispose.
		helpImage = null;
	}
}
