/*
 * Walking sprite that loops its busStopScene/character_3 frames and starts at the left edge, 74%
 * down the screen. Each update moves it 3 units right, with no wrap; render3D and reset do
 * nothing.
 */
package game;

import app.com.taltavik.platform.Animator;
import app.com.taltavik.platform.Frame;
import javax.microedition.m3g.Graphics3D;

public final class BusStopCharacterThree extends SceneObject
{
	Size2D position;
	public static boolean atBusStop;

	public BusStopCharacterThree()
	{
		atBusStop = false;
		animator = new Animator(this);
		animator.addAnimation(Frame.loadFrames("busStopScene/character_3"), 700);
		animator.playAnimation(0, true, -1);

		position = new Size2D(GameManager.screenWidth * 0.0F, GameManager.screenHeight * 0.74F);
	}

	@Override
	public final void update()
	{
		// The test reads the position from before this update's move. atBusStop is static, so
		// every instance writes the same flag.
		if(BusGameView.showingDoorScene && position.width >= GameManager.screenWidth * 0.5)
		{
			atBusStop = true;
		}
		else
		{
			atBusStop = false;
		}
		position.width += 3.0F;
		animator.update();
	}

	@Override
	public final void render3D(Graphics3D g)
	{
	}

	@Override
	public final void reset()
	{
	}
}
