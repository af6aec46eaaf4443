/*
 * Static hub shared by the screens: it holds sound handles, level unlock counts and the player
 * name, switches screens, and does point-in-image hit tests. initGame restores or seeds the stored
 * user name, records touch support, disposes any current view and installs a SplashScreen.
 * loadSounds then creates the click sound and menu music and reads the three unlock counts from
 * AppStorage. playMenuMusic and stopMenuMusic keep menuMusicPlaying in step with the player, so
 * repeated plays do not restart it.
 */
package game;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;
import app.game.SpriteFont;
import app.com.taltavik.platform.SoundClip;
import com.taltavik.platform.SoundPlayer;

public final class Game
{
	/**
	 * Highest unlocked level per difficulty, read from the matching key in loadSounds; it is 1
	 * when nothing is stored.
	 */
	static int unlockedNovice;
	static int unlockedExpert;
	static int unlockedMaster;
	
	static String noviceUnlockKey = "unlockedLevelsForNovice";
	static String expertUnlockKey = "unlockedLevelsForExpert";
	static String masterUnlockKey = "unlockedLevelsForMaster";
	
	static SpriteFont messageFont = new SpriteFont("images/fonts/msgfont");
	
	public static boolean soundEnabled = true;
	
	static SoundPlayer menuMusic;
	static SoundClip clickSound;
	private static boolean menuMusicPlaying;
	static boolean lowPerformancePrompted;
	private static int maxSoundPlayers;
	private static int soundsRemaining;
	
	public static String userName = "Player";
	public static boolean networkEnabled = false;
	public static boolean networkFlag = false;
	
	public static void initGame()
	{
		if (AppStorage.getSetting("userName") != null) {
			userName = AppStorage.getSetting("userName");
		} else {
			AppStorage.saveSetting("userName", userName);
		}
		touchSupported = GameMIDlet.instance.isTouchSupported();
		
		if(!touchSupported)
		{
			new PointI((GameManager.screenWidth / 2), (GameManager.screenHeight / 2));
		}
		
		// currentCanvas is cleared before dispose, so the old view is no longer current while its
		// fields are released.
		GameView oldCanvas = GameManager.currentCanvas;
		GameManager.currentCanvas = null;
		if(oldCanvas!=null){
			oldCanvas.dispose();
		}
		
		GameManager.currentCanvas=new SplashScreen();
	}
	
	public static void switchScreen(int type)
	{
		// Each switch creates and starts a new SceneLoader, and the view change itself happens
		// there.
		new SceneLoader(type).start();
	}
			
	static void loadSounds()
	{
		maxSoundPlayers = SoundClip.preloadPlayers("/audio/click.wav");
		soundsRemaining = maxSoundPlayers;
		String str = "noOfSoundsRemainingInMemory: "+soundsRemaining;
		System.out.println(str);
		// Without mixing support clickSound stays null, which the callers here check before
		// playing.
		if (PlatformUtils.supportsMixing()) {
			try {
				clickSound = new SoundClip(100, "/audio/click.wav", 1);
			} catch (Exception e) {
				System.out.println("Error in loading CLICK sound");
				e.printStackTrace();
			}
		}
		menuMusic = new SoundPlayer(100, "/audio/Bus_simulator_Menumusic", -1);
		
		String tmp = AppStorage.getSetting(noviceUnlockKey);
		if (tmp != null) {
			// A non-numeric stored value makes parseInt throw NumberFormatException, which this
			// method does not catch.
			unlockedNovice = Integer.parseInt(tmp);
			str = noviceUnlockKey + unlockedNovice;
			System.out.println(str);
		}
		else {
			unlockedNovice = 1;
		}
		
		tmp = AppStorage.getSetting(expertUnlockKey);
		if (tmp != null) {
			unlockedExpert = Integer.parseInt(tmp);
			str = expertUnlockKey + unlockedExpert;
			System.out.println(str);
		}
		else {
			unlockedExpert = 1;
		}
		
		tmp = AppStorage.getSetting(masterUnlockKey);
		if (tmp != null) {
			unlockedMaster = Integer.parseInt(tmp);
			str = masterUnlockKey + unlockedMaster;
			System.out.println(str);
		}
		else {
			unlockedMaster = 1;
		}
		
	}
	
	static void playMenuMusic()
	{
		if (!menuMusicPlaying)
		{
			if (menuMusic != null)
			{
				menuMusic.play();
			}
		 	else if ((menuMusic = new SoundPlayer(100, "/audio/Bus_simulator_Menumusic", -1)) != null)
			{
				menuMusic.play();
			}
			
			menuMusicPlaying = true;
	
		}
	}
	
	/**
	 * Dropping the player and clearing the flag make the next playMenuMusic build a fresh
	 * SoundPlayer.
	 */
	static void stopMenuMusic()
	{
		if (menuMusic != null)
		{
			menuMusic.pause();
			menuMusic.stop();
		}
		menuMusic = null;
		menuMusicPlaying = false;
	}
		
	public static float scaleX(float x)
	{
		// Converts a percent of screen width to pixels: x = 50 on a 240 px wide screen gives
		// 120.0.
		return x * GameManager.screenWidth / 100.0F;
	}
	
	public static float scaleY(float y)
	{
		return y * GameManager.screenHeight / 100.0F;
	}
	public static void playClick() {
		if (Game.soundEnabled && Game.clickSound != null) 
		{
			Game.clickSound.play();
		}
	}

	public static boolean isPointInImageBetween(Image2 image, Size2D p1, Size2D p2)
	{
		// Size2D width and height act as x and y here: p1 is the image's top-left corner and p2
		// the point. The test is strict, so with p1 at (10,10) and a 20 px wide image, a point at
		// x = 30 is outside.
		if (p2.width > p1.width && p2.height > p1.height && p2.width < (p1.width + image.getWidth()) && p2.height < (p1.height + image.getHeight()))
		{
			return true;
		}
		
		return false;
	}
	
	
	private static boolean touchSupported;
	
	public static boolean isPointInImage(Image2 image, Size2D p, int x, int y)
	{
		if (x > p.width && y > p.height && x < (p.width + image.getWidth()) && y < (p.height + image.getHeight()))
		{
			return true;
		}
		
		return false;
	}
	
	
	static boolean isPointInImageAt (Image2 image, PointI p, int x, int y)
	{
		if (x > p.px && y > p.py && x < (p.px + image.getWidth()) && y < (p.py + image.getHeight()))
		{
			return true;
		}
		
		return false;
	}

}
