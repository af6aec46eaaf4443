package game;

import app.com.renderedideas.platform.Animator;
import app.com.renderedideas.platform.Frame;
import javax.microedition.m3g.Graphics3D;

public final class BusStopCharacterTwo extends SceneObject
{
	Position position;
	public static boolean atBusStop;

	public BusStopCharacterTwo()
	{
		atBusStop = false;
		animator = new Animator(this);
		animator.play(Frame.load("busStopScene/character_2"), 700);
		animator.play(0, true, -1);

		position = new Position(GameState.screenWidth * 0.1F, GameState.screenHeight * 0.77F);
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
