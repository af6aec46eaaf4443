/*
 * Draws the driving HUD over the game view: pedals, gear box and lever, a camera button, a health
 * gauge, and either a rotating steering-wheel sprite or left and right arrows. The constructor
 * loads the images first, because every position is then worked out from the screen size and the
 * image sizes. GameScreen.dragEnabled decides which control set is loaded and which one paint
 * draws, so the flag has to keep its value for as long as the HUD exists. unloadBitmaps drops the
 * images and clears hudReady, so paint draws nothing until loadBitmaps runs again.
 */
package game;

import app.com.taltavik.platform.Frame;
import app.com.taltavik.platform.Image2;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Hud {

	/**
	 * Gauge height in pixels after scaling; paint maps health onto this height.
	 */
	private final int gaugeHeight = (int) Game.scaleY(30);
	
	private Image2 acceleratePedalImage, brakePedalImage, acceleratePressedImage, brakePressedImage;
	private Image2 gearLeverImage, gearBoxImage, cameraImage, spareImage;
	public Image2 leftImage, rightImage;
	private Frame[] steerFrames;
	private Sprite steerSprite;
	
	/**
	 * Frame drawn by the previous paint; paint moves the sprite by the change between this frame's
	 * offsets and the new one's.
	 */
	private int lastFrameIndex = 0;
	
	PointI accelPos, brakePos, gearBoxPos, cameraPos, steerPos, leftPos, rightPos;
	private PointI gearLeverPos;
	
	/**
	 * Steering angle in degrees; paint normalizes it and uses it to choose both a frame and a
	 * quarter-turn rotation.
	 */
	int steerAngle = 0;
	
	boolean hudReady;
	boolean visible;
	int score;
	public int accelWidth, brakeWidth, cameraHeight, steerWidth, steerHeight;
	
	Hud() {		
		loadBitmaps();
				
		// Load steering wheel sprite
		if (GameScreen.dragEnabled) {
			// The sprite starts with frame 0, so steerFrames must hold at least one frame at this
			// point.
			this.steerSprite = new Sprite(this.steerFrames[0].image.image);
			this.steerWidth = this.steerSprite.getWidth();
			this.steerHeight = this.steerSprite.getHeight();
		}	
		
		// Sizes of HUD elements
		this.accelWidth = this.acceleratePedalImage.getWidth();
		this.brakeWidth = this.brakePedalImage.getWidth();
		this.cameraHeight = this.cameraImage.getHeight();
									
		// Predefine positions of each of the elements for rendering
		this.accelPos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 2), GameManager.screenHeight - this.acceleratePedalImage.getHeight());
		// The brake sits to the right of the accelerator, at 5% of screen width plus the
		// accelerator width, with its bottom on the screen's bottom edge.
		this.brakePos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 5) + this.acceleratePedalImage.getWidth(), GameManager.screenHeight - this.brakePedalImage.getHeight());
		// The x value centres the lever over the gear box; the y value is the lowered height, the
		// same one setGearLeverUp(false) sets again.
		this.gearLeverPos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 2) + (this.gearBoxImage.getWidth() / 2) - (this.gearLeverImage.getWidth() / 2), (GameManager.screenHeight / 2) - MathUtils.percentOf(this.gearBoxImage.getHeight(), 45));
		this.gearBoxPos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 2), (GameManager.screenHeight / 2) - (this.gearBoxImage.getHeight() / 2));
		this.cameraPos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 98) - this.cameraImage.getWidth(), MathUtils.percentOf(GameManager.screenHeight, 3));
		
		if (GameScreen.dragEnabled) {
			this.steerPos = new PointI(MathUtils.percentOf(GameManager.screenWidth, 98) - this.steerSprite.getWidth(), GameManager.screenHeight - this.steerSprite.getHeight());
			this.steerSprite.setPosition(this.steerPos.px, this.steerPos.py);
		}
		else {
			// These points are the arrows' centres; paint subtracts half of each image's width and
			// height before drawing.
			this.leftPos = new PointI((int)(GameManager.screenWidth * 0.75f), (int)(GameManager.screenHeight * 0.84f));
			this.rightPos = new PointI((int)(GameManager.screenWidth * 0.92f), (int)(GameManager.screenHeight * 0.84f));
		}
						
	}
	
	public void loadBitmaps() {
		
		System.out.println("LOAD HUD BITMAPS");
		
		this.acceleratePedalImage = new Image2("/controls/acceleratePedal.png");
		this.brakePedalImage = new Image2("/controls/brakePedal.png");
		this.acceleratePressedImage = new Image2("/controls/acceleratePedal_pressed.png");
		this.brakePressedImage = new Image2("/controls/brakePedal_pressed.png");
		this.gearLeverImage = new Image2("/controls/gearLever.png");
		this.gearBoxImage = new Image2("/controls/gearBox.png");
		this.cameraImage = new Image2("/controls/camera.png");
		this.spareImage = null;
				
		// Drag mode loads only the wheel frames and arrow mode only the arrow images, so the other
		// mode's fields stay null.
		if (GameScreen.dragEnabled)
			this.steerFrames = Frame.loadFrames("/controls/steerWheel");
		else {
            this.leftImage = new Image2("/controls/left.png");
            this.rightImage = new Image2("/controls/right.png");
		}
	
		// Set last, so paint starts drawing only once every image above has been assigned.
		this.hudReady = true;
	}
	
	/** 
	 * Releases the HUD bitmaps; loadBitmaps() loads them again.
	 */
	public void unloadBitmaps() {
		
		System.out.println("UNLOAD HUD BITMAPS");
		
		// Cleared first so paint returns early from here on. The positions and the steering sprite
		// are kept, so calling loadBitmaps alone brings the HUD back.
		this.hudReady = false;
		this.acceleratePedalImage = null;
		this.brakePedalImage = null;
		this.acceleratePressedImage = null;
		this.brakePressedImage = null;
		this.gearLeverImage = null;
		this.gearBoxImage = null;
		this.cameraImage = null;
		this.spareImage = null;
		this.steerFrames = null;
        this.leftImage = null;
        this.rightImage = null;

	}
	
	/** 
	 * Renders the HUD elements such as steering wheel, pedals, gear-stick, etc.
	 * @param g The current Graphics object
	 */
	final void paint(Graphics g) {
		
		if (!hudReady) 
			return;
		
		// The accelerator shows as pressed when reversing as well as when driving forward.
		if (GameScreen.accelKeyHeld || GameScreen.reverseHeld) {	
			if (this.acceleratePressedImage != null)
				Image2.drawImage(g, this.acceleratePressedImage, accelPos.px, accelPos.py);
		}
		else {
			if (this.acceleratePedalImage != null)
				Image2.drawImage(g, this.acceleratePedalImage, accelPos.px, accelPos.py);
		}
			
		// The pressed brake image follows the bus back light, not a key.
		if(GameScreen.bus.backLightOn){ 
			if (this.brakePressedImage != null)
				Image2.drawImage(g, this.brakePressedImage, brakePos.px, brakePos.py);
		}
		else {
			if (this.brakePedalImage != null)
				Image2.drawImage(g, this.brakePedalImage, brakePos.px, brakePos.py);
		}

		if (this.gearBoxImage != null)
			Image2.drawImage(g, this.gearBoxImage, gearBoxPos.px, gearBoxPos.py);
		if (this.gearLeverImage != null)
			Image2.drawImage(g, this.gearLeverImage, gearLeverPos.px, gearLeverPos.py);
		if (this.cameraImage != null)
			Image2.drawImage(g, this.cameraImage, cameraPos.px, cameraPos.py);
		
		// Progress Bar
		int fillHeight = (BusGameView.health * this.gaugeHeight) / BusGameView.maxHealth;
		// The white frame reaches 2 px past the bar on every side, and the red fill rises from the
		// same bottom edge. For example, health 50 of 100 with a 30 px gauge gives a fillHeight of
		// 15.
		Image2.fillRect(g, (int)Game.scaleX(95)-2, (int)Game.scaleY(50)-2-gaugeHeight, (int)Game.scaleX(2)+4, gaugeHeight+4, 255, 255, 255);
		Image2.fillRect(g, (int)Game.scaleX(95), (int)Game.scaleY(50)-fillHeight, (int)Game.scaleX(2), fillHeight, 255, 0, 0);
		
		// Steering Wheel
		if (GameScreen.dragEnabled) {
			
			int angle = (int) MathUtils.normalizeAngle(this.steerAngle);	
			// Frames cover one quarter turn in 10-degree steps, and the rotation below supplies
			// the quarter. For example, 135 degrees gives index (135 % 90) / 10 = 4 with
			// TRANS_ROT90. For angles from 0 to 359 the index runs 0 to 8, so nine frames are
			// needed.
			int index = (angle % 90) / 10; //current frame
	        this.steerSprite.setImage(this.steerFrames[index].image.image, this.steerFrames[index].image.image.getWidth(), this.steerFrames[index].image.image.getHeight());
	        
	        int x = this.steerSprite.getX();
	        int y = this.steerSprite.getY();
	        
	        if (angle >= 270) {
	        	this.steerSprite.setTransform(Sprite.TRANS_ROT270);
	        }
	        else if (angle >= 180) {
	        	this.steerSprite.setTransform(Sprite.TRANS_ROT180);
	        }
	        else if (angle >= 90) {
	        	this.steerSprite.setTransform(Sprite.TRANS_ROT90);
	        }
	        else
	        	this.steerSprite.setTransform(Sprite.TRANS_NONE);
	        
	        // Moving by the difference in per-frame offsets keeps frames of different sizes
	        // anchored to the same spot; lastFrameIndex then records the frame now shown.
	        this.steerSprite.setPosition(x +  this.steerFrames[index].offsetX - this.steerFrames[lastFrameIndex].offsetX, y + this.steerFrames[index].offsetY - this.steerFrames[lastFrameIndex].offsetY);
	        lastFrameIndex = index;
	        
	        if (steerSprite != null && steerFrames != null)
	          this.steerSprite.paint(g);		
		}
		else {
			// Steering arrows	
			Image2.drawImage(g, this.leftImage, this.leftPos.px - (this.leftImage.getWidth() / 2), this.leftPos.py - (this.leftImage.getHeight() / 2));
			Image2.drawImage(g, this.rightImage, this.rightPos.px - (this.rightImage.getWidth() / 2), this.rightPos.py - (this.rightImage.getHeight() / 2));
		}
		
	}
	
	
	/** Toggle the position of the Gear Lever if present  **/
	final void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Moves the lever between two heights measured from the screen centre: up is 17% of the gear
	 * box height below centre, down is 45% above it. It returns early once the images are cleared,
	 * because both heights depend on the gear box height.
	 */
	final void setGearLeverUp(boolean up) {
		if (this.gearBoxImage == null)
			return;
		
        if (up)
        	this.gearLeverPos.py = (GameManager.screenHeight / 2) + MathUtils.percentOf(this.gearBoxImage.getHeight(), 17);   
        else
        	this.gearLeverPos.py = (GameManager.screenHeight / 2) - MathUtils.percentOf(this.gearBoxImage.getHeight(), 45);
	}
	
	/**
	 * Drops the pedal, gear, camera and steering images, the sprite, and every position except the
	 * arrow points. Unlike unloadBitmaps, it leaves hudReady as it is.
	 */
	final void clear() {

		this.gearLeverImage = null;
		this.gearBoxImage = null;
		this.cameraImage = null;
		this.brakePedalImage = null;
		this.acceleratePedalImage = null;
		this.brakePressedImage = null;
        this.acceleratePressedImage = null;
		this.steerFrames = null;
		this.steerSprite = null;
		this.gearLeverPos = null;
		this.gearBoxPos = null;
		this.cameraPos = null;
		this.steerPos = null;
		this.brakePos = null;
		this.accelPos = null;

	}
}
