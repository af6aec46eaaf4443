/*
 * Changes the active screen on its own thread. It takes the current screen, sets the current
 * canvas to null, waits 100 ms, disposes the old screen and creates the screen for screenId.
 */
package game;

/**
 * Switches to another screen on a background thread.
 */
final class SceneLoader extends Thread {
	private final int screenId;

	SceneLoader(int screenId) {
		this.screenId = screenId;
	}

	public final void run() {
		GameView oldScreen = GameManager.currentCanvas;
		// The slot is cleared before disposal so nothing uses the old screen while it is being
		// torn down.
		GameManager.currentCanvas = null;

		PlatformUtils.sleep(100);
		
		// Assumes a screen was active; if currentCanvas was already null, this throws a
		// NullPointerException.
		oldScreen.dispose();
		
		// An id with no matching case leaves currentCanvas null.
		switch (screenId) {
		case 302:
			GameManager.currentCanvas = new MenuView();
			Game.playMenuMusic();
			break;
		case 303:
			GameManager.currentCanvas = new AboutScreen();
			break;
		case 304:
			Game.stopMenuMusic();
			GameManager.currentCanvas = new GameScreen();
			break;
		case 305:
			GameManager.currentCanvas = new PlayView();
			Game.playMenuMusic();
			break;
		case 306:
			GameManager.currentCanvas = new HelpView();
			break;
		case 308:
			GameManager.currentCanvas = new SplashScreen();
			break;
		case 309:
			GameManager.currentCanvas = new LoadingScreen(102);
			break;
		}
	}
}
