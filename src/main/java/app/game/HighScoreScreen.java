/*
 * Downloads and shows an online high-score table, switching between loading, failed and table
 * views with three flags that the download thread sets and paint reads. The constructor makes sure
 * a UUID setting exists and starts a ScoreFetcher. run posts the stored UUID, top name and top
 * score, then parses the pipe-separated reply into score and name arrays plus the player's rank. A
 * failed or malformed reply leaves the screen offering a retry.
 */
package app.game;

import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.AppStorage;
import game.PlatformUtils;
import javax.microedition.lcdui.Graphics;

final class HighScoreScreen extends BaseScreen implements Runnable
{
	HighScoreScreen()
	{
		backButton = new Image2("/images/menu_items/back.png");
		yesButton = new Image2("/images/menu_items/yes.png");
		noButton = new Image2("/images/menu_items/no.png");
		background = new Image2("/images/backgrounds/defaultBg.png");

		connectionFailed = false;
		loading = true;
		showingScores = false;
		// Room for 50 entries; parsing fills 30 and paint shows the first 15.
		scores = new String[50];
		names = new String[50];

		playerRank = "NA";

		// A UUID is generated only when none is stored, so later posts reuse it.
		if(AppStorage.getSetting("UUID")==null)
			GameManager.generateUuid();

		(new ScoreFetcher(this)).start();
		new Point(0, GameManager.screenHeight - backButton.getHeight());
		// Kept for drawing; the pointer test recomputes the same bottom-right rectangle.
		yesButtonPosition = new Point(GameManager.screenWidth - yesButton.getWidth(), GameManager.screenHeight - yesButton.getHeight());
		new Point(GameManager.screenWidth/2 - background.getWidth()/2, GameManager.screenHeight/2 - GameManager.screenHeight/2);
	}

	public void update()
	{
	}

	public void paint(Graphics g)
	{
		Image2.fillRect(g, 0,0, GameManager.screenWidth, GameManager.screenHeight, 250,235,219);

		String text = "Global Hi-Scores";
		GameLoader.aboutFont2.drawString(text, g, GameManager.screenWidth/2 - GameLoader.aboutFont2.measureWidth(text)/2, GameManager.screenHeight/30);

		if(loading)
		{
			text = "Loading";
			GameLoader.aboutFont2.drawString(text, g, GameManager.screenWidth/2 - GameLoader.aboutFont2.measureWidth(text)/2, GameManager.screenHeight/2 - GameLoader.aboutFont2.getLineHeight()/2);
			Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
		}
		else if(connectionFailed)
		{
			text = "Connection failed. Retry?";
			GameLoader.aboutFont2.drawString(text, g, GameManager.screenWidth/2 - GameLoader.aboutFont2.measureWidth(text)/2, GameManager.screenHeight/2);
			Image2.drawImage(g, noButton, 0, GameManager.screenHeight - noButton.getHeight());
			Image2.drawImage(g, yesButton, yesButtonPosition.x, yesButtonPosition.y);
		}
		else if(showingScores)
		{
			Image2.drawImage(g, backButton, 0, GameManager.screenHeight - backButton.getHeight());
			//rendering top ranks here
			for(int i=0; i<15; i++)
			{
				// Fifteen rows 20 pixels apart from y 45, so the last row sits at 325 whatever the
				// screen height. Rank, score and name columns sit at a fifteenth, a sixth and two
				// thirds of the width.
				GameLoader.aboutFont2.drawString((i+1)+".", g, GameManager.screenWidth/15, 45+i*20);
				GameLoader.aboutFont2.drawString(scores[i], g, GameManager.screenWidth/6, 45+i*20);
				GameLoader.aboutFont2.drawString(names[i], g, 2*GameManager.screenWidth/3, 45+i*20);
			}
			GameLoader.aboutFont2.drawString("Your rank: "+playerRank, g, GameManager.screenWidth/2 - GameLoader.aboutFont2.measureWidth("Your rank: "+playerRank)/2, (GameManager.screenHeight - 2*GameLoader.aboutFont2.getLineHeight()));
		}
	}

