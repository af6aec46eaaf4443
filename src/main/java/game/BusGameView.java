/*
 * Moves the player's bus each frame and runs the bus-stop scene shown when the bus stops at a
 * clear zone. update moves the transform by throttle, steering and frame time. It then tests the
 * bus footprint against static blockers and nearby moving obstacles, rolls the move back and takes
 * health on a hit, places the wheels, writes the light pixels into the bus texture, and checks for
 * a stop inside a clear zone. Stopping there removes the zone and builds three passengers and a
 * door, which update advances and paint draws until DoorScene ends the scene through the shared
 * static flags. initBus must run before update or render3D, because it creates the wheel model and
 * the bar and rescales the GameScreen tuning values.
 */
package game;

import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.Image2;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class BusGameView extends SceneObject {
    /**
     * World translation of the bus, read back from transform in initBus and in each update;
     * GameWorld measures each moving object's distance and view side from it.
     */
    public float[] busPosition = new float[3];
    /**
     * Pose saved at the start of each update; a collision restores it, so the frame's move and
     * turn are undone.
     */
    private Transform lastTransform;
    /**
     * Static, so it is shared by every instance; onAccelerate sets reverseHeld instead of
     * accelKeyHeld while it is true, and toggleReversed flips it.
     */
    static boolean reversed = false;

	/**
	 * The four light images are stored as raw bytes so that update can copy them straight into a
	 * pixel rectangle of the bus texture; they are static and are reloaded each time a view is
	 * built.
	 */
	BusGameView() {
		this.type = 201;
		this.transform = new Transform();
		this.angle = 0.0f;
        this.frontWheelTransform = new Transform();
        this.rearWheelTransform = new Transform();
        backOnImage = Image2.toBytes(new Image2("/textures/back_on.png"));
        backOffImage = Image2.toBytes(new Image2("/textures/back_off.png"));
        frontOnImage = Image2.toBytes(new Image2("/textures/front_on.png"));
        frontOffImage = Image2.toBytes(new Image2("/textures/front_off.png"));
        this.lastTransform = new Transform();
        background = new Image2("busStopScene/bus_bg.png");
	}
	
	
	/**
	 * Resets the pose, wheels and angle, then scales GameScreen tuning values in place by scale[2]
	 * / 1.28 (speed uses scale[1]). For example, scale[2] = 2.56 gives a factor of 2, so a
	 * viewDistance of 100 becomes 200. Each call multiplies the current values again, so the
	 * result depends on how often this has run since they were last set.
	 */
	public final void initBus(float[] translation, float[] rotation, float[] scale, Model3D busModel) {
		this.model = busModel;
        this.transform.setIdentity();
        this.frontWheelTransform.setIdentity();
        this.rearWheelTransform.setIdentity();
        this.lastTransform.setIdentity();
        this.angle = 0.0f;
        this.wheelRotation = 0;
        // Wheel size follows the bus depth scale; scale[2] = 1.28 gives 0.1536 on each axis.
        this.wheel = new Model3D("Tyre", null, null, null, VectorMath.makeVector(scale[2] * 0.12f, scale[2] * 0.12f, scale[2] * 0.12f), null, false);
        this.wheel.appearances[0].getPolygonMode().setPerspectiveCorrectionEnable(true);
        VectorMath.copyVector(busModel.extents, this.size);
        // size is the model extents times busSizeScale, and it drives both the collision footprint
        // and the wheel offsets.
        VectorMath.scaleVector(GameScreen.busSizeScale, this.size);
        VectorMath.setTranslation(this.transform, translation[0], translation[1], translation[2]);
        VectorMath.rotateTransformByAngles(this.transform, rotation[0], rotation[1], rotation[2]);
        // Yaw is kept apart from the transform because the collision geometry, the direction tests
        // and the rollback at a hit all read it as a plain number.
        this.angle = rotation[1];
        this.lastTransform.set(this.transform);
        VectorMath.getTranslation(this.transform, this.busPosition);
        GameScreen.viewDistance = (int)((float)GameScreen.viewDistance * (scale[2] / 1.28f));
        GameScreen.viewMargin = (int)((float)GameScreen.viewMargin * (scale[2] / 1.28f));
        GameScreen.nearbyRadius *= scale[2] / 1.28f;
        GameScreen.collisionCheckRange *= scale[2] / 1.28f;
        GameScreen.busSpeed *= scale[1] / 1.28f;
        System.out.println(" GamePlayView.PLAYER_SPEED: " + GameScreen.busSpeed);
        GameScreen.cameraHeightOffset *= scale[2] / 1.28f;
        GameScreen.cameraDistance *= scale[2] / 1.28f;
        GameScreen.cameraLateralOffset *= scale[2] / 1.28f;
        // Runs after the camera distances are scaled, so the reset uses the new values.
        GameScreen.gameCamera.resetCamera();
        this.state = 0;
        this.tickCount = 0;
        this.bar = new Bar();
    }
	
	public final void update() { /// change values of bus according to accleration
        int i;
		// Saved before any movement so a collision later in this call can restore the exact
		// previous pose.
		this.lastTransform.set(this.transform);
		// Negative z is forward, because the step is applied as -moveStep. Example: busSpeed 2,
		// throttle 0.5, deltaTime 0.1 gives a 0.1 step.
		float moveStep = GameScreen.busSpeed * GameScreen.throttle * GameScreen.deltaTime; // moves bus along its length
		// Turn rate is MathUtils.lerp between 10 and 8 by |throttle|, times steering, throttle and
		// frame time. Because throttle is a factor, a stopped bus does not turn and steering is
		// mirrored in reverse.
		float turnStep = (MathUtils.lerp(10.0f, 8.0f, Math.abs(GameScreen.throttle))) * GameScreen.steeringInput * GameScreen.throttle * GameScreen.deltaTime;
		this.transform.postTranslate(0.0f, 0.0f, -moveStep);
		VectorMath.rotateTransformByAngles(this.transform, 0.0f, -turnStep, 0.0f);  // turns bus model   
		this.angle -= turnStep;
		VectorMath.getTranslation(this.transform, this.busPosition);
		this.bar.place(this.busPosition, this.size, this.angle); /// get bar position of bus
		// After a hit, cooldown is set to 10, so the next ten updates skip all collision tests and
		// only count down.
		if(cooldown<=0)
		{
			// Cleared so the footprint is computed lazily, at most once per frame and only when
			// some bounding box overlaps.
			this.corners = null;
			int collided = 0;
			for (i = 0; i < GameWorld.staticBlockers.size(); ++i) {
				Bar blocker = (Bar)GameWorld.staticBlockers.get(i);
				// Cheap bounding-box overlap with strict comparisons, so boxes that only touch
				// edges are not tested further.
				if (this.bar.right > blocker.left && this.bar.bottom > blocker.top && blocker.right > this.bar.left && blocker.bottom > this.bar.top) { // this.bar in area of blocker
					if (this.corners == null) {
						this.corners = computeCorners();
					}
		
					Corner[] blockerCorners = blocker.getCorners();
					// Tests the first four of the six footprint points against the blocker
					// polygon; one point inside is a hit, and the loop stops at the first blocker
					// hit.
					if (MathUtils.isInsidePolygon(this.corners[0], blockerCorners) || MathUtils.isInsidePolygon(this.corners[1], blockerCorners) || MathUtils.isInsidePolygon(this.corners[2], blockerCorners) || MathUtils.isInsidePolygon(this.corners[3], blockerCorners)) {
						PlatformUtils.vibrate(500);
						System.out.println("collision: " + blocker.name);
						if(GameScreen.throttle > 0f)
						{
							transform.postTranslate(0,0,0.1f);
						}
						else {
							transform.postTranslate(0,0,-0.1f);
						}
						collided = 1;
						break;
					}
		
				}
			}
		
			// Moving obstacles are scanned only when no static blocker was hit this frame.
			int k = 0;
		
		MovingObstacle obstacle;
		boolean passedFromLeft;
		boolean sameDirection;
		int direction;
		
			while(collided == 0 && k < GameWorld.movingObjects.size())
			{
				SceneObject obj;
				// Only type 211 objects (MovingObstacle) that GameWorld left enabled, and whose
				// distanceSq from its last updateObjects pass is below collisionCheckRange, are
				// tested.
				if ((obj = (SceneObject)GameWorld.movingObjects.get(k)).type == 211 && !obj.disabled && (obstacle=(MovingObstacle)obj).distanceSq < GameScreen.collisionCheckRange)
				{
					obstacle.bar.place(obstacle.position, obstacle.size, obstacle.angle); // get current bar position of moving object
					if (this.bar.right > obstacle.bar.left && this.bar.bottom > obstacle.bar.top && obstacle.bar.right > this.bar.left && obstacle.bar.bottom > this.bar.top) /// this.bar in area of other
					{
						if (this.corners == null) {
							this.corners = computeCorners();
						}
		
						// Unlike the static test, all six footprint points are checked against the
						// obstacle's own box.
						boolean hit = obstacle.bar.containsPoint(this.corners[0]) || obstacle.bar.containsPoint(this.corners[1]) || obstacle.bar.containsPoint(this.corners[2]) || obstacle.bar.containsPoint(this.corners[3]) || obstacle.bar.containsPoint(this.corners[4]) || obstacle.bar.containsPoint(this.corners[5]);
						if (hit) 
						{
							PlatformUtils.vibrate(500);
							System.out.println("collision: " + obstacle.name);
							// MovingObstacle.update skips its move while waitFrames is above zero,
							// so the obstacle stays still for the next 150 updates it receives.
							obstacle.waitFrames = 150;
							float busAngle;
							// Projects both positions onto the bus heading (z·cos + x·sin) and is
							// true when the obstacle lies further along that axis than the bus.
							passedFromLeft =obstacle.position[2]*MathUtils.cos((busAngle=GameScreen.bus.angle))+obstacle.position[0]*MathUtils.sin(busAngle)>GameScreen.bus.busPosition[2]*MathUtils.cos(busAngle)+GameScreen.bus.busPosition[0]*MathUtils.sin(busAngle);
							// True when the bus angle differs from the obstacle angle plus 90 by
							// strictly between 150 and 210. For example, a bus at 0 and an
							// obstacle at 90 give 180, so it is true.
							sameDirection = Math.abs(this.angle - (obstacle.angle + 90.0F)) > 150.0F && Math.abs(this.angle - (obstacle.angle + 90.0F)) < 210.0F;
							direction = 1;
							// direction is -1 exactly when sameDirection and passedFromLeft agree;
							// the obstacle is then pushed along its local x by four times its
							// speed in that direction.
							if (!sameDirection && !passedFromLeft || sameDirection && passedFromLeft) ////check going in same or different direction
								direction = -1;
		
							obstacle.transform.postTranslate(obstacle.speed * 4.0F * (float)direction, 0.0F, 0.0F);
		
							if(!passedFromLeft) // if other object crossed from left, bus must slow down
							{
								transform.postTranslate(0,0,0.1f);
							}
							else { // ulat
								transform.postTranslate(0,0,-0.1f);
							}
							
							collided = 1;
							break;
						}
					}
				}
				k++;
			}
			if(collided == 1)
			{
				// Restoring the saved pose and adding turnStep back cancels this frame's movement
				// and turn.
				this.transform.set(this.lastTransform);
				this.angle += turnStep;
				// Damage is at least minCrashDamage, or 110 × |throttle| if that is larger. For
				// example, health 100 at throttle 0.5 with minCrashDamage 20 loses 55 and becomes
				// 45. A hit that would go below zero leaves 1 health. Only such a hit taken while
				// already at 1 sets 0 and shows the crash screen. A result of exactly zero is
				// stored without the crash screen.
				int newHealth = (int)((float)health - Math.max(GameScreen.minCrashDamage, (float)110 * Math.abs(GameScreen.throttle)));
				if (BusGameView.health == 1 && newHealth < 0) {
					BusGameView.health = 0;
					GameScreen.instance.showCrashScreen(1);
				} else if (BusGameView.health != 1 && newHealth < 0) {
					BusGameView.health = 1;
				} else {
					BusGameView.health = newHealth;
				}
				SoundManager.stopSound(StatusCodes.SOUND_ACCELERATE);
				SoundManager.stopSound(StatusCodes.SOUND_IDLE);
				SoundManager.playSound(StatusCodes.SOUND_CRASH);
		
				GameScreen.gameCamera.startCameraShake(3.0F * Math.abs(GameScreen.throttle), 500);
				// A moving bus bounces back at a small throttle of opposite sign; for example, 0.6
				// becomes -0.03. Near-zero throttle just stops.
				if (Math.abs(GameScreen.throttle) >= 0.1F) {
					GameScreen.throttle = 0.03f * -(float)((int)(GameScreen.throttle / Math.abs(GameScreen.throttle)));
				} else {
					GameScreen.throttle = 0.0F;
				}
		
				GameScreen.steeringInput = 0.0F;
				GameScreen.lockInput(1000);
				// Starts the collision cooldown described above.
				this.cooldown = 10;
			}
		}
		else {
			cooldown--;
			this.corners = null;
		}
		
		this.frontWheelTransform.set(this.transform);
		// Front wheel sits below the body at 1.2 half-widths to the side and three quarters of the
		// half-length toward -z (forward); render3D mirrors it across the bus.
		this.frontWheelTransform.postTranslate(-this.size[0] / 2.0F * 1.2F, -this.size[1] / 2.0F, -this.size[2] / 2.0F * 0.75F);
		// Spin adds -250 × busSpeed × throttle each update without deltaTime, is truncated to an
		// int and kept in range by normalizeAngle.
		this.wheelRotation = (int)((float)this.wheelRotation + -250.0F * GameScreen.busSpeed * GameScreen.throttle);
		this.wheelRotation = (int)MathUtils.normalizeAngle((float)this.wheelRotation);
		// Steer yaw is applied before the spin so the wheel rolls about its steered axis;
		// steeringInput 1 turns it 35 the other way.
		VectorMath.rotateTransformByAngles(this.frontWheelTransform, 0.0F, -35.0F * GameScreen.steeringInput, 0.0F);
		VectorMath.rotateTransformByAngles(this.frontWheelTransform, (float)this.wheelRotation, 0.0F, 0.0F);
		this.rearWheelTransform.set(this.transform);
		// Rear wheel sits at 0.52 of the half-length toward +z; it gets spin but no steer.
		this.rearWheelTransform.postTranslate(-this.size[0] / 2.0F * 1.2F, -this.size[1] / 2.0F, this.size[2] / 2.0F * 0.52F);
		VectorMath.rotateTransformByAngles(this.rearWheelTransform, (float)this.wheelRotation, 0.0F, 0.0F);
		// for bus door scene
		if(showingDoorScene) {
			// Passengers start one after another: the second after 9 ticks of the scene, the third
			// after 15.
			thirdPassengerTicks++;
			secondPassengerTicks++;
	        firstPassenger.update(); // for first passenger
	        if(secondPassengerTicks>=9)
	        {
	            secondPassenger.update(); // for second passenger
	        }
	        if(thirdPassengerTicks >=15)
	        {
	            thirdPassenger.update(); // for third passenger
	        }        
	        doorScene.update(); // for door
		}
		
		// Once all three passengers report arriving, the door is marked closing, and the
		// doorClosed guard makes the close animation start only once per scene.
		if(WalkingCharacter.atBusStop && BusStopCharacterTwo.atBusStop && BusStopCharacterThree.atBusStop) {
		    doorScene.closing = true;
		    if (!doorClosed) {
		    	doorClosed = true;
                doorScene.animator.playAnimation(0, true, 1);
                System.out.println("close door setState");
             }
		}
		// Image2D.set overwrites that pixel rectangle of the bus texture (5 × 20 at 63,34 for the
		// back lights, 16 × 5 at 0,55 for the front lights), so each byte array must hold exactly
		// that many pixels.
		if (backLightOn)
			model.appearances[0].getTexture(0).getImage().set(63, 34, 5, 20, backOnImage); /// red light
		else
			model.appearances[0].getTexture(0).getImage().set(63, 34, 5, 20, backOffImage);
		
		// Front lights show only while moving forward above 0.1 throttle.
		if (GameScreen.throttle > 0.1f)
			model.appearances[0].getTexture(0).getImage().set(0, 55, 16, 5, frontOnImage);
		else
			model.appearances[0].getTexture(0).getImage().set(0, 55, 16, 5, frontOffImage);
		
		try {
			 // DoorScene sets doorSceneReset when its closing animation ends. Until a new clear
			 // zone sets it back to false, every update drops the scene's position and animator
			 // references.
			 if(doorSceneReset)
			{
					doorScene.position=null;
	                doorScene.animator=null;
	                secondPassenger.animator =null;
	                secondPassenger.position =null;
	                thirdPassenger.animator = null;
	                thirdPassenger.position= null;
	                firstPassenger.position = null;
	                firstPassenger.animator = null;
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception while deoactig");
		}
		
		// A zone counts as reached only when the bus is nearly stopped (|throttle| below 0.2),
		// still has health, and all four tested footprint points lie inside the zone polygon.
		if (Math.abs(GameScreen.throttle) < 0.2F && BusGameView.health > 0) {  // if no steer angle
			if (this.corners == null) {
				this.corners = this.computeCorners();
			}
			for(i = 0; i < GameWorld.clearZones.size(); ++i) {
				Bar zone;
				Corner[] zoneCorners = (zone = (Bar)GameWorld.clearZones.get(i)).getCorners();
				if (MathUtils.isInsidePolygon(this.corners[0], zoneCorners) && MathUtils.isInsidePolygon(this.corners[1], zoneCorners) && MathUtils.isInsidePolygon(this.corners[2], zoneCorners) && MathUtils.isInsidePolygon(this.corners[3], zoneCorners)) {
					SoundManager.releaseSound(StatusCodes.SOUND_ACCELERATE);
					SoundManager.stopSound(StatusCodes.SOUND_BUS_THEME);
					SoundManager.loadSound(StatusCodes.SOUND_EASE_STOP, 100, "/audio/gameplay/bus_easestop.wav", 1);
					SoundManager.playSound(StatusCodes.SOUND_EASE_STOP);
					System.out.println("cleared:" + zone.name);
					GameScreen.throttle = 0.0F;
					// The zone is removed and the method returns at once, so the index shift from
					// removeAt never affects the loop.
					GameWorld.clearZones.removeAt(i);
					if (GameWorld.clearZones.size() == 0) {		
						System.out.println("Show Level Clear");
						// Clearing the last zone ends the level before any door scene is built.
						GameScreen.instance.showLevelCleared();
						return;
					}
					GameScreen.dashboard.loadBitmaps();
					 // Fresh passengers and door are built for each stop. doorSceneReset is
					 // cleared so their references are kept, and doorClosed is cleared so the next
					 // close can start.
					 firstPassenger = new WalkingCharacter();
	                 secondPassenger = new BusStopCharacterTwo();
	                 thirdPassenger  = new BusStopCharacterThree();
	                 doorScene = new DoorScene();
	                showingDoorScene = true;
	                doorSceneReset = false;
	                doorClosed = false;
					return;
				}
			}
		}

	}
	
	/**
	 * Level 30 is treated as the last and changes nothing. In modes 10, 20 and 30 the unlock count
	 * rises by 2 only when it has not passed the current level, and it is saved as a string. For
	 * example, unlockedNovice 5 on level 5 becomes 7. Looping sounds stop on every path except the
	 * level 30 return.
	 */
	public static void unlockNextLevels()
    {
        if(30 == LevelLoader.currentLevel) return;
        if(MenuView.selectedMode == 10)
        {
            if(Game.unlockedNovice <= LevelLoader.currentLevel)
            {
                Game.unlockedNovice += 2;
                AppStorage.saveSetting(Game.noviceUnlockKey, "" + Game.unlockedNovice);

                System.out.println("Game.unlockedLevelsForNovice: " + Game.unlockedNovice);
            }
        }
        else if(MenuView.selectedMode == 20)
        {
            if(Game.unlockedExpert <= LevelLoader.currentLevel)
            {
                Game.unlockedExpert += 2;
                AppStorage.saveSetting(Game.expertUnlockKey, "" + Game.unlockedExpert);

                System.out.println("Game.unlockedLevelsForExpert: " + Game.unlockedExpert);
            }
        }
        else if(MenuView.selectedMode == 30)
        {
            if(Game.unlockedMaster <= LevelLoader.currentLevel)
            {
                Game.unlockedMaster += 2;
                AppStorage.saveSetting(Game.masterUnlockKey, "" + Game.unlockedMaster);

                System.out.println("Game.unlockedLevelsForMaster: " + Game.unlockedMaster);
            }
        }
        SoundManager.stopLoopingSounds();
    }
	
	/**
	 * Draws the bus once and the wheel model four times. Each saved wheel pose is drawn, then
	 * shifted across the bus by 1.2 widths along (cos angle, -sin angle) to draw the opposite
	 * wheel, reusing one Transform copy so the stored poses are left unchanged.
	 */
	public final void render3D(Graphics3D g3d) {
		g3d.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], this.transform);
        Transform wheelTransformCopy = new Transform(frontWheelTransform);
        g3d.render(wheel.vertexBuffer, wheel.indexBuffer, wheel.appearances[0], wheelTransformCopy);
        VectorMath.translateTransform(wheelTransformCopy,size[0] * 1.2f * MathUtils.cos(angle),0,(-( size[0] * 1.2f * MathUtils.sin(angle))));
        g3d.render(wheel.vertexBuffer, wheel.indexBuffer, wheel.appearances[0], wheelTransformCopy);

        wheelTransformCopy.set(rearWheelTransform);
        g3d.render(wheel.vertexBuffer, wheel.indexBuffer, wheel.appearances[0], wheelTransformCopy);
        VectorMath.translateTransform(wheelTransformCopy,size[0] * 1.2f * MathUtils.cos(angle),0,(-( size[0] * 1.2f * MathUtils.sin(angle))));
        g3d.render(wheel.vertexBuffer, wheel.indexBuffer, wheel.appearances[0], wheelTransformCopy);
	}

	public final void onPause() {
	}

	/**
	 * Only records input: GameScreen reads reverseHeld or accelKeyHeld, chosen by the static
	 * reversed flag. Accelerating also turns the back light off.
	 */
	final void onAccelerate() {
        if(!SoundManager.isSoundLoaded(StatusCodes.SOUND_KEY_START)) {System.out.println("accleration");
        	SoundManager.releaseSound(StatusCodes.SOUND_KEY_START);
            SoundManager.loadSound(StatusCodes.SOUND_ACCELERATE,100,"/audio/gameplay/bus_accelarated_onrun.wav",1);
        }



        if(reversed)
        	GameScreen.reverseHeld = true;
        else
        	GameScreen.accelKeyHeld = true;

        backLightOn = false;
	}

	/**
	 * The brake sound plays only when the bus is moving above 0.1 throttle, brakeSoundArmed is set
	 * and the ease-stop sound is not loaded; playing it disarms the flag. All four held-key flags
	 * are cleared and the back light turns on.
	 */
	final void onBrake()
    {
        if(Math.abs(GameScreen.throttle) > 0.1f && GameScreen.brakeSoundArmed)
        {
            if(!SoundManager.isSoundLoaded(StatusCodes.SOUND_EASE_STOP)) {
                GameScreen.brakeSoundArmed = false;
                SoundManager.playSound(StatusCodes.SOUND_BRAKES);
            }
        }
        GameScreen.leftKeyHeld = GameScreen.rightKeyHeld = GameScreen.reverseHeld = GameScreen.accelKeyHeld = false;

        backLightOn = true;
    }
	
	static void toggleReversed() {
		reversed = !reversed;
	}
	
	/**
	 * Builds six points of a width × length rectangle centred on the bus x and z: indices 0 to 2
	 * run left, middle, right along the -z end, and 3 to 5 along the +z end.
	 * VectorMath.projectPoints then fills projectedCorners from them using the centre and the bus
	 * angle. For example, width 2 and length 10 at the origin start as (-1,-5), (0,-5), (1,-5),
	 * (-1,5), (0,5), (1,5).
	 */
	private Corner[] computeCorners() {
        float width = this.size[0] * 100.0f / 100.0f;
        float length = this.size[2] * 100.0f / 100.0f;
        float x =  this.busPosition[0];
        float y =  this.busPosition[2];
        Corner[] projectedCorners = new Corner[6];
        float basex = x - width / 2.0f;
        float basey = y - length / 2.0f;
        float topx = x + width / 2.0f;
        float topy = y + length / 2.0f;
        VectorMath.projectPoints(new Corner[]{new Corner(basex, basey), new Corner((topx - basex) / 2.0f + basex, basey), new Corner(topx, basey), new Corner(basex, topy), new Corner((topx - basex) / 2.0f + basex, topy), new Corner(topx, topy)}, x, y, this.angle, projectedCorners);
        return projectedCorners;
    }

    /**
     * Draws only while the door scene is showing. Positions are sprite centres, so half the frame
     * size is subtracted. Each passenger is drawn until it arrives.
     */
    public final void paint(Graphics g) {
    	if (showingDoorScene) {
    		Image2.drawImage(g, background, 0, 0);

            if(!WalkingCharacter.atBusStop)
            {
            	Image2 img = (firstPassenger.animator.frames[firstPassenger.animator.row][firstPassenger.animator.frame]);
            	int x = (int) firstPassenger.position.width - firstPassenger.animator.frameWidth() / 2;
            	int y = (int) firstPassenger.position.height - firstPassenger.animator.frameHeight() / 2;
            	Image2.drawImage(g, img, x, y);
            }
            if(!BusStopCharacterTwo.atBusStop)
            {
            	Image2.drawImage(g, (secondPassenger.animator.frames[secondPassenger.animator.row][secondPassenger.animator.frame]),
            			(int)secondPassenger.position.width - secondPassenger.animator.frameWidth()/2,
                        (int)secondPassenger.position.height - secondPassenger.animator.frameHeight()/2);
            }
            if(!BusStopCharacterThree.atBusStop)
            {
                Image2.drawImage(g, (thirdPassenger.animator.frames[thirdPassenger.animator.row][thirdPassenger.animator.frame]),
                        (int)thirdPassenger.position.width - thirdPassenger.animator.frameWidth()/2,(int)thirdPassenger.position.height - thirdPassenger.animator.frameHeight()/2);   
            }
            
            if(!doorScene.closing)
            {
                Image2.drawImage(g, (doorScene.animator.frames[doorScene.animator.row][doorScene.animator.frame]),
                		(int)doorScene.position.width - doorScene.animator.frameWidth()/2,
                		(int)doorScene.position.height - doorScene.animator.frameHeight()/2);
            }
            else
            {
            	System.out.println("currentFrame " + doorScene.animator.frame);
            	// When closing, the door frames are drawn in reverse order: with 5 frames,
            	// animator frame 1 shows frame index 3.
            	doorScene.frameCounter = (doorScene.animator.frames[0].length - 1) - doorScene.animator.frame;
                Image2.drawImage(g, (doorScene.animator.frames[doorScene.animator.row][doorScene.frameCounter]),
                		(int)doorScene.position.width - doorScene.animator.frameWidth()/2,
                		(int)doorScene.position.height - doorScene.animator.frameHeight()/2);
             }
            
    	}
    }

        boolean backLightOn = false;

        private Model3D wheel;
        public static int maxHealth;
        /**
         * Static and shared: update lowers it on each hit, and 0 means the crash screen has been
         * shown.
         */
        public static int health;
        Object stageCache;
        Object stageCacheBounds;
        private Corner[] corners;
        /**
         * Number of remaining updates that skip collision tests; 10 after a hit.
         */
        private int cooldown;
        private Transform frontWheelTransform;
        private Transform rearWheelTransform;
        /**
         * Wheel spin angle, kept as a truncated int.
         */
        private int wheelRotation;
        private static byte[] backOnImage ;
        private static byte[] backOffImage ;
        private static byte[] frontOnImage ;
        private static byte[] frontOffImage ;
        
        private Image2 background;
    	/**
    	 * Static so DoorScene can end the scene by clearing it.
    	 */
    	public static boolean showingDoorScene = false;
    	
        

        // for door scene
        private WalkingCharacter firstPassenger;
        private BusStopCharacterTwo secondPassenger;
        private BusStopCharacterThree thirdPassenger;
        private DoorScene doorScene;
        static boolean doorSceneReset = false;
        /**
         * Count updates since the scene started; they gate when the second and third passengers
         * begin moving.
         */
        private int secondPassengerTicks, thirdPassengerTicks;
        private boolean doorClosed;

}
