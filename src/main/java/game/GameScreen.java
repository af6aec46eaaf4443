/*
 * Runs one gameplay screen as a state machine on the static currentState: a loading phase, the
 * driving loop, and sliding overlay panels for pause, level cleared and crash. update advances the
 * chosen state once per frame and paint draws it. The input methods only set static flags, such as
 * held keys, drag state and throttle, and update reads them on the next frame. An overlay button
 * does not act at once: it stores a pending nextAction, and may move the panel's target positions.
 * update then slides every element toward its target and hands nextAction to advanceState once the
 * panel's y reaches its target. Loading is split across frames so the progress bar can be drawn
 * before the heavy work blocks.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import app.com.taltavik.platform.Image2;
import app.com.taltavik.platform.SoundClip;
import com.taltavik.platform.ValueMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;

/**
 * A single screen object that keeps the renderer, the world and the overlay bitmaps, while the
 * bus, dashboard, camera and input state are static fields.
 */
public final class GameScreen extends GameView {

    /**
     * Assigned fixed values by loadLevelConfig together with the next five fields. viewDistance
     * drops to 30 when low graphics is on, both there and in applyLowGraphics.
     */
    public static float busSizeScale;
    public static int viewDistance;
    public static float nearbyRadius;
    public static int viewMargin;
    public static float collisionCheckRange;
    public static float busSpeed;

    /*------------- Level Configuration Start -------------*/
    public static int minCrashDamage;
    /**
     * These three camera values are chosen per level by loadLevelConfig from 30-entry tables.
     */
    public static float cameraHeightOffset; 
    public static float cameraDistance;
    public static float cameraLateralOffset;
    /*------------- Level Configuration End -------------*/

    public static GameScreen instance;
    /**
     * Selects the branch taken in update, paint and every input method. 101 renders and drives the
     * bus, 102 is set by showLevelCleared, 103 by showCrashScreen, 104 by openPauseMenu, 106 draws
     * the loading bar, 107 waits for update to act on nextAction, and 108 draws messageLines.
     */
    public static int currentState;

    /**
     * The last frame time, already clamped to at most 2.0 by update.
     */
    public static float deltaTime = 0f;

    /**
     * Set by lockInput. While it is true, update returns before the throttle step, so steering
     * still moves but throttle and engine sounds stay as they were.
     */
    private static boolean inputLocked = false;
    /**
     * Absolute time in milliseconds, compared against System.currentTimeMillis.
     */
    private static long inputLockUntil = 0L;

    private Graphics3D graphics3D;
    private Background background;
    private GameWorld world;
    private Light mainLight;

    /**
     * dashboard and bus are created in loadResources, gameCamera in createRoadScene, and dispose
     * sets all three back to null.
     */
    public static Hud dashboard;
    public static GameCamera gameCamera;
    public static BusGameView bus;

    // Steering & acceleration state
    public static float steeringInput = 0;
    /**
     * Eased every driving frame toward 1 when accelerating, toward -1 in reverse, and toward 0
     * otherwise.
     */
    public static float throttle = 0f;
    /**
     * The steering flags take effect only in update. Each frame a held key moves steerAngle by 15.
     */
    public static boolean leftKeyHeld;
    public static boolean rightKeyHeld;
    public static boolean accelKeyHeld;
    public static boolean reverseHeld;
    /**
     * True while a press that began in the lower-right steering region is being dragged. It also
     * turns off auto-centering of the wheel.
     */
    public static boolean pointerDragging;

    /**
     * The pointer position at the previous drag event. pointerDragged steers by the movement since
     * then and then overwrites it, so each event only counts the new motion.
     */
    private PointI dragStartPos = null;
    /**
     * Debounce timestamp for the reverse toggle. The key and the touch gearbox share it, so both
     * together still toggle at most once per 500 ms.
     */
    private long lastToggleTime = 0;

    /**
     * True while a steering key is down. update skips auto-centering while it is set and clears it
     * when neither steering key is held.
     */
    public static boolean keyActive = false;
    /**
     * Set back to true whenever the brake key, or a touch outside the steering region, is
     * released.
     */
    public static boolean brakeSoundArmed = true;
    /**
     * When false, steering works through the on-screen left and right buttons in pointerPressed,
     * and pointerDragged forwards every move to pointerPressed.
     */
    public static boolean dragEnabled = true;

    // Loading screen UI
    private Image2 loadingBar;
    /**
     * Top-left corner of the bar image. The fill position and height below describe a strip half
     * as tall as the image, centered on the same row.
     */
    private PointI loadingBarPos;
    private PointI loadingFillPos;
    private int loadingBarHeight;

    // Pause menu UI
    private Image2 pauseButton;
    private Image2 resumeButton;
    private Image2 restartButton;
    private Image2 quitButton;
    private PointI resumeTargetPos;
    private PointI resumePos;
    private PointI restartTargetPos;
    private PointI restartPos;
    private PointI quitTargetPos;
    private PointI quitPos;

    // Level complete UI
    private Image2 quitLevelButton;
    private PointI quitLevelPos;
    private PointI quitLevelTargetPos;
    private Image2 restartLevelButton;
    private PointI restartLevelPos;
    private PointI restartLevelTargetPos;
    private Image2 nextButton;
    private PointI nextPos;
    private PointI nextTargetPos;
    private Image2 clearedBanner;
    private PointI bannerPos;
    private PointI bannerTargetPos;

    // Crash screen UI
    private Image2 mapsButton;
    private Image2 crashedBanner;
    private PointI mapsButtonPos;
    private PointI mapsButtonTargetPos;
    private PointI crashedBannerPos;
    private PointI crashedBannerTargetPos;

    // Shared UI
    private PointI pauseButtonPos;
    private PointI panelPos;
    private PointI panelTargetPos;

    /**
     * The pending overlay action that advanceState reads. The values used are -1 for none, 0
     * resume, 1 retry, 2 maps, 3 quit, 4 next level, 6 reload and 8 quit from pause. Values 6 and
     * 8 are also read directly by update in state 107.
     */
    private int nextAction; // Pending action after transition animation
    /**
     * The full bar width in pixels, taken from the bar image. It is the 100% width of the fill.
     */
    float loadingBarWidth;

    /**
     * Picks the loading path in update. LOAD_PHASE_INIT runs the full loadResources once.
     * LOAD_PHASE_LEVEL only rebuilds the background, the dashboard bitmaps and the level, and is
     * used for retry, reload and next level.
     */
    private int loadState;
    private static final int LOAD_PHASE_INIT = 1; 
    private static final int LOAD_PHASE_LEVEL = 2;

    /**
     * Five entries that renderMessages draws, one centered line each, while in state 108.
     */
    private String[] messageLines;

    /**
     * Set by pointerDragged just before it forwards a move as a press. This keeps a sliding finger
     * from toggling the camera, and the drive-state press handling clears it again.
     */
    private static boolean pressFromDrag;
    private static boolean pointerToggle = false;

    /**
     * The distance per frame that PointI.moveTowards may move each overlay element.
     */
    private float slideSpeed;
    private float loadFillWidth;
    /**
     * Loading progress in percent, advanced in paint. It stays capped at 95 until loadingDone is
     * set.
     */
    private float loadProgress;
    /**
     * Set once the loading work for this pass has finished. It lets the progress pass 95 and,
     * while it stays set, stops update from loading again.
     */
    private boolean loadingDone;
    /**
     * Set by paint when the progress passes 100. update then frees the loading UI and switches to
     * driving.
     */
    private boolean readyToPlay;

    /**
     * Starts in the loading state with the full-init phase and no resources loaded yet. The bar
     * image is loaded here so that the first paint can show it, and loadResources runs later from
     * update.
     */
    GameScreen() {
        this.loadState = LOAD_PHASE_INIT;
        this.messageLines = new String[5];
        this.slideSpeed = Game.scaleX(10.0F);
        initLoadingBar();
        currentState = 106;
        GameManager.cursorVisible = false;
    }

    /**
     * Drops the references to all three overlay bitmap sets. The crash and clear sets share the
     * quit and restart fields, so each unload clears them.
     */
    private void unloadBitmaps() {
        GameScreen.this.unloadPauseBitmaps();
        GameScreen.this.unloadCrashBitmaps();
        GameScreen.this.unloadClearBitmaps();
    }

