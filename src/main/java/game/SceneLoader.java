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
		GameView oldScreen = GameState.currentCanvas;
		GameState.currentCanvas = null;

		PlatformUtils.sleep(100);
		
		oldScreen.dispose();
		
		switch (screenId) {
		case 302:
			GameState.currentCanvas = new MenuView();
			UiHelper.playMenuMusic();
			break;
		case 303:
			GameState.currentCanvas = new AboutView();
			break;
		case 304:
			UiHelper.stopMenuMusic();
			GameState.currentCanvas = new GameConfig();
			break;
		case 305:
			GameState.currentCanvas = new PlayView();
			UiHelper.playMenuMusic();
			break;
		case 306:
			GameState.currentCanvas = new HelpView();
			break;
		case 308:
			GameState.currentCanvas = new SplashView();
			break;
		case 309:
			GameState.currentCanvas = new LoadingView();
			break;
		}
	}
}
