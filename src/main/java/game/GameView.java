/*
 * The contract every game screen implements: a per-frame update with a time step, painting, key
 * and pointer input, and the lifecycle hooks start2, resume, pause and dispose. onCommand and
 * onBackKey do nothing by default, so a screen overrides them only when it needs them.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for all game screens with standard lifecycle hooks.
 */
public abstract class GameView {
	public abstract void update(float dt);
	public abstract void paint(Graphics g);
	
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	
	public abstract void pointerPressed(int button, int x, int y);
	public abstract void pointerDragged(int pointerId, int x, int y);
	public abstract void pointerReleased(int x, int y);
	
	public abstract void start2();
	public abstract void resume();
	public abstract void pause();
	public abstract void dispose();
	
	public void onCommand(Command c) {}

	public void onBackKey() {}
}
