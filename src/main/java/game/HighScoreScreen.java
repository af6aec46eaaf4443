/*
 * Online high-score screen. The first update loads images and the font, feeds random seeds to
 * GameManager until a UUID exists, then starts a thread whose run posts the stored top score and
 * parses the reply. That thread only sets the loading, connectionFailed and showScores flags and
 * fills the arrays. paint reads those flags to draw a loading message, a retry prompt with yes and
 * no buttons, or the score table. Keys and touches leave through exitToMenu or, after a failure,
 * restart the request through retryLoading.
 */
package game;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.Image2;
import app.game.SpriteFont;
import javax.microedition.lcdui.Graphics;

public final class HighScoreScreen extends GameView implements Runnable
{
	private Image2 backButton;
	private Image2 yesButton;
	private Image2 noButton;
	private Image2 background;
	private SpriteFont font;
	private boolean connectionFailed;
	private boolean loading;
	private boolean showScores;
	private String[] names;
	private String[] scores;
	private String userRank;
	private PointI yesButtonPosition;
	/**
	 * Stays true until the first update has created the images and font. While it is set, paint
	 * draws only a black screen with text, so it never reaches the null images.
	 */
	private boolean loadingScreen = true;
	private boolean firstUpdate = true;
	
	public void paint(Graphics g)
	{
		if (loadingScreen) {
			String waitString = "Loading...";
			Image2.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0);
	        // Centring subtracts half the character count, not a pixel width.
	        Image2.drawString(g, waitString, (GameManager.screenWidth/2 - (waitString.length() / 2)) , GameManager.screenHeight/2, 255,255,255);
		} else {
			Image2.drawImage(g, background, 0, 0);
			font.drawString("Global Hi-scores", g, GameManager.screenWidth / 2 - font.measureWidth("Global hi-scores") / 2, GameManager.screenHeight / 30);
		
			if (loading)
			{
				font.drawString("Loading", g, GameManager.screenWidth / 2 - font.measureWidth("Loading") / 2,
													GameManager.screenHeight / 2 - font.getLineHeight() / 2);
				Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
			}
			else
			{
				if (connectionFailed)
				{
					String str = "Connection to server failed. Retry?";
					
					font.drawString(str, g, GameManager.screenWidth / 2 - font.measureWidth(str) / 2, GameManager.screenHeight / 2);
					Image2.drawImage(g, noButton, 0, GameManager.screenHeight - noButton.getHeight());
					Image2.drawImage(g, yesButton, yesButtonPosition.px, yesButtonPosition.py);
				}
				else if (showScores)
				{
					Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
			
					// Ten rows start at y = 45, 17 px apart: the fourth row (i = 3) is drawn at 45
					// + 51 = 96.
					for (int i =0; i < 10; i++)
					{	
						font.drawString((i + 1) + ".",g, GameManager.screenWidth / 8, 45 + i * 17);
						font.drawString(names[i],g, GameManager.screenWidth / 6, 45 + i * 17);
						font.drawString(scores[i],g, GameManager.screenWidth * 2 / 3, 45 + i * 17);
					}
					
					font.drawString("Your rank: " + userRank,g, (GameManager.screenWidth / 2) - font.measureWidth("Your rank: " + userRank) / 2, GameManager.screenHeight - font.getLineHeight() * 2);
				}
			}
		}
	}

	public void keyPressed(int keyCode)
	{
		if (keyCode == 107 ||
			keyCode == 116 ||
			keyCode == 101)
		{
			exitToMenu();
		}
		else
		{
			// The second key group retries only after a failure; otherwise those keys do nothing.
			if (connectionFailed)
			{
				if (keyCode == 109 ||
					keyCode == 117 ||
					keyCode == 102)
				{
					retryLoading();
				}
			}
		}
	}
	
	public void keyReleased(int keyCode)
	{
		
	}
	
	public void pointerPressed(int id, int x, int y)
	{
		if (x > 0 && x < backButton.getWidth() && y > GameManager.screenHeight - backButton.getHeight() && y < GameManager.screenHeight)
		{
			exitToMenu();
			
			return;
		}
		
		if (connectionFailed)
		{
			// The retry hit area is the bottom-right rectangle with backButton's width and height.
			if (x > GameManager.screenWidth - backButton.getWidth() && x < GameManager.screenWidth && y > GameManager.screenHeight - backButton.getHeight() && y < GameManager.screenHeight)
			{
				retryLoading();
			}
		}
	}
	
	public void pointerReleased(int x, int y) {}
	
	public void pointerDragged(int id, int x, int y) {}

	public void start2()
	{
		exitToMenu();
	}
	
	public void resume()
	{
		if(Game.soundEnabled && Game.menuMusic !=null)
		{
			Game.menuMusic.play();
		}
	}
	
	public void pause()
	{
		if(Game.soundEnabled && Game.menuMusic !=null)
		{
			Game.menuMusic.pause();
		}
	}
	
	public void dispose()
	{
		backButton = null;
		yesButton = null;
		noButton = null;
		background = null;
		font = null;
		names = null;
		scores = null;
		userRank = null;
		yesButtonPosition = null;
	}
	
	private void retryLoading()
	{
		Game.playClick();
		
		loading = true;
		connectionFailed = false;
		
		startSubmitThread();
	}
	
	private static void exitToMenu()
	{
		Game.playClick();
		
		Game.switchScreen(302);
	}
	
	private void startSubmitThread()
	{
		connectionFailed = false;
		showScores = false;
		loading = true;
		// Each call runs the request on a new thread, and paint reads the flags that thread sets.
		new Thread(this).start();
	}
	
	public void run()
	{
		String data;
		String str = " ======  Submitting Score: " + AppStorage.getSetting("topScore") + " with Username: " + Game.userName;
		System.out.println(str);
		System.out.println("WARNING -- NO URL SPECIFIED");
		final String url = "http://studio.example/scores/StuntExtreme.php";

		String uuid = GameManager.uuid;
		String username = Game.userName;
		// With no stored topScore, "0" is posted.
		String score = AppStorage.getSetting("topScore") != null ? AppStorage.getSetting("topScore") : "" + 0;
		data = PlatformUtils.postScore(url, uuid, username, score);
		
		str = "str: " + data;
		System.out.println(str);
		
		try
		{
			// A null reply counts as a failure, and so does a malformed one: a missing '|' makes
			// indexOf return -1 and substring throw, and the catch sets the same flags.
			if (data != null)
			{
				parseScores(data);
			}
			else
			{
				connectionFailed = true;
				loading = false;
				showScores = false;
			}
		}
		catch (Exception e)
		{
			connectionFailed = true;
			loading = false;
			showScores = false;
		}
		// The success flags are set only when the parse finished without a failure.
		if(!connectionFailed)
		{
			showScores = true;
			loading = false;
			connectionFailed = false;
		}
	}

	// Reply format: name|score| repeated 30 times, followed by the user's rank and a '|'.
	private void parseScores(String data)
	{
		// j moves past one '|' per field. For "Ann|120|..." the first pass takes "Ann" (0 to 3)
		// and sets j = 4, then takes "120" (4 to 7) and sets j = 8. The loop fills 30 of the 50
		// slots, and paint shows the first 10.
		int j = 0;
		
		for (int i = 0; i < 30; i++)
		{
			names[i] = data.substring(j, data.indexOf("|", j));
			j = data.indexOf("|", j) + 1;
			scores[i] = data.substring(j, data.indexOf("|", j));
			j = data.indexOf("|", j) + 1;
		}
					
		userRank = data.substring(j, data.indexOf("|", j));	
	}
	
	public HighScoreScreen()
	{
		loadingScreen = true;
	}
	
	public void update(float frameTime) {
		if (firstUpdate) {
			System.out.println("runOnlyOnce Code");
			String str;
	
			System.out.println("loading bitmaps .... ");
			loadingScreen = true; 
			GameManager.initialized = true;
			
			backButton = new Image2("/images/LevelSelect/__backtomenu.png");
			yesButton = new Image2("/images/yes.png");
			noButton = new Image2("/images/no.png");
			background = new Image2("/images/LevelSelect/__bg.png");

			
			font = new SpriteFont("images/fonts/fontContent");

			GameManager.initialized = false;
			loadingScreen = false; 
	
	
			connectionFailed = false;
			loading = true;
			showScores = false;
		
			names = new String[50];
			scores = new String[50];
		
			userRank = "NA";
		
			yesButtonPosition = new PointI((GameManager.screenWidth - yesButton.getWidth()), (GameManager.screenHeight - yesButton.getHeight()));
			
			// Check UUID status
			
			str = "checkUUIDStatus-before isUUIDObtained: " + GameManager.uuidObtained;
			System.out.println(str);
			
			// Blocks this update until GameManager reports a UUID, feeding it random on-screen
			// points as seeds, so the request below always has one.
			while(!GameManager.uuidObtained){
				GameManager.addUuidSeed(PlatformUtils.randomInt(GameManager.screenWidth), PlatformUtils.randomInt(GameManager.screenHeight));
			}
			
			str = "checkUUIDStatus-after isUUIDObtained: " + GameManager.uuidObtained;
			System.out.println(str);
			
			str = "checkUUIDStatus UUID: " + GameManager.uuid;
			System.out.println(str);
			
			startSubmitThread();
			
			// Cleared last, so this setup runs on the first update only.
			firstUpdate = false;
		}
	}
}
