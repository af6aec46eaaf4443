/*
 * Scrolling about and credits screen: two string tables are drawn row by row over a fixed
 * background and car image, and the logo moves on the same scrollY. update moves scrollY up by a
 * fixed step each frame unless a drag is active. Once all rows have passed, it wraps scrollY back
 * below the screen. A drag shifts scrollY instead. Leaving, by key or by touch, plays the click
 * sound and asks Game for screen type 302.
 */
package game;

import app.com.taltavik.platform.Image2;
import app.game.SpriteFont;
import javax.microedition.lcdui.Graphics;

final class AboutScreen extends GameView
{
	private int scrollY = 0;
	private int lastY ;
	private int scrollSpeed = 2;
	private boolean dragging =false;
	private int dragDistance =0;
	private int lineY;
	
	private Image2 backButton;
	private Image2[] logo=new Image2[1];
	private SpriteFont titleFont;
	private SpriteFont contentFont;
	private PointI backButtonPosition;
	private Image2 background;
	private Image2 car;	


	private String[][] creditsLines;
	{
		creditsLines=new String[][]{
				{""},{""},{""},{""},{""},{""},
				{"Bus Simulator 3D"},{""},{""},{""},
				{"Copyright 2015"},{"Example Games"},{""},{""},
				{"Info and Support"},{""},{""},{""},
				{"Privacy Policy"},{""},{""},
				{"Disclaimer"},{""},{""},{""},{""},{""},{""},{""},{""},{""},{""},
				{""},{""},
				{"Credits"},{""},
				{"Project Lead"},{""},{""},{""},{""},
				
				{"Programmer"},{""},{""},{""},{""},
				{"Artist"},{""},{""},{""},{""},
				{"Quality Assurance"},{""},{""},
				{"LEVEL DESIGNER"},{""},{""},{""},{""},
				
				{"Thank you"}};
		
	}
	// Second column, drawn line by line beside creditsLines.
	private String[][] aboutLines;
	{
		aboutLines=new String[][]
				{{""},{""},{""},{""},{""},
					{""},{""},{""},{"Version 1.0.0"},{""},
				{""},{""},{""},{""},{""},{"www.studio.example"},{"support@studio.example"},{""},{""},{"studio.example/privacy"},{""},{""},
				{"This software is provided"},{"without warranty of any"},{"kind. Developer will not"},{"be liable to any damages"},{"or loss relating to your"},{"use of this software.Visit"},{"www.studio.example"},{"for more details."},{""},{""},
				{""},{""},{""},{""},{""},
				{"Alex Morgan"},{"Sam Taylor"},{""},{""},{""},

				{"Alex Morgan"},{"Jordan P. Lee"},{""},{""},{""},
				{"Chris Walker"},{" Dana R. Brooks"},{""},{""},{""},
				{"Sam Taylor"},{""},{""},
				{"Robin Hayes"},{""},{""}};
	}
	
	public AboutScreen()
	{
		titleFont = new SpriteFont("images/fonts/fontHeading");
		contentFont = new SpriteFont("images/fonts/fontContent");
		// Starting at the screen height puts row 0 just below the visible area, so the content
		// scrolls in from the bottom.
		scrollY=GameManager.screenHeight;
		
		background = new Image2("/images/LevelSelect/__bg.png");
		car = new Image2("/images/AboutView/__about_car.png");
		logo[0] = new Image2("images/company_logo.png");
		
		backButton = new Image2("images/LevelSelect/__backtomenu.png");
		backButtonPosition = new PointI(0, (GameManager.screenHeight - backButton.getHeight()));
		
	}
	
