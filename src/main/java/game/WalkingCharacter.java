/*
 * Moves a looping walk animation 3 pixels to the right on each update. Its Size2D position, whose
 * width field is used as x, hides the inherited position array.
 */
package game;

import app.com.taltavik.platform.Animator;
import app.com.taltavik.platform.Frame;
import javax.microedition.m3g.Graphics3D;

public final class WalkingCharacter extends SceneObject{


	public static boolean atBusStop;
	Size2D position;

	public WalkingCharacter () {
		atBusStop = false;
		this.animator = new Animator(this);
		this.animator.addAnimation(Frame.loadFrames("busStopScene/character_walk") , 700);
		this.animator.playAnimation(0, true, -1);
		this.position = new Size2D(GameManager.screenWidth*0.18f, GameManager.screenHeight*0.8f);

	}
	
	@Override
	public void reset() {

	}

	@Override
	public void update() {

		// The static flag is true only while the door scene is showing and x has reached half the
		// screen width, for example 120 on a 240-pixel screen.
		if(BusGameView.showingDoorScene && position.width >= GameManager.screenWidth*0.5){
			atBusStop = true;
		}else
			atBusStop = false;
		position.width +=3;
		this.animator.update();

	}

	@Override
	public void render3D(Graphics3D g) {

	}

}
