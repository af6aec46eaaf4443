/*
 * Holds ad state: an empty ad queue, no current ad yet, and a message font that is not set.
 */
package game;

import app.com.taltavik.platform.ObjectList;
import app.game.SpriteFont;

public final class Session
{
	public ObjectList adQueue;
	public AdContent currentAd;
	public SpriteFont messageFont;
	
	public Session()
	{
		currentAd = null;
		adQueue = new ObjectList();
	}
}