	public void update(float frameTime) 
	{
		if( !dragging){
			// The step is fixed per call and frameTime is unused, so scroll speed follows the
			// frame rate.
			scrollY-=scrollSpeed;
		}
		// With 60 credit rows and 58 about rows, 60*70/100 = 42, so scrollY wraps once it reaches
		// -(42 + 58) = -100 title line heights.
		if (scrollY <= -((creditsLines.length*70/100 + aboutLines.length)* titleFont.getLineHeight())){
			scrollY=GameManager.screenHeight;
			
		}
	}
	public void paint(Graphics g) 
	{
		Image2.drawImage(g, background, 0, 0);
		Image2.drawImage(g, car, (GameManager.screenWidth - car.getWidth()), (GameManager.screenHeight - car.getHeight()));
		Image2.drawImage(g, logo[0], ((40*GameManager.screenWidth/100) - (logo[0].getWidth()/2)), scrollY);
		
		for(int i=0;i<creditsLines.length;i++){
			
			// Rows are 1.5 title line heights apart, for example 30 px for a 20 px line. Both
			// tables share this pitch and are centred at 40% of the width, and no row index has
			// text in both.
			lineY = i*(titleFont.getLineHeight()* 3/2) + scrollY;
			
			titleFont.drawString(creditsLines[i][0],g,(40*GameManager.screenWidth/100) - (titleFont.measureWidth(creditsLines[i][0]) / 2), lineY);
		}
		for(int i=0;i<aboutLines.length;i++){
			
			int aboutY = i*(titleFont.getLineHeight()* 3/2) + scrollY;
			
			contentFont.drawString(aboutLines[i][0],g,(40*GameManager.screenWidth/100) - (contentFont.measureWidth(aboutLines[i][0]) / 2), aboutY);
		}
		
		Image2.drawImage(g, backButton, backButtonPosition.px, backButtonPosition.py);
	}
	
	public void keyPressed(int keyCode) 
	{
		
		
		// Only these three key codes leave the screen; other keys are ignored.
		if(keyCode == 102 ||
				keyCode == 101 ||
				keyCode == 103)
		{
			goBack();
		}
	}
	public void keyReleased(int key) {
	}
	public void start2() {
	}
	public void pointerReleased(int x, int y) {
		dragging=false;
	}
	public void pointerPressed(int pointerId, int x, int y) {
		
		// The hit area is twice the button size, measured from the bottom-left corner, and a press
		// there still starts a drag below.
		if (x > 0 && x < (backButton.getWidth() * 2) && y > (GameManager.screenHeight - (backButton.getHeight() * 2)) && y < GameManager.screenHeight)
		{	
			goBack();
		}
		lastY=y;
		dragging = true;
		dragDistance = 0;
	}
	public void pointerDragged(int pointerId, int x, int y) {
		
		// Points outside the screen are clamped just inside it and end the drag, so auto-scroll
		// resumes on the next update.
		if(y > GameManager.screenHeight){
			y = GameManager.screenHeight - 2;
			dragging = false;
		}
		if (y<= 0){
			y = 2;
			dragging = false;
		}
		
		// Integer division damps the drag: with a 16 px content line, a 40 px move gives 40/32 =
		// 1, and moves under 32 px shift nothing.
		scrollY += (y - lastY) / (contentFont.getLineHeight() * 2);
		 	
		// While moves away from lastY keep growing, lastY stays put and each event adds the larger
		// offset again. A move no larger than the last one resets lastY to y and restarts
		// tracking.
		if( Math.abs(y - lastY) > dragDistance){
			dragDistance = Math.abs(y-lastY);
		}
		else{
			lastY = y;
			dragDistance = 0;
		}
	}


	public void resume() {
		if (Game.menuMusic != null) 
		{
			Game.menuMusic.play();
		}
	}
	public void pause() {
		if (Game.menuMusic != null) 
		{
			Game.menuMusic.pause();
		}
	}
	public void dispose() 
	{
		backButton= null;
		logo[0]=null;
		background= null;
		backButtonPosition= null;
		background=null;
		car=null;
	}

	private static void goBack()
	{
		if (Game.clickSound != null) 
		{
			Game.clickSound.play();
		}
		
		Game.switchScreen(302);
	}
}
