package app.game;

import app.com.taltavik.platform.ObjectList;
import javax.microedition.lcdui.Graphics;

/**
 * Constructing this replaces the shared static list, dropping any objects already in it.
 */
public final class GameWorld
{
	public GameWorld()
	{
		objects = new ObjectList();
		overlay = new Registry();
	}

	/**
	 * Paints in list order, so later entries draw over earlier ones.
	 */
	public static void renderAll(Graphics g)
	{
		for(int i=0; i<objects.size(); i++)
		{
			((Renderable)objects.elementAt(i)).paint(g);
		}
	}

	public static ObjectList objects;
	private static Registry overlay;
}
