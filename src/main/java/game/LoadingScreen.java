/*
 * Shows a waiting screen while a background LoaderTask runs, then either enters the game or quits.
 * The constructor puts the canvas into windowed mode with the app name as title, drops any
 * existing Back command and starts the loader thread. handleExit is reached from start2, the Exit
 * command or exitFromOwner, and acts at most once: mode 101 restores full-screen and calls
 * Game.initGame, while mode 102 exits the MIDlet. showConnectionError lets the user restart
 * loading or quit.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen extends GameView{
	
	/**
	 * Holds 1 while the waiting text is drawn; start2 goes on to exit only when this is 2.
	 */
	int state;
	/**
	 * 101 selects the "Loading" text and a move into the game on exit. The default 102 selects
	 * "Please wait" and quits the app on exit.
	 */
	int mode = 102;
	/**
	 * Counts the dots appended to the message and cycles 1, 2, 3, 0 across successive paints.
	 */
	private int dotCount = 0;
	private Command retryCommand;
	private Command exitCommand;
	/**
	 * The first handleExit call sets this, so any later call returns at once.
	 */
	private boolean finished;
	private Image2 yesImage;
	private Image2 noImage;
	
	public LoadingScreen(int appId) {
		super();		
		state = 1;
		yesImage = new Image2("/images/yes.png") ;
    	noImage = new Image2("/images/no.png");
    	// Windowed mode keeps the title set below visible.
    	GameMIDlet.instance.gameCanvas.setFullScreenMode(false);
		if (GameMIDlet.instance.gameCanvas.backCommand != null) GameMIDlet.instance.gameCanvas.removeCommand(GameMIDlet.instance.gameCanvas.backCommand);
		GameMIDlet.instance.gameCanvas.setTitle(GameMIDlet.instance.getAppProperty("MIDlet-Name"));
		startLoading();
	}
	public final void update(float dt) {

	}
	
	public final void paint(Graphics g) {
		if(state == 1){
            // The counter is incremented before the wrap check: from 3 it reaches 4 and resets to
            // 0, so a paint never shows more than three dots.
            dotCount++;
            if(dotCount > 3){
                dotCount = 0;
            }
            Image2.fillRect(g, 0, 0, getCanvasWidth(), getCanvasHeight(), 0, 0, 0);
            StringBuffer sb = null;
            if(mode == 101){
            	sb = new StringBuffer("Loading");
            }else {
            	sb = new StringBuffer("Please wait");
            }
            for(int i=0;i<dotCount;i++){
                sb.append(".");
            }
            // The x position centres the three-dot form of the text, so the start of the message
            // stays still while the dots grow. The text is white over the black fill.
            Image2.drawString(g, sb.toString(), getCanvasWidth()/2 - Image2.getStringWidth(mode == 101 ? "Loading..." : "Please wait...") / 2, getCanvasHeight() / 2, 255, 255, 255);           
		}else if(state == 2 && ((String) null).equals("ad")){
			if(((String) null).equals("banner")){
				drawAdContent(g, null);
			}else if(((String) null).equals("text")){
				drawAdContent(g, null);
			}else if(((String) null).equals("custom")){
				AdContent content = null;
            	Image2.fillBackground(g, 0, 0, getCanvasWidth(), getCanvasHeight(), null);
            	 if(content.adImage != null){
                 	Image2.drawImage(g, content.adImage, getCanvasWidth()/2 - content.adImage.getWidth()/2, getCanvasHeight()/2 - content.adImage.getHeight()/2);
                 }
            	 if(content.adImage != null){
            		 Image2.drawStyledWrappedText(g, null, getCanvasWidth() / 10, getCanvasHeight() / 2 + content.adImage.getHeight()/2, (getCanvasWidth()<<3) / 10, null);            		 
            	 } else {
            		 Image2.drawStyledWrappedText(g, null, getCanvasWidth() / 10, getCanvasHeight() / 2 - Image2.getWrappedTextHeight(null, (getCanvasWidth()<<3)/10) / 2, (getCanvasWidth()<<3) / 10, null); 
            	 }
            	if(content.yesButtonImage != null){
            		Image2.drawImage(g, content.yesButtonImage, getCanvasWidth() - content.yesButtonImage.getWidth(), getCanvasHeight() - content.yesButtonImage.getHeight());
            	}else if (((String) null).equals("true")){
            		Image2.drawImage(g, yesImage, getCanvasWidth() - yesImage.getWidth(), getCanvasHeight() - yesImage.getHeight());
                }
            	if(content.noButtonImage != null) {
            		Image2.drawImage(g, content.noButtonImage, 0, getCanvasHeight() - content.noButtonImage.getHeight());
            	}else if (((String) null).equals("true")){
            		Image2.drawImage(g, noImage, 0, getCanvasHeight() - noImage.getHeight());
                }
            }else if(((String) null).equals("call")){
            	drawAdContent(g, null);
            }
		}
	}
	
	private void drawAdContent(Graphics g, AdContent content){
	   Image2.fillRect(g, 0, 0, getCanvasWidth(), getCanvasHeight(), 0, 0, 0);
	   if(content.adImage != null){
			Image2.drawImage(g, content.adImage, getCanvasWidth()/2 - content.adImage.getWidth()/2, getCanvasHeight()/2 - content.adImage.getHeight()/2);
		}
  	 if(content.adImage != null){
  		 Image2.drawWrappedText(g, null, getCanvasWidth() / 10, getCanvasHeight() / 2 + content.adImage.getHeight()/2, (getCanvasWidth()<<3) / 10);            		 
  	 } else {
  		 Image2.drawWrappedText(g, null, getCanvasWidth() / 10, getCanvasHeight() / 2 - Image2.getWrappedTextHeight(null, (getCanvasWidth()<<3)/10) / 2, (getCanvasWidth()<<3) / 10); 
  	 }
  	if(((String) null).equals("true")){
  		Image2.drawImage(g, noImage, 0, getCanvasHeight() - noImage.getHeight());
  		Image2.drawImage(g, yesImage, getCanvasWidth() - yesImage.getWidth(), getCanvasHeight() - yesImage.getHeight());
      }
    }

	public final void keyPressed(int keyCode) {

		
	}
	public final void keyReleased(int keyCode) {

		
	}
	public final void pointerPressed(int pointerId, int x, int y) {

		
	}
	public final void pointerReleased(int x, int y) {

		
	}
	public final void pointerDragged(int pointerId, int x, int y) {

		
	}
	public final void start2() {
		if(state == 2){
			handleExit();
		}
		
	}
	public final void resume() {

		
	}
	public final void pause() {

		
	}
	public final void dispose() {
		((AdContent) null).adImage = null;
		// Drops the image references held by this screen.
		noImage = null;
		yesImage = null;
	}
	/**
	 * Commands are matched by identity against the two stored fields; any other command is
	 * ignored.
	 */
	public final void onCommand(Command command) {
		if(command == retryCommand){
			retryLoad();
			return;
		}
		if(command == exitCommand){
			handleExit();
			return;
		}
		
	}
	final void retryLoad(){
		PlatformUtils.openUrl(null);
		// The task runs on its own thread, so the command callback returns without waiting for it.
		new Thread(new RetryTask(this)).start();
	}
	
	private void handleExit(){
		if(finished){
			return;
		}
		finished = true;
			
        // Any mode other than 101 or 102 only marks the screen finished.
        if(mode == 101){
			GameMIDlet.instance.gameCanvas.setFullScreenMode(true);
            GameMIDlet.instance.gameCanvas.removeCommand(retryCommand);
            GameMIDlet.instance.gameCanvas.removeCommand(exitCommand);
            if(GameMIDlet.instance.isTouchSupported()){
            	// The new Back command goes into gameCanvas.backCommand, the same field the
            	// constructor checks and removes. It is added only on touch devices.
            	GameMIDlet.instance.gameCanvas.addCommand(GameMIDlet.instance.gameCanvas.backCommand = new Command("Back", Command.BACK, 1));
            }
			Game.initGame();
        }else if(mode == 102){
        	GameMIDlet.instance.exit();
        }
	}
	
	private void startLoading(){
		new Thread(new LoaderTask(this)).start();
	}
	/**
	 * Each call reads the size from the canvas, so the result follows the switch between windowed
	 * and full-screen mode.
	 */
	private static int getCanvasWidth() {
		return GameMIDlet.instance.gameCanvas.getWidth();
	}
	private static int getCanvasHeight() {
		return GameMIDlet.instance.gameCanvas.getHeight();
	}
	/**
	 * Gives worker tasks in the package, such as RetryTask, a way to reach the private handleExit.
	 */
	static void exitFromOwner(LoadingScreen ctx) {
		 ctx.handleExit();
	}
	static void showConnectionError(LoadingScreen ctx) {
		// In mode 102, exit is requested before the dialog is shown.
		if(ctx.mode == 102){
        	GameMIDlet.instance.exit();
        }
		int userAction = GameMIDlet.instance.showOptionsDialog("Error", "Internect connection is required. Please allow access to internet or check your connection settings.", "Retry", "Exit");
		// A result of 1 starts a new loader thread for the same screen, 2 exits, and any other
		// result does nothing.
		if(userAction == 1){
			ctx.startLoading();
		}else if(userAction == 2){
			 GameMIDlet.instance.exit();
		}
		
	}

}