	public void onSoftKey(int commandId)
	{
		if(commandId == 101)
		{
			GameLoader.changeScreen(22);
			return;
		}

		// Retry by soft key is only offered while the failure view is shown.
		if(connectionFailed)
		{
			switch(commandId)
			{
			case 101: goBack(); break;
			case 102: retry(); break;
			}
		}
	}

	public void onKeyReleased(int keyCode)
	{
	}

	// Pointer Listners
	public void onPointerPressed(int x, int y)
	{
		// This bottom-left rectangle covers both the back button and the no button, which are
		// drawn in the same corner.
		if(x > 0 && x < backButton.getWidth() 
				&& y > GameManager.screenHeight - backButton.getHeight() && y < GameManager.screenHeight)
			goBack();
		else if(connectionFailed)
		{
			if(x > GameManager.screenWidth - yesButton.getWidth() && x < GameManager.screenWidth 
					&& y > GameManager.screenHeight - yesButton.getHeight() && y < GameManager.screenHeight)
				retry();
		}
	}

	public void onPointerReleased()
	{
	}

	public void onPointerDragged(int x, int y)
	{
	}

	private static void goBack()
	{
		if(GameLoader.started)GameLoader.clickSound.play();

		GameLoader.changeScreen(22);

		System.out.println("Back...");
	}

	private void retry()
	{
		if(GameLoader.started)GameLoader.clickSound.play();

		// Flags are set before the thread starts, so the next paint already shows the loading
		// view.
		loading = true;
		connectionFailed = false;
		startDownload();

		System.out.println("Retry...");
	}

	public void onShow()
	{
	}

	public void onBackKey()
	{
		GameLoader.changeScreen(22);
	}

	public void unload()
	{
		scores = null;
		names = null;
		yesButton = null;
		backButton = null;
		backButton = null; yesButton = null; 


		connectionFailed = false;
		loading = true;
		showingScores = false;
		scores = null;
		names = null;

		playerRank = "NA";
	}

	public void startDownload()
	{
		connectionFailed = false;
		showingScores = false;
		loading = true;

		(new Thread(this)).start();
	}

	/**
	 * Runs on a background thread. A null reply or any exception, parsing errors included, ends in
	 * the failure view.
	 */
	public void run()
	{
		System.out.println("Download...");
		String logLine = "UUID "+AppStorage.getSetting("UUID");
		System.out.println(logLine);
		logLine = "name : "+AppStorage.getSetting("topName");
		System.out.println(logLine);
		logLine = "score : "+AppStorage.getSetting("topScore");
		System.out.println(logLine);

		String response = PlatformUtils.postScore("http://www.studio.example/scores/Game2048.php", AppStorage.getSetting("UUID"), AppStorage.getSetting("topName"), AppStorage.getSetting("topScore"));
		try
		{
			if(response != null)
			{
				parseScores(response);
			}
			else
			{
				connectionFailed = true;
				loading = false;
				showingScores = false;
			}
		} 
		catch (Exception e)
		{
			connectionFailed = true;
			loading = false;
			showingScores = false;
		}

		// Reached on success only, since every failure path sets connectionFailed.
		if(!connectionFailed)
		{
			showingScores = true;
			loading = false;
			connectionFailed = false;
		}
	}

	/**
	 * Reads 30 score and name pairs, each field ending at a pipe, then a final rank field. A reply
	 * beginning 900|AAA|850|BBB| gives scores 900 and 850 with names AAA and BBB. With too few
	 * pipes, indexOf returns -1 and substring throws, which run treats as a failed connection.
	 * Entries parsed before that point stay in the arrays.
	 */
	private void parseScores(String response)
	{
		int point = 0;
		for(int i=0; i<30; i++)
		{
			scores[i] = response.substring(point, response.indexOf("|", point));
			point = response.indexOf("|", point)+1;
			names[i] = response.substring(point, response.indexOf("|", point));
			point = response.indexOf("|", point)+1;
		}
		playerRank = response.substring(point, response.indexOf("|", point));
	}
	private String[] scores;
	private String[] names;
	private String playerRank;

	public void onKeyRepeated(int keyCode)
	{
	}

	private Image2 backButton;
	private Image2 yesButton;
	private Image2 background;
	private Image2 noButton;

	private Point yesButtonPosition;

	private boolean connectionFailed;
	private boolean loading;
	private boolean showingScores;
}