    /**
     * Builds the whole game in order: renderer, Hud, bus, world, pause button, menu positions,
     * multitouch, level, camera warm-up and sounds. It sets loadingDone at the end so paint can
     * finish the bar. An exception anywhere after the renderer ends the method early and leaves
     * loadingDone false. The OutOfMemoryError and Throwable catches guard only the sound loading.
     */
    private void loadResources() {
        try {
            try {
                // A renderer failure is caught on its own and shows an error message, and loading
                // then continues with the rest.
                GameScreen.this.initRenderer();
                System.out.println("load#8");
            } catch (Exception ex) {
                ex.printStackTrace();
                PlatformUtils.showError("An error has occured. Please restart your phone to play this game.");
            }
            instance = this;
            dashboard = new Hud();
            System.out.println("load#7");
            bus = new BusGameView();
            System.out.println("load#6");
            world = new GameWorld();

            pauseButton = new Image2("images/PauseMenu/pause.png");
            // Must run before any load*Coords method, because those write into the PointI objects
            // allocated here.
            GameScreen.this.createMenuPositions();

            if (!GameMIDlet.instance.isTouchSupported()) {
                this.pauseButtonPos = new PointI(2, 2);
            } else {
                this.pauseButtonPos = new PointI(2, 2);
            }
            System.out.println("load#5");
            System.out.println("load#4");

            // Stores whether MultiTouchSupport.init reported success, so other code can check the
            // flag later.
            GameMIDlet.instance.isMultitouchEnabled = MultiTouchSupport.init();
            LevelLoader.loadLevel();
            
            System.out.println("load#3");
            // Runs 100 camera updates before the first frame is drawn, so the view starts from the
            // state the camera reaches after that many steps rather than its initial one.
            for (int i = 0; i < 100; i++) {
                gameCamera.updateCamera();
            }
            System.out.println("load#2");
            System.out.println("loading sounds");
            // A fresh sound map is made on every full load. With sound turned off the map stays
            // empty, and the later play and stop calls go to keys that were never loaded.
            SoundManager.sounds = new ValueMap();

            if (Game.soundEnabled) {
                // Each throwable is caught and logged, so a missing or oversized clip does not
                // stop the load, and loadingDone below is still set.
                try {
                    System.out.println("adding : brake");
                    SoundManager.loadSound(StatusCodes.SOUND_KEY_START, 100, "/audio/gameplay/bus_keystart.wav", 1);
                    SoundManager.loadSound(StatusCodes.SOUND_BRAKES, 100, "/audio/gameplay/bus_brakes.wav", 1);
                    SoundManager.loadSound(StatusCodes.SOUND_IDLE, 100, "/audio/gameplay/bus_idle.wav", -1);
                    SoundManager.loadSound(StatusCodes.SOUND_CRASH, 100, "/audio/gameplay/bus_crash_small.wav", 1);
                    SoundManager.loadSound(StatusCodes.SOUND_EASE_STOP, 100, "/audio/gameplay/bus_easestop.wav", 1);
                } catch (Exception e) {
                    System.out.println("***********exception " + e.toString());
                    e.printStackTrace();
                } catch (OutOfMemoryError ex) {
                    System.out.println("***********exception " + ex.toString());
                } catch (Throwable ex) {
                    System.out.println("***********exception " + ex.toString());
                }
            }

            this.loadingDone = true;
            System.out.println("load#1");
            // Cleared here so that the next level load, like this one, first skips a frame in
            // update before it does the work.
            GameManager.initialized = false;
            SoundManager.playSound(StatusCodes.SOUND_KEY_START);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Advances one frame of the current state. Drive logic, overlay slide animation and the
     * loading steps all live here, while drawing is left to paint.
     */
    public final void update(float frameTime) {
        // The cursor is hidden only while driving.
        if (currentState != 101) {
            GameManager.cursorVisible = true;
        } else {
            GameManager.cursorVisible = false;
        }
        // Clamps long frames. For example, a 5.0 frame time is stored as 2.0.
        if (frameTime > 2.0f) {
            frameTime = 2.0f;
        }
        GameScreen.deltaTime = frameTime;
        if (currentState == 106) {
            // The first loading frame only sets the flag and returns. paint then shows the bar at
            // least once before the blocking load on the next frame.
            if (!this.loadingDone) {
                if (!GameManager.initialized) {
                    GameManager.initialized = true;
                    return;
                }
                // A level-only reload. Extra objects are cleared first so that hints from the old
                // level do not stay, and the key-start clip is loaded again after the accelerate
                // clip is released.
                if (this.loadState == LOAD_PHASE_LEVEL) {
                    System.out.println("loadingLevel: " + LevelLoader.currentLevel);

                    GameWorld.extraObjects.clear();
                    GameScreen.this.createBackground();
                    dashboard.loadBitmaps();
                    LevelLoader.loadLevel();

                    GameManager.initialized = false;
                    this.loadingDone = true;

                    SoundManager.releaseSound(StatusCodes.SOUND_ACCELERATE);
                    SoundManager.loadSound(StatusCodes.SOUND_KEY_START, 100, "/audio/gameplay/bus_keystart.wav", 1);
                    SoundManager.playSound(StatusCodes.SOUND_KEY_START);
                } else if (this.loadState == LOAD_PHASE_INIT) {
                    System.out.println("loadingLevel: " + LevelLoader.currentLevel);
                    this.loadResources();
                }
            } else if (this.readyToPlay) {
                GameScreen.this.clearLoadingBar();
                GameScreen.this.unloadBitmaps();
                SoundManager.playSound(StatusCodes.SOUND_BUS_THEME);
                currentState = 101;
            }
        } else if (currentState == 101) {
            Hud dash = dashboard;

            // Auto-centers the wheel only when no drag or key is steering it. The fraction passed
            // to lerp is 0.24 within ±120 and 0.12 beyond that: an angle of 100 uses 0.24, and
            // -300 uses 0.12. The int cast truncates the result.
            if (!pointerDragging && !keyActive) {
                if (Math.abs(dash.steerAngle) < 120) {
                    dash.steerAngle = (int) MathUtils.lerp(dash.steerAngle, 0, 0.24f);
                } else {
                    dash.steerAngle = (int) MathUtils.lerp(dash.steerAngle, 0, 0.12f);
                }
            }

            // Bus, world and camera step forward before this frame's key steering and throttle are
            // applied below.
            bus.update();
            this.world.updateObjects();
            gameCamera.updateCamera();

            // Right is checked first, so holding both keys steers right. Each frame adds 15, up to
            // ±500. With neither key held, keyActive is cleared so auto-centering resumes on the
            // next frame.
            if (rightKeyHeld) {
                dashboard.steerAngle += 15;
                if (dashboard.steerAngle > 500) {
                    dashboard.steerAngle = 500;
                }
            } else if (leftKeyHeld) {
                dashboard.steerAngle -= 15;
                if (dashboard.steerAngle < -500) {
                    dashboard.steerAngle = -500;
                }
            } else {
                keyActive = false;
            }

            // Maps the wheel angle to [-1, 1]. An angle of 200 gives 0.5, while -500 gives -1.25,
            // which division by its own magnitude turns into -1.
            steeringInput = dashboard.steerAngle / 400f;
            if (java.lang.Math.abs(steeringInput) > 1) {
                steeringInput /= Math.abs(steeringInput); 
            }

            // Returns before the throttle step, so while locked the throttle and the engine sounds
            // keep their values. The lock is only cleared on a driving frame after the end time.
            if (inputLocked) {
                if (System.currentTimeMillis() > inputLockUntil) {
                    inputLocked = false;
                }
                return;
            }

            // Accelerating eases toward 1 and reverse toward -1, both with a fraction of 0.02.
            // With backLightOn set, the throttle falls to 0 with 0.1. When coasting it falls with
            // 0.015 and switches the sounds to idle.
            if (accelKeyHeld) {
                throttle = MathUtils.lerp(throttle, 1.0f, 0.02f);
                SoundManager.stopSound(StatusCodes.SOUND_BUS_THEME);
                SoundManager.playSound(StatusCodes.SOUND_ACCELERATE);
                SoundManager.stopSound(StatusCodes.SOUND_IDLE);
            } else if (reverseHeld) {
                throttle = MathUtils.lerp(throttle, -1.0f, 0.02f);
                SoundManager.stopSound(StatusCodes.SOUND_BUS_THEME);
                SoundManager.stopSound(StatusCodes.SOUND_IDLE);
                SoundManager.playSound(StatusCodes.SOUND_ACCELERATE);
            } else if (bus.backLightOn) {
                throttle = MathUtils.lerp(throttle, 0.0f, 0.1f);
            } else {
                throttle = MathUtils.lerp(throttle, 0.0f, 0.015f);

                // Idle starts only when neither the key-start clip nor the ease-stop clip reports
                // as loaded.
                if (!SoundManager.isSoundLoaded(StatusCodes.SOUND_KEY_START) && !SoundManager.isSoundLoaded(StatusCodes.SOUND_EASE_STOP)) {
                    SoundManager.playSound(StatusCodes.SOUND_IDLE);
                }
                SoundManager.stopSound(StatusCodes.SOUND_ACCELERATE);
                SoundManager.stopSound(StatusCodes.SOUND_BRAKES);
            }
        } else if (currentState == 104 || currentState == 103 || currentState == 102) {
            SoundManager.stopLoopingSounds();
            if (currentState == 104) {
                this.resumePos = PointI.moveTowards(this.resumePos, this.resumeTargetPos, this.slideSpeed);
                this.restartPos = PointI.moveTowards(this.restartPos, this.restartTargetPos, this.slideSpeed);
                this.quitPos = PointI.moveTowards(this.quitPos, this.quitTargetPos, this.slideSpeed);
                this.panelPos = PointI.moveTowards(this.panelPos, this.panelTargetPos, this.slideSpeed);

                if (this.panelPos.py == this.panelTargetPos.py) {
                    GameScreen.this.advanceState();
                }
            } else if (currentState == 102) {

                // Called on every frame while the cleared panel is showing, not only once.
                BusGameView.unlockNextLevels();

                this.bannerPos = PointI.moveTowards(this.bannerPos, this.bannerTargetPos, this.slideSpeed);
                this.nextPos = PointI.moveTowards(this.nextPos, this.nextTargetPos, this.slideSpeed);
                this.restartLevelPos = PointI.moveTowards(this.restartLevelPos, this.restartLevelTargetPos, this.slideSpeed);
                this.quitLevelPos = PointI.moveTowards(this.quitLevelPos, this.quitLevelTargetPos, this.slideSpeed);
                this.panelPos = PointI.moveTowards(this.panelPos, this.panelTargetPos, this.slideSpeed);

                if (this.panelPos.py == this.panelTargetPos.py) {
                    GameScreen.this.advanceState();
                }
            } else if (currentState == 103) {
                this.crashedBannerPos = PointI.moveTowards(this.crashedBannerPos, this.crashedBannerTargetPos, this.slideSpeed);
                this.mapsButtonPos = PointI.moveTowards(this.mapsButtonPos, this.mapsButtonTargetPos, this.slideSpeed);
                this.restartLevelPos = PointI.moveTowards(this.restartLevelPos, this.restartLevelTargetPos, this.slideSpeed);
                this.quitLevelPos = PointI.moveTowards(this.quitLevelPos, this.quitLevelTargetPos, this.slideSpeed);
                this.panelPos = PointI.moveTowards(this.panelPos, this.panelTargetPos, this.slideSpeed);

                if (this.panelPos.py == this.panelTargetPos.py) {
                    GameScreen.this.advanceState();
                }
            }
        } else if (currentState == 107 && this.nextAction == 6) {
            currentState = 104;
        } else if (currentState == 107 && this.nextAction == 8) {
            Game.switchScreen(302);
        }
    }

    /**
     * Draws the current state. The pause and crash overlays first draw the driving frame through a
     * recursive call, and an OutOfMemoryError during drawing is replaced by a plain error screen.
     */
    public final void paint(Graphics gfx) {
        try {

            // Show loading screen
            if (currentState == 106) {
                // Draws nothing unless one of the two loading phases is set.
                if (this.loadState != LOAD_PHASE_INIT && this.loadState != LOAD_PHASE_LEVEL) {
                    return;
                }
                if (this.loadingBar != null && this.loadingBarPos != null && this.loadingFillPos != null) {
                    // Each frame before loading is done adds 0.1% of the screen width, which is
                    // 0.24 on a 240-pixel screen, so the cap of 95 takes about 396 frames. After
                    // that, each frame adds scaleX(5). readyToPlay is set only when the total goes
                    // past 100.
                    this.loadProgress = this.loadProgress + (this.loadingDone ? Game.scaleX(5.0f) : 0.1F * GameManager.screenWidth / 100.0F);

                    if (!this.loadingDone && this.loadProgress > 95.0f) {
                        this.loadProgress = 95.0f;
                    } else if (this.loadingDone && this.loadProgress > 100.0f) {
                        this.loadProgress = 100.0f;
                        this.readyToPlay = true;
                    }

                    // The fill width in pixels, for example 50% of a 200-pixel bar gives 100.
                    this.loadFillWidth = this.loadProgress * this.loadingBarWidth / 100.0f;

                    Image2.fillRect(gfx, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 214, 214, 213);
                    Image2.drawImage(gfx, this.loadingBar, this.loadingBarPos.px, this.loadingBarPos.py);

                    //centre text
                    String text = "Loading";
                    // Centers the text horizontally, with its y at the middle of the screen.
                    int x = GameManager.screenWidth / 2 - Game.messageFont.measureWidth(text) / 2;
                    int y = GameManager.screenHeight / 2;
                    Game.messageFont.drawString(text, gfx, x, y);

                    // Covers the unfilled right part of the bar with black. With width 200 and
                    // fill 100, the rectangle starts 100 pixels into the bar and is 100 wide.
                    Image2.fillRect(gfx, this.loadingFillPos.px + (int) this.loadFillWidth, this.loadingFillPos.py,
                            (int) (this.loadingBarWidth - this.loadFillWidth), this.loadingBarHeight, 0, 0, 0);
                }
            } else if (currentState == 101) {
                // The 3D pass must be bound, given a viewport and camera, cleared, drawn and then
                // released before any 2D drawing on the same Graphics.
                this.graphics3D.bindTarget(gfx, true, 0);
                this.graphics3D.setViewport(0, 0, GameManager.screenWidth, GameManager.screenHeight);
                this.graphics3D.setCamera(gameCamera.camera, GameCamera.cameraTransform);
                this.graphics3D.clear(this.background);
                GameWorld.renderObjects(this.graphics3D);
                bus.render3D(this.graphics3D);
                this.graphics3D.releaseTarget();
                if (GameWorld.session.messageFont != null) {
                    System.out.println("Warning!!! MessageFont is not set in MessageQueue.java");
                }

                // Shows nearby hint text. nearbyRadius is compared against the squared distance,
                // so 25 means within 5 units. A hint closer than 1 unit is removed, and i is
                // stepped back so the element that shifts into its slot is not skipped.
                for (int i = 0; i < GameWorld.extraObjects.size(); i++) {
                    StringUtil hint = (StringUtil) GameWorld.extraObjects.get(i);
                    float[] offset = new float[3];
                    VectorMath.subtractVectors(hint.position, bus.busPosition, offset);
                    float distanceSq;
                    if ((distanceSq = VectorMath.lengthSquared(offset)) < nearbyRadius) {
                        if (distanceSq < 1.0f) {
                            GameWorld.extraObjects.remove(i);
                            --i;
                        } else {
                            int drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth(hint.text) / 2;
                            // The text row sits at 35% of the screen height, moved up by half a
                            // line. On a 320-pixel screen that is 112 minus half the line height.
                            int drawY = 35 * GameManager.screenHeight / 100 - Game.messageFont.getLineHeight() / 2;

                            // A parking hint ignores its own text and draws three fixed lines,
                            // each 3 pixels plus one line height apart and centered around drawY.
                            if (hint.isParkingHint) {
                                drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth("Park in") / 2;
                                Game.messageFont.drawString("Park in", gfx, drawX, drawY - Game.messageFont.getLineHeight() - 3);
                                drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth("the white") / 2;
                                Game.messageFont.drawString("the white", gfx, drawX, drawY);
                                drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth("rectangle") / 2;
                                Game.messageFont.drawString("rectangle", gfx, drawX, drawY + Game.messageFont.getLineHeight() + 3);
                            } else {
                                Game.messageFont.drawString(hint.text, gfx, drawX, drawY);
                            }

                            // The second line goes one and a half line heights above the main row.
                            if (hint.line2 != null) {
                                drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth(hint.line2) / 2;
                                drawY -= Game.messageFont.getLineHeight() + Game.messageFont.getLineHeight() / 2;
                                Game.messageFont.drawString(hint.line2, gfx, drawX, drawY);
                            }

                            // The third line stays on the same row as the second, moved right from
                            // the current drawX by one and a half times its own width.
                            if (hint.line3 != null) {
                                drawX += Game.messageFont.measureWidth(hint.line3) + Game.messageFont.measureWidth(hint.line3) / 2;
                                Game.messageFont.drawString(hint.line3, gfx, drawX, drawY);
                            }
                        }
                    }
                }

                // The 2D layers are drawn in order: bus overlay, dashboard (hidden during the door
                // scene), then the pause button on top.
                bus.paint(gfx);

                if (!BusGameView.showingDoorScene) {
                    dashboard.paint(gfx);
                }

                Image2.drawImage(gfx, this.pauseButton, this.pauseButtonPos.px, this.pauseButtonPos.py);
            } else if (currentState == 104) {

                // Temporarily switches to the driving state so the recursive paint draws the
                // current frame under the panel. The pause state is restored afterwards so update
                // keeps animating the overlay.
                currentState = 101;
                //draw current frame
                this.paint(gfx);

                currentState = 104;
                // The buttons are null before loadPauseBitmaps and after unloadBitmaps, and then
                // only the frame underneath is drawn.
                if (this.resumeButton == null || this.restartButton == null || this.quitButton == null) {
                    return;
                }

                // The panel is a full-screen gray rectangle at panelPos, so it slides into view
                // from above.
                Image2.fillRect(gfx, this.panelPos.px, this.panelPos.py, GameManager.screenWidth, GameManager.screenHeight, 142, 143, 141);
                Image2.drawImage(gfx, this.resumeButton, this.resumePos.px, this.resumePos.py);
                Image2.drawImage(gfx, this.restartButton, this.restartPos.px, this.restartPos.py);
                Image2.drawImage(gfx, this.quitButton, this.quitPos.px, this.quitPos.py);
                //draw level label
                int drawX = GameManager.screenWidth / 2 - Game.messageFont.measureWidth("LEVEL " + LevelLoader.currentLevel) / 2;
                int drawY = 5;
                Game.messageFont.drawString("LEVEL " + LevelLoader.currentLevel, gfx, drawX, drawY);
                System.out.println("pause screen");
            } else if (currentState == 102) {
                System.out.println("set run screen 4");
                currentState = 102;
                if (this.nextButton == null || this.restartLevelButton == null || this.quitLevelButton == null || this.clearedBanner == null) {
                    return;
                }

                Image2.fillRect(gfx, this.panelPos.px, this.panelPos.py, GameManager.screenWidth, GameManager.screenHeight, 142, 143, 141);
                // The next button is hidden at level 30 or above, and pointerPressed ignores it
                // there as well, which matches the 30-entry tables in loadLevelConfig.
                if (LevelLoader.currentLevel < 30) {
                    Image2.drawImage(gfx, this.nextButton, this.nextPos.px, this.nextPos.py);
                }
                Image2.drawImage(gfx, this.restartLevelButton, this.restartLevelPos.px, this.restartLevelPos.py);
                Image2.drawImage(gfx, this.quitLevelButton, this.quitLevelPos.px, this.quitLevelPos.py);
                Image2.drawImage(gfx, this.clearedBanner, this.bannerPos.px, this.bannerPos.py);
                System.out.println("Game play view level complete");
            } else if (currentState == 103) {
                // Same underlay technique as the pause overlay: draw the driving frame, then
                // restore the crash state.
                currentState = 101;
                this.paint(gfx);

                currentState = 103;
                if (this.mapsButton == null || this.restartLevelButton == null || this.quitLevelButton == null || this.crashedBanner == null) {
                    return;
                }

                Image2.fillRect(gfx, this.panelPos.px, this.panelPos.py, GameManager.screenWidth, GameManager.screenHeight, 142, 143, 141);
                Image2.drawImage(gfx, this.mapsButton, this.mapsButtonPos.px, this.mapsButtonPos.py);
                Image2.drawImage(gfx, this.restartLevelButton, this.restartLevelPos.px, this.restartLevelPos.py);
                Image2.drawImage(gfx, this.quitLevelButton, this.quitLevelPos.px, this.quitLevelPos.py);
                Image2.drawImage(gfx, this.crashedBanner, this.crashedBannerPos.px, this.crashedBannerPos.py);
                System.out.println("Gameover screen");
            } else if (currentState == 108) {
                // State 108 draws only the message lines.
                this.renderMessages(gfx);
            }
        } catch (OutOfMemoryError err) {
            Image2.fillRect(gfx, 0, 0, GameManager.screenWidth, GameManager.screenHeight, 255, 255, 255);
            Image2.drawString(gfx, "Out of Memory. Please restart game.", 0, 50, 255, 0, 0);
        }
    }

    /**
     * In the driving state, key codes set the steering flags or trigger accelerate, brake, the
     * reverse toggle, the camera step or pause. In overlays, 'g', 'e' and 'f' act as a tap at the
     * selector position. In state 108 any key leaves for screen 303.
     */
    public final void keyPressed(int keyCode) {
        if (currentState == 101) {
            if (keyCode == 117 || keyCode == 109) {
                rightKeyHeld = true;
                keyActive = true;
                return;
            } else if (keyCode == 116 || keyCode == 107) {
                leftKeyHeld = true;
                keyActive = true;
                return;
            } else if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
                bus.onAccelerate();
                return;
            } else if (keyCode == 115 || keyCode == 111) {
                // The accelerate clip is stopped before braking so that the two sounds do not
                // overlap.
                SoundManager.stopSound(StatusCodes.SOUND_ACCELERATE);
                bus.onBrake();
                return;
            } else if (keyCode == 106) {
                // Debounced against lastToggleTime: presses at 1000 ms and 1300 ms toggle only
                // once, and a third press at 1600 ms toggles again.
                if (System.currentTimeMillis() - lastToggleTime > 500) {
                    BusGameView.toggleReversed();
                    dashboard.setGearLeverUp(BusGameView.reversed);
                    lastToggleTime = System.currentTimeMillis();
                }
                return;
            } else if (keyCode == 'n') {
                // Adds 90 to the camera offset and normalizes it. cameraFacingBack is true exactly
                // when the normalized offset equals 180.
                gameCamera.angleOffset += 90;
                gameCamera.angleOffset = (int) MathUtils.normalizeAngle(gameCamera.angleOffset);
                if (gameCamera.angleOffset == 180) {
                    this.cameraFacingBack = true;
                } else {
                    this.cameraFacingBack = false;
                }
                return;
            } else if (keyCode == 'g' || keyCode == 'e' || keyCode == 'f') {
                GameScreen.this.openPauseMenu();
                return;
            }
        } else if (currentState == 104 || currentState == 102 || currentState == 103) {
            if (keyCode == 'g' || keyCode == 'e' || keyCode == 'f') {
                // Reuses the touch handling so keys and touches go through one code path for
                // overlay buttons.
                GameScreen.this.pointerPressed(0, GameManager.selectorPosition.px, GameManager.selectorPosition.py);
                return;
            }
        } else if (currentState == 108) {
            Game.switchScreen(303);
            return;
        }
    }

    /**
     * Runs in every state, so a release always clears its flags. Releasing a steering key clears
     * keyActive, which turns auto-centering back on, and releasing the accelerate key clears both
     * accelKeyHeld and reverseHeld.
     */
    public final void keyReleased(int keyCode) {
        if (keyCode == 117 || keyCode == 109) {
            rightKeyHeld = false;
            keyActive = false;
            return;
        } else if (keyCode == 116 || keyCode == 107) {
            leftKeyHeld = false;
            keyActive = false;
            return;
        } else if (keyCode == 114 || keyCode == 112 || keyCode == 105) {
            accelKeyHeld = false;
            reverseHeld = false;
        } else if (keyCode == 115 || keyCode == 111) {
            bus.backLightOn = false;
            brakeSoundArmed = true;
        }
    }

    /**
     * Handles a touch for the current state. In the driving state the first if-chain acts on at
     * most one control, and its order decides overlaps. A press in the right half below the top
     * quarter starts a steering drag unless it already matched the pause or accelerate test.
     */
    public final void pointerPressed(int pointerId, int x, int y) {
        pointerToggle = !pointerToggle;
        if (BusGameView.showingDoorScene) {
            return;
        }
        if (currentState == 101) {
            if (dashboard.hudReady) {
                // The pause hit area is twice the image size, measured from pauseButtonPos. A
                // 20×20 image at (2,2) accepts x < 42 and y < 42.
                if (x < this.pauseButtonPos.px + (this.pauseButton.getWidth() << 1)
                        && y < this.pauseButtonPos.py + (this.pauseButton.getHeight() << 1)) {
                    GameScreen.this.openPauseMenu();
                } else if (x <= dashboard.accelPos.px + dashboard.accelWidth && y >= dashboard.accelPos.py) {
                    bus.onAccelerate();
                } else if (x >= GameManager.screenWidth / 2 && y >= GameManager.screenHeight / 4) {
                    pointerDragging = true;
                    dragStartPos = new PointI(x, y);
                } else if (x >= dashboard.accelPos.px + dashboard.accelWidth && x <= dashboard.brakePos.px + dashboard.brakeWidth && y >= dashboard.brakePos.py) {
                    SoundManager.stopSound(StatusCodes.SOUND_ACCELERATE);
                    bus.onBrake();
                } else if (x >= dashboard.gearBoxPos.px && y >= dashboard.gearBoxPos.py && y <= dashboard.accelPos.py
                        && System.currentTimeMillis() - lastToggleTime > 500) {
                    BusGameView.toggleReversed();
                    dashboard.setGearLeverUp(BusGameView.reversed);
                    lastToggleTime = System.currentTimeMillis();
                } else if (!pressFromDrag && x >= dashboard.cameraPos.px && y <= dashboard.cameraPos.py + dashboard.cameraHeight) {
                    gameCamera.angleOffset += 90;
                    gameCamera.angleOffset = (int) MathUtils.normalizeAngle(gameCamera.angleOffset);
                    if (gameCamera.angleOffset == 180) {
                        this.cameraFacingBack = true;
                    } else {
                        this.cameraFacingBack = false;
                    }
                }
                // The second chain runs after the first. If the first already opened pause, this
                // call returns at once because the state is already 104. The left and right
                // buttons are hit-tested as rectangles centered on their positions.
                if (x < this.pauseButtonPos.px + (this.pauseButton.getWidth() << 1)
                        && y < this.pauseButtonPos.py + (this.pauseButton.getHeight() << 1)) {
                    GameScreen.this.openPauseMenu();
                } else if (!dragEnabled && x >= dashboard.leftPos.px - dashboard.leftImage.getWidth()/2 && x <=dashboard.leftPos.px + dashboard.leftImage.getWidth () / 2
                        &&  y <= dashboard.leftPos.py + dashboard.leftImage.getHeight () / 2 && y >=dashboard.leftPos.py - dashboard.leftImage.getHeight () / 2) {
                    // Forwards to the key handler so touch steering uses the same held flags.
                    // pointerReleased later clears them through keyReleased.
                    GameScreen.this.keyPressed(116);
                } else if (!dragEnabled && x >= dashboard.rightPos.px - dashboard.rightImage.getWidth()/2 && x <=dashboard.rightPos.px + dashboard.rightImage.getWidth () / 2
                        &&  y <= dashboard.rightPos.py + dashboard.rightImage.getHeight () / 2 && y >=dashboard.rightPos.py - dashboard.rightImage.getHeight () / 2) {
                    GameScreen.this.keyPressed(117);
                }
                // Cleared after every handled driving press, so only the forwarded drag event that
                // set it skips the camera toggle.
                pressFromDrag = false;
                return;
            }
        } else if (currentState == 104) {
            // Resume slides the panel up off the screen and the buttons one screen width to the
            // left. Once the panel reaches its new target, advanceState runs case 0 and driving
            // continues.
            if (Game.isPointInImageAt(this.resumeButton, this.resumePos, x, y)) {
                Game.playClick();
                this.panelTargetPos.px = 0;
                this.panelTargetPos.py = -GameManager.screenHeight;
                this.resumeTargetPos.px = this.resumePos.px - GameManager.screenWidth;
                this.resumeTargetPos.py = this.resumePos.py;
                this.restartTargetPos.px = this.restartPos.px - GameManager.screenWidth;
                this.restartTargetPos.py = this.restartPos.py;
                this.quitTargetPos.px = this.quitPos.px - GameManager.screenWidth;
                this.quitTargetPos.py = this.quitPos.py;
                this.nextAction = 0;
            } else if (Game.isPointInImageAt(this.restartButton, this.restartPos, x, y)) {
                // The panel is already at its target, so the next update calls advanceState right
                // away with action 6.
                GameScreen.this.queueReload();
            } else if (Game.isPointInImageAt(this.quitButton, this.quitPos, x, y)) {
                Game.playClick();
                // Quitting goes through state 107 with action 8, which update turns into a switch
                // to screen 302.
                BusGameView.doorSceneReset = false;
                currentState = 107;
                this.nextAction = 8;
            }
        } else if (currentState == 102) {
            if (Game.isPointInImageAt(this.nextButton, this.nextPos, x, y)) {
                // Next is accepted only below level 30. Action 4 makes advanceState increase the
                // level and start a level-only reload.
                if (LevelLoader.currentLevel < 30) {
                    BusStopCharacterThree.atBusStop = false;
                    BusStopCharacterTwo.atBusStop = false;
                    WalkingCharacter.atBusStop = false;
                    Game.playClick();
                    this.nextAction = 4;
                }
            } else if (Game.isPointInImageAt(this.restartLevelButton, this.restartLevelPos, x, y)) {
                GameScreen.this.queueRetry();
            } else if (Game.isPointInImageAt(this.quitLevelButton, this.quitLevelPos, x, y)) {
                GameScreen.this.queueQuit();
            }
        } else if (currentState == 103) {
            System.out.println("Pointer Pressed SCREEN_GAMEOVER : ");
            if (Game.isPointInImageAt(this.restartLevelButton, this.restartLevelPos, x, y)) {
                GameScreen.this.queueRetry();
            } else if (Game.isPointInImageAt(this.mapsButton, this.mapsButtonPos, x, y)) {
                // Action 2 makes advanceState switch to screen 305.
                Game.playClick();
                this.nextAction = 2;
            } else if (Game.isPointInImageAt(this.quitLevelButton, this.quitLevelPos, x, y)) {
                GameScreen.this.queueQuit();
            }
        } else if (currentState == 108) {
            // Any tap leaves the message screen, the same as a key press.
            Game.switchScreen(303);
        }
    }

    /**
     * Ignored while loading. A release inside the steering region only ends the drag. A release
     * anywhere else also clears every held driving flag and the back light. Both steering keys are
     * then always released through keyReleased.
     */
    public final void pointerReleased(int x, int y) {
        if (currentState == 106) {
            return;
        }
        if (x >= GameManager.screenWidth / 2 && y >= GameManager.screenHeight / 4) {
            pointerDragging = false;
        } else {
            pointerDragging = false;
            reverseHeld = false;
            accelKeyHeld = false;
            rightKeyHeld = false;
            leftKeyHeld = false;
            bus.backLightOn = false;
            brakeSoundArmed = true;
        }
        this.keyReleased(116);
        this.keyReleased(117);
    }

    /**
     * Only acts in the driving state. A move outside an active steering drag is treated as a new
     * press, so sliding a finger onto a control triggers it. Inside the drag, the signs depend on
     * the quadrant around the wheel center, so clockwise motion always increases steerAngle.
     */
    public final void pointerDragged(int pointerId, int x, int y) {
        if (currentState == 101) {
            if (!dragEnabled || !pointerDragging || x < GameManager.screenWidth / 2 || y < GameManager.screenHeight / 4) {
                pressFromDrag = true;
                GameScreen.this.pointerPressed(pointerId, x, y);
                return;
            }
            // In the top-right quadrant, moving from (200,100) to (205,104) adds 5 + 4 = 9. In the
            // bottom-left quadrant, clockwise motion goes left and up, so both deltas are negative
            // and subtracting them also adds.
            if (x > dashboard.steerPos.px + dashboard.steerWidth / 2 && y < dashboard.steerPos.py + dashboard.steerHeight / 2) {
                dashboard.steerAngle += x - dragStartPos.px;
                dashboard.steerAngle += y - dragStartPos.py;
            } else if (x > dashboard.steerPos.px + dashboard.steerWidth / 2 && y > dashboard.steerPos.py + dashboard.steerHeight / 2) {
                dashboard.steerAngle -= x - dragStartPos.px;
                dashboard.steerAngle += y - dragStartPos.py;
            } else if (x < dashboard.steerPos.px + dashboard.steerWidth / 2 && y > dashboard.steerPos.py + dashboard.steerHeight / 2) {
                dashboard.steerAngle -= x - dragStartPos.px;
                dashboard.steerAngle -= y - dragStartPos.py;
            } else {
                dashboard.steerAngle += x - dragStartPos.px;
                dashboard.steerAngle -= y - dragStartPos.py;
            }

            // Clamps to ±500 and keeps the sign: -620 becomes 500 × 620 / -620 = -500.
            if (Math.abs(dashboard.steerAngle) > 500) {
                dashboard.steerAngle = 500 * Math.abs(dashboard.steerAngle) / dashboard.steerAngle;
            }

            // Moves the reference point so the next event adds only the new movement.
            dragStartPos.px = x;
            dragStartPos.py = y;
        }
    }

    public final void start2() {}

    /**
     * Resuming the app while driving opens the pause menu instead of continuing straight away.
     */
    public final void resume() {
        if (currentState == 101) {
            GameScreen.this.openPauseMenu();
        }
    }

    public final void pause() {}

    /**
     * Releases every loaded sound clip and drops the map, then nulls the overlay UI, the renderer,
     * the world lists and the shared static bus, dashboard and camera. After this, a new screen
     * has to run loadResources before any driving frame.
     */
    public final void dispose() {
        if (SoundManager.sounds != null) {
            Object[] sounds = SoundManager.sounds.getAll();
            for (int i = 0; i < sounds.length; i++) {
                SoundClip soundClip = (SoundClip) sounds[i];
                soundClip.release();
            }
            SoundManager.sounds.clear();
            SoundManager.sounds = null;
        }
        clearLoadingBar();
        BusGameView.doorSceneReset = false;
        BusGameView.showingDoorScene = false;
        unloadBitmaps();
        this.quitButton = null;
        this.restartButton = null;
        this.resumeButton = null;
        this.pauseButton = null;
        this.mapsButton = null;
        this.nextButton = null;
        this.pauseButtonPos = null;
        this.panelPos = null;
        this.panelTargetPos = null;
        this.clearedBanner = null;
        this.crashedBanner = null;
        this.quitLevelButton = null;
        this.quitLevelPos = null;
        this.quitLevelTargetPos = null;
        this.restartLevelButton = null;
        this.restartLevelPos = null;
        this.restartLevelTargetPos = null;
        this.nextButton = null;
        this.nextPos = null;
        this.nextTargetPos = null;
        this.clearedBanner = null;
        this.bannerPos = null;
        this.bannerTargetPos = null;
        this.crashedBanner = null;
        this.crashedBannerPos = null;
        this.crashedBannerTargetPos = null;
        this.mapsButtonPos = null;
        this.mapsButtonTargetPos = null;
        this.mapsButton = null;
        this.messageLines = null;
        // The bus and dashboard are cleared through their own fields before the static references
        // to them are set to null below.
        bus.stageCache = null;
        bus.stageCacheBounds = null;
        dashboard.clear();
        LevelLoader.unloadLevel();
        GameWorld.clearZones.clear();
        GameWorld.movingObjects.clear();
        GameWorld.session = null;
        GameWorld.movingObjects = null;
        this.graphics3D = null;
        this.mainLight = null;
        this.background = null;
        this.world = null;
        dashboard = null;
        gameCamera = null;
        bus = null;
        GameMIDlet.instance.disableMultitouch();

    }

    /**
     * Creates the camera. loadResources, update, paint and applyLowGraphics all use gameCamera
     * without creating it, so this must run before them.
     */
    public static void createRoadScene() {
        gameCamera = new GameCamera();
    }

    // ============ Private: Setup Helpers ============

    /** Allocate the menu button positions and the sliding panel's start and target. */
    private void createMenuPositions() {
        // All button positions start at (0,0). The load*Coords method for each overlay fills in
        // real values just before that overlay is shown.
        this.resumeTargetPos = new PointI(0, 0);
        this.resumePos = new PointI(0, 0);
        this.restartTargetPos = new PointI(0, 0);
        this.restartPos = new PointI(0, 0);
        this.quitTargetPos = new PointI(0, 0);
        this.quitPos = new PointI(0, 0);

        this.bannerPos = new PointI(0, 0);
        this.bannerTargetPos = new PointI(0, 0);
        this.nextPos = new PointI(0, 0);
        this.nextTargetPos = new PointI(0, 0);

        this.restartLevelPos = new PointI(0, 0);
        this.restartLevelTargetPos = new PointI(0, 0);
        this.quitLevelPos = new PointI(0, 0);
        this.quitLevelTargetPos = new PointI(0, 0);
        this.mapsButtonPos = new PointI(0, 0);
        this.mapsButtonTargetPos = new PointI(0, 0);
        this.crashedBannerPos = new PointI(0, 0);
        this.crashedBannerTargetPos = new PointI(0, 0);

        // The x expression works out to 0. The panel starts 130% of the screen height above the
        // top: on a 320-pixel screen, py is -(320 + 96) = -416. Its target is (0,0).
        this.panelPos = new PointI(GameManager.screenWidth / 2 - GameManager.screenWidth / 2, -(GameManager.screenHeight + (30 * GameManager.screenHeight) / 100));
        this.panelTargetPos = new PointI(GameManager.screenWidth / 2 - GameManager.screenWidth / 2, GameManager.screenHeight / 2 - GameManager.screenHeight / 2);
    }

    /** Set up the 3D renderer with its light and the background. */
    private void initRenderer() throws Exception {
        // Graphics3D is the M3G singleton. A white ambient light with intensity 10 is added to it
        // with a null transform.
        graphics3D = Graphics3D.getInstance();
        this.mainLight = new Light();
        this.mainLight.setMode(Light.AMBIENT);
        this.mainLight.setColor(0xFFFFFF);
        this.mainLight.setIntensity(10.0F);
        this.graphics3D.addLight(this.mainLight, null);
        this.createBackground();
    }

    /**
     * Pause bitmaps are loaded only when the pause menu opens, and unloadBitmaps releases them
     * again.
     */
    private void loadPauseBitmaps() {
        System.out.println("loading Pause Bitmaps");
        this.resumeButton = new Image2("images/PauseMenu/__pause_resume.png");
        this.restartButton = new Image2("images/PauseMenu/__pause_restart.png");
        this.quitButton = new Image2("images/PauseMenu/__pause_quit.png");
    }

    /**
     * The crash and clear sets load the same quit and restart images into shared fields.
     */
    private void loadCrashBitmaps() {
        System.out.println("loading Crash Bitmaps");
        this.mapsButton = new Image2("images/CrashedMenu/__maps.png");
        this.crashedBanner = new Image2("images/CrashedMenu/__crashed.png");
        this.quitLevelButton = new Image2("images/LevelComplete/__crashed_quit.png");
        this.restartLevelButton = new Image2("images/LevelComplete/__crashed_restart.png");
    }

    private void loadClearBitmaps() {
        System.out.println("loading Clear Bitmaps");
        this.nextButton = new Image2("images/LevelComplete/__next.png");
        this.clearedBanner = new Image2("images/LevelComplete/__cleared.png");
        this.quitLevelButton = new Image2("images/LevelComplete/__crashed_quit.png");
        this.restartLevelButton = new Image2("images/LevelComplete/__crashed_restart.png");
    }

    /** Release the bitmaps of the pause menu overlay. */
    private void unloadPauseBitmaps() {
        System.out.println("unloading Pause Bitmaps");
        this.resumeButton = null;
        this.restartButton = null;
        this.quitButton = null;
    }

    private void unloadCrashBitmaps() {
        System.out.println("unloadCrashBitmaps");
        this.mapsButton = null;
        this.crashedBanner = null;
        
        this.quitLevelButton = null;
        this.restartLevelButton = null;
    }

    private void unloadClearBitmaps() {
        System.out.println("unloadClearBitmaps");
        this.nextButton = null;
        this.clearedBanner = null;
        this.quitLevelButton = null;
        this.restartLevelButton = null;
    }

    /**
     * Needs loadPauseBitmaps first, because it reads the button heights. The buttons are stacked
     * from scaleY(10) with a gap of scaleY(5), and each starts one screen width to the left on its
     * target row. The panel starts one screen height above the screen.
     */
    private void loadPauseCoords() {
        this.panelTargetPos.px = 0;
        this.panelTargetPos.py = 0;
        this.panelPos.px = 0;
        this.panelPos.py = -GameManager.screenHeight;
        int btnSpacing = (int) Game.scaleY(5.0F);

        // Resume button
        this.resumeTargetPos.px = 0;
        this.resumeTargetPos.py = (int) Game.scaleY(10.0F);
        this.resumePos.px = this.resumeTargetPos.px - GameManager.screenWidth;
        this.resumePos.py = this.resumeTargetPos.py;

        // Restart button
        this.restartTargetPos.px = 0;
        this.restartTargetPos.py = this.resumeTargetPos.py + this.resumeButton.getHeight() + btnSpacing;
        this.restartPos.px = this.restartTargetPos.px - GameManager.screenWidth;
        this.restartPos.py = this.restartTargetPos.py;

        // Quit button
        this.quitTargetPos.px = 0;
        this.quitTargetPos.py = this.restartTargetPos.py + this.restartButton.getHeight() + btnSpacing;
        this.quitPos.px = this.quitTargetPos.px - GameManager.screenWidth;
        this.quitPos.py = this.quitTargetPos.py;
    }

    /**
     * The banner slides in from the left, while the buttons sit right-aligned and slide in from
     * one screen width to the right. With a 240-pixel screen and an 80-pixel maps button, the
     * target x is 160 and the start x is 400.
     */
    private void loadCrashCoords() {
        this.panelTargetPos.px = 0;
        this.panelTargetPos.py = 0;
        this.panelPos.px = 0;
        this.panelPos.py = this.panelTargetPos.py - GameManager.screenHeight;

        this.crashedBannerTargetPos.px = (int) Game.scaleX(10.0F);
        this.crashedBannerTargetPos.py = (int) Game.scaleY(5.0F);
        this.crashedBannerPos.px = this.crashedBannerTargetPos.px - GameManager.screenWidth;
        this.crashedBannerPos.py = this.crashedBannerTargetPos.py;

        this.mapsButtonTargetPos.px = GameManager.screenWidth - this.mapsButton.getWidth();
        this.mapsButtonTargetPos.py = (int) Game.scaleY(20.0F);
        this.mapsButtonPos.px = this.mapsButtonTargetPos.px + GameManager.screenWidth;
        this.mapsButtonPos.py = this.mapsButtonTargetPos.py;

        int btnSpacing = (int) Game.scaleY(5.0F);

        this.restartLevelTargetPos.px = GameManager.screenWidth - this.restartLevelButton.getWidth();
        this.restartLevelTargetPos.py = this.mapsButtonTargetPos.py + this.mapsButton.getHeight() + btnSpacing;
        this.restartLevelPos.px = this.restartLevelTargetPos.px + GameManager.screenWidth;
        this.restartLevelPos.py = this.restartLevelTargetPos.py;

        this.quitLevelTargetPos.px = GameManager.screenWidth - this.quitLevelButton.getWidth();
        this.quitLevelTargetPos.py = this.restartLevelTargetPos.py + this.restartLevelButton.getHeight() + btnSpacing;
        this.quitLevelPos.px = this.quitLevelTargetPos.px + GameManager.screenWidth;
        this.quitLevelPos.py = this.quitLevelTargetPos.py;
    }

    /**
     * Same layout as the crash panel, with the next button in the place of the maps button and the
     * cleared banner in place of the crashed one.
     */
    private void loadClearCoords() {
        this.panelTargetPos.px = 0;
        this.panelTargetPos.py = 0;
        this.panelPos.px = 0;
        this.panelPos.py = this.panelTargetPos.py - GameManager.screenHeight;

        this.bannerTargetPos.px = (int) Game.scaleX(10.0F);
        this.bannerTargetPos.py = (int) Game.scaleY(5.0F);
        this.bannerPos.px = this.bannerTargetPos.px - GameManager.screenWidth;
        this.bannerPos.py = this.bannerTargetPos.py;

        this.nextTargetPos.px = GameManager.screenWidth - this.nextButton.getWidth();
        this.nextTargetPos.py = (int) Game.scaleY(20.0F);
        this.nextPos.px = this.nextTargetPos.px + GameManager.screenWidth;
        this.nextPos.py = this.nextTargetPos.py;

        int btnSpacing = (int) Game.scaleY(5.0F);

        this.restartLevelTargetPos.px = GameManager.screenWidth - this.restartLevelButton.getWidth();
        this.restartLevelTargetPos.py = this.nextTargetPos.py + this.nextButton.getHeight() + btnSpacing;
        this.restartLevelPos.px = this.restartLevelTargetPos.px + GameManager.screenWidth;
        this.restartLevelPos.py = this.restartLevelTargetPos.py;

        this.quitLevelTargetPos.px = GameManager.screenWidth - this.quitLevelButton.getWidth();
        this.quitLevelTargetPos.py = this.restartLevelTargetPos.py + this.restartLevelButton.getHeight() + btnSpacing;
        this.quitLevelPos.px = this.quitLevelTargetPos.px + GameManager.screenWidth;
        this.quitLevelPos.py = this.quitLevelTargetPos.py;
    }

    /**
     * Replaces the background on every call. In low graphics it is a plain color. Otherwise bg.png
     * is cropped to its full size, and the M3G BORDER mode fills the area outside the image with
     * the background color.
     */
    private void createBackground() {
        this.background = new Background();

        if (GameManager.lowGraphicsEnabled) {
            this.background.setColor(-6393005);
        } else {
            this.background.setColor(-2695969);

            Image2 bgImage = new Image2("/textures/bg.png");
            Image2D bgTexture = new Image2D(Image2D.RGB, bgImage.image);

            this.background.setImage(bgTexture);
            this.background.setCrop(0, 0, bgImage.getWidth(), bgImage.getHeight());
            this.background.setImageMode(Background.BORDER, Background.BORDER);
        }
    }

    /**
     * Does not set lowGraphicsEnabled itself. createBackground reads that flag, so it has to be
     * set before this is called.
     */
    final void applyLowGraphics() {
        createBackground();
        viewDistance = 30;
        gameCamera.resetCamera();
    }

    /**
     * The lock ends 1000 ms after the call, and update clears it on the first driving frame past
     * that time.
     */
    public static void lockInput(int durationMs) {
        inputLocked = true;
        inputLockUntil = System.currentTimeMillis() + 1000L;
    }

    /**
     * True only when the camera offset was last normalized to 180. loadLevelConfig resets it for
     * each level.
     */
    public static boolean cameraFacingBack = false;

    private void initLoadingBar() {
        // Load loading bar image
        this.loadingBar = new Image2("/images/Loading/__loading_bar");

        // Size2D loading bar near the bottom of the screen
        int barY = (int) Game.scaleY(90.0F);
        // The bar is centered at scaleX(50), with its vertical center at scaleY(90). For a 200×20
        // image, the fill strip is 10 high and starts 5 pixels above that center.
        this.loadingBarPos = new PointI();
        this.loadingBarPos.px = (int) Game.scaleX(50.0F) - this.loadingBar.getWidth() / 2;
        this.loadingBarPos.py = barY - this.loadingBar.getHeight() / 2;
        this.loadingBarHeight = this.loadingBar.getHeight() / 2;
        this.loadingBarWidth = this.loadingBar.getWidth();

        // Initialize fill position for progress animation
        this.loadingFillPos = new PointI();
        this.loadingFillPos.px = (int) (Game.scaleX(50.0F) - this.loadingBarWidth / 2.0F);
        this.loadingFillPos.py = barY - this.loadingBarHeight / 2;

        // Resets the progress state so each loading pass, including a retry or next level, starts
        // from an empty bar.
        this.loadingDone = false;
        this.readyToPlay = false;
        this.loadProgress = 0.0F;
        this.loadFillWidth = 0.0F;
    }

    /**
     * Carries out nextAction once an overlay's panel has reached its target. It is called every
     * frame from then on, so actions -1, 5 and unknown values do nothing and leave the overlay in
     * place.
     */
    private void advanceState() {
        switch (this.nextAction) {
            case 0:
                // Resume restores the dashboard bitmaps that the overlay unloaded, returns to
                // driving and restarts the idle sound.
                unloadBitmaps();
                dashboard.loadBitmaps();
                currentState = 101;
                SoundManager.playSound(StatusCodes.SOUND_IDLE);
                break;
            case 1:
                this.reloadLoadingState();
                break;
            case 3:
                Game.switchScreen(302);
                break;
            case 2:
                Game.switchScreen(305);
                break;
            case 4:
                // The level is increased before the reload, so loadLevelConfig and the level
                // loader see the new number. It has to stay between 1 and 30 for the per-level
                // tables.
                LevelLoader.currentLevel +=1;
                unloadBitmaps();
                initLoadingBar();
                currentState = 106;
                loadState = LOAD_PHASE_LEVEL;
                break;
            case 5:
                break;
            case 6:
                this.reloadLoadingState();
                break;
            case 8:
                this.currentState = 104;
                break;
            default:

                break;
        }
    }

    /**
     * Reload from the pause menu. It also ends any door scene so the reloaded level does not start
     * inside it.
     */
    public final void queueReload() {
        Game.playClick();
        BusGameView.showingDoorScene = false;
        this.nextAction = 6;
    }

    private void queueQuit() {
        Game.playClick();
        this.nextAction = 3;
    }

    /**
     * Retry resets the bus-stop flags of the characters and ends the door scene before the level
     * is reloaded.
     */
    private void queueRetry() {
        BusGameView.showingDoorScene = false;
        BusStopCharacterThree.atBusStop = false;
        BusStopCharacterTwo.atBusStop = false;
        WalkingCharacter.atBusStop = false;
        Game.playClick();
        this.nextAction = 1;
    }

    /**
     * Does nothing if the game is already paused. The bitmaps must load before the coordinates,
     * because loadPauseCoords reads the button heights. nextAction -1 keeps advanceState idle
     * after the slide-in.
     */
    private void openPauseMenu() {
        if (currentState == 104) {
            return;
        }
        SoundManager.stopLoopingSounds();
        Game.playClick();
        dashboard.unloadBitmaps();
        GameScreen.this.loadPauseBitmaps();
        this.loadPauseCoords();
        this.nextAction = -1;
        currentState = 104;
    }

    /**
     * Returns to the loading state with the level-only phase. initLoadingBar clears loadingDone,
     * so update runs the level reload again after its one-frame skip.
     */
    private void reloadLoadingState() {
        this.unloadBitmaps();
        this.initLoadingBar();
        currentState = 106;
        this.loadState = LOAD_PHASE_LEVEL;
    }

    /**
     * Stops looping sounds and swaps the dashboard bitmaps for the crash set. nextAction -1 keeps
     * the panel up until a button is pressed.
     */
    final void showCrashScreen(int reason) {
        SoundManager.stopLoopingSounds();
        dashboard.unloadBitmaps();
        GameScreen.this.loadCrashBitmaps();
        this.loadCrashCoords();
        this.nextAction = -1;
        currentState = 103;
    }

    /**
     * Starts seven line heights above the middle and steps two line heights per entry. With a
     * 320-pixel screen and 10-pixel lines, the rows are at 90, 110, 130, 150 and 170.
     */
    private void renderMessages(Graphics gfx) {
        Image2.fillRect(gfx, this.panelPos.px, this.panelPos.py, GameManager.screenWidth, GameManager.screenHeight, 197, 196, 196);
        int startY = GameManager.screenHeight / 2 - Game.messageFont.getLineHeight() * 7;
        for (int i = 0; i < this.messageLines.length; i++) {
            Game.messageFont.drawString(this.messageLines[i], gfx, GameManager.screenWidth / 2 - Game.messageFont.measureWidth(this.messageLines[i]) / 2, startY);
            startY = (Game.messageFont.getLineHeight() << 1) + startY;
        }
    }

    /**
     * Drops the bar image and its positions. paint skips drawing the bar while they are null.
     */
    private void clearLoadingBar() {
        this.loadingBar = null;
        this.loadingBarPos = null;
        this.loadingFillPos = null;
    }

    /**
     * Resets the shared tuning values, then picks this level's camera values and the crash
     * threshold for the selected mode. Modes 10, 20 and 30 give 15, 35 and 60, and any other mode
     * keeps 35.
     */
    public static void loadLevelConfig() {
        busSizeScale = 0.8f;
        viewDistance = 40;
        nearbyRadius = 25.0F;
        viewMargin = 15;
        collisionCheckRange = 25.0F;
        busSpeed = 0.30F;
        minCrashDamage = 35;

        // Per-level values, indexed by level number - 1
        float[] cameraHeightOffsets = {0.9F, 1.6F, 3.2F, 0.89F, 0.45F, 1.4F, 1.2F, 1.2F, 0.9F, 0.79F, 0.87F, 0.55F, 0.45F, 0.7F, 2.6F,
                1.1F, 1.0F, 0.4F, 1.3F, 1.2F, 1.2F, 1.0F, 1.0F, 1.3F, 1.3F, 1.4F, 1.4F, 1.0F, 0.9F, 1.2F};
        float[] cameraDistances = {6.0F, 8.5F, 16.2F, 6.35F, 5.5F, 8.45F, 14.5F, 9.5F, 5.2F, 8.5F, 8.5F, 4.8F, 3.8F, 6.0F, 9.7F,
                7.2F, 6.2F, 6.2F, 10.5F, 7.8F, 7.6F, 6.8F, 8.7F, 8.2F, 8.6F, 7.6F, 7.3F, 8.6F, 6.9F, 8.0F};
        float[] cameraLateralOffsets = {5.0F, 7.6F, 7.8F, 8.1F, 9.7F, 9.2F, 9.1F, 9.15F, 9.15F, 9.3F, 9.5F, 8.5F, 9.6F, 9.7F, 9.0F, 9.8F,
                9.7F, 9.0F, 9.2F, 9.25F, 8.7F, 8.9F, 8.0F, 7.8F, 7.7F, 7.9F, 7.8F, 7.5F, 7.5F, 7.3F};
        // Tables are indexed by level minus 1, so level 3 gets a height of 3.2, a distance of 16.2
        // and a lateral offset of 7.8. A level outside 1 to 30 throws
        // ArrayIndexOutOfBoundsException.
        cameraHeightOffset = cameraHeightOffsets[LevelLoader.currentLevel - 1];
        cameraDistance = cameraDistances[LevelLoader.currentLevel - 1];
        cameraLateralOffset = cameraLateralOffsets[LevelLoader.currentLevel - 1];

        if (GameManager.lowGraphicsEnabled) {
            viewDistance = 30;
        }

        if (MenuView.selectedMode == 10) {
            minCrashDamage = 15;
        } else if (MenuView.selectedMode == 20) {
            minCrashDamage = 35;
        } else if (MenuView.selectedMode == 30) {
            minCrashDamage = 60;
        }
        GameScreen.cameraFacingBack = false;
    }

    /**
     * Swaps the dashboard bitmaps for the cleared set and ends any door scene. nextAction -1 keeps
     * the panel up until a button is pressed.
     */
    final void showLevelCleared() {
        dashboard.unloadBitmaps();
        GameScreen.this.loadClearBitmaps();
        this.loadClearCoords();
        this.nextAction = -1;
        BusGameView.showingDoorScene = false;
        currentState = 102;
    }
}
