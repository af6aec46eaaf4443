package game;

import game.com.renderedideas.platform.PlatformServices;

public final class Session
{
	public PlatformServices platformServices;
	public AdContent controls;
	
	public Session()
	{
		controls = null;
		platformServices = new PlatformServices();
	}
}
