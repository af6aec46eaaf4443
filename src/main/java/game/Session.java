package game;

import app.com.taltavik.platform.ObjectList;
import app.game.SpriteFont;

public final class Session
{
	public ObjectList platformServices;
	public AdContent controls;
	public SpriteFont messageFont;
	
	public Session()
	{
		controls = null;
		platformServices = new ObjectList();
	}
}
