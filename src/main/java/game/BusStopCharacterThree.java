package game;

import app.com.renderedideas.platform.Animator;
import app.com.renderedideas.platform.Frame;
import javax.microedition.m3g.Graphics3D;

public final class BusStopCharacterThree extends SceneObject
{
	Position position;
	public static boolean atBusStop;

	public BusStopCharacterThree()
	{
		atBusStop = false;
		animator = new Animator(this);
		animator.play(Frame.load("busStopScene/character_3"), 700);
		animator.play(0, true, -1);

		position = new Position(GameState.screenWidth * 0.0F, GameState.screenHeight * 0.74F);
	}

	@Override
	public final void update()
	{
		if(BusGameView.showingDoorScene && position.width >= GameState.screenWidth * 0.5)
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
	public final void render(Graphics3D g)
	{
	}

	@Override
	public final void reset()
	{
	}
}
