/*
 * Plays the door animation of the 2D bus-stop scene, centred at 52% of the screen width and 60% of
 * its height. The constructor loads the door frames and starts animation 0. BusGameView later sets
 * closing and replays the animation, and paint then draws the frames in reverse. When update sees
 * closing at frame 4, it ends the scene through the shared static flags and restores the driving
 * sound.
 */
package game;

import app.com.taltavik.platform.Animator;
import app.com.taltavik.platform.Frame;
import javax.microedition.m3g.Graphics3D;

public final class DoorScene  extends SceneObject {

	Size2D position;
    boolean closing = false;
    int frameCounter;

    public DoorScene() {
        animator = new Animator(this);
        animator.addAnimation(Frame.loadFrames("busStopScene/door"), 1000);
        animator.playAnimation(0, true, 1);

        position = new Size2D(GameManager.screenWidth * 0.52f, GameManager.screenHeight * 0.6f);

    }

	@Override
	public final void onPause() {
		// Multiplies one entry of the animator's frame table, at index 4 while open and index 0
		// while closing; each call multiplies it again.
		if (!closing)
			this.animator.frameTable[0][4] = this.animator.frameTable[0][4]*3000;
        else {this.animator.frameTable[0][0] = this.animator.frameTable[0][0]*2000;  System.out.println("isShowBusStopScene is setting false");}
	}

	@Override
	public final void render3D(Graphics3D g3d) {
	}

	public final void update() {
		this.animator.update();

        // Frame 4 while closing ends the scene: every passenger arrival flag is cleared and
        // doorSceneReset tells BusGameView to drop the scene's references.
        if(closing && animator.frame ==4 )
        {
            System.out.println("isShowBusStopScene = false");
            BusGameView.showingDoorScene = false;
            closing = false;
            BusStopCharacterThree.atBusStop = false;
            BusStopCharacterTwo.atBusStop = false;
            WalkingCharacter.atBusStop = false;
            BusGameView.doorSceneReset = true;
            SoundManager.releaseSound(StatusCodes.SOUND_EASE_STOP);
            SoundManager.loadSound(StatusCodes.SOUND_ACCELERATE,100,"/audio/gameplay/bus_accelarated_onrun.wav",1);
            GameScreen.dashboard.loadBitmaps();
        }

	}

}
