/*
 * Shows the logo centred on white and, once more than 2000 ms have passed since construction, asks
 * Game to switch to screen type 302. Its dispose calls Game.loadSounds, so sounds and unlock
 * counts are loaded when the splash is torn down.
 */
package game;

import app.com.taltavik.platform.Image2;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameView
{
	private Image2 logo;
	private long startTime;
	public SplashScreen()
	{
		logo = new Image2("/images/company_logo.png");
		startTime = System.currentTimeMillis();
	}	
	
	public void update(float frameTime) {
		
		long currentTime = System.currentTimeMillis();
		
		if(currentTime - startTime > 2000)//2 Sec
		{
			// This repeats on every update after the delay until this view is replaced, and each
			// call starts another SceneLoader.
			Game.switchScreen(302);
		}
	}
	public void paint(Graphics g) 
	{
		Image2.fillRect(g, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
		
		Image2.drawImage(g, logo, ((GameManager.screenWidth/2)-(logo.getWidth()/2)), ((GameManager.screenHeight/2)-(logo.getHeight()/2)));
	}
	public void keyPressed(int key) {
	}
	public void keyReleased(int key) {
	}
	public void start2() {
	}
	public void resume() {
	}
	public void pause() {
	}
	public void pointerPressed(int pointerId, int x, int y) {
	}
	public void pointerReleased(int x, int y) {
	}
	public void pointerDragged(int pointerId, int x, int y) {
	}
	public void dispose() 
	{
		Game.loadSounds();
		
		logo=null;
	}
	
}
