/*
 * Runs a full-screen canvas game loop on its own thread and forwards everything to the midlet.
 * Input callbacks on the UI thread only queue events: Command objects or int arrays of {type, a,
 * b}. Each pass of the loop empties that queue in arrival order, calls updateGame with a time
 * scale and a measured fps, then repaints, waits for the paint and sleeps out the rest of the
 * frame. start launches the thread; stop only clears the flag, so the current pass still finishes.
 */
package app.com.taltavik.platform;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {
	public int frameRate = 30;
	public int updateRate = 30;
	public Command backCommand;
	private final GameMIDlet midlet;
	/**
	 * Holds Command objects or int[3] with type codes 1 to 5, as read by dispatch; Vector's
	 * methods are synchronized per call.
	 */
	private final Vector events = new Vector();
	private boolean running;

	GameCanvas(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		setCommandListener(midlet);
	}

	final void start() {
		running = true;
		new Thread(this).start();
	}

	final void stop() {
		running = false;
	}

	public final void run() {
		long last = System.currentTimeMillis();
		while (running) {
			long now = System.currentTimeMillis();
			int frameMs = 1000 / updateRate;
			// dt counts elapsed time in update steps: with updateRate 30 one step is 33 ms, so 66
			// ms elapsed gives 2.0.
			float dt = (now - last) / (float) frameMs;
			// When no whole millisecond has passed, the division is skipped and frameRate is
			// reported instead; 40 ms elapsed gives 25.
			int fps = now > last ? (int) (1000 / (now - last)) : frameRate;
			last = now;
			try {
				// Events are taken from the head, so handlers see them in arrival order. If a
				// handler throws, the catch skips the rest of the queue and updateGame for this
				// pass. The event that threw is already removed; the others wait for the next
				// pass.
				while (events.size() > 0) {
					Object event = events.elementAt(0);
					events.removeElementAt(0);
					dispatch(event);
				}
				midlet.updateGame(dt, fps);
			} catch (Exception e) {
				e.printStackTrace();
			}
			repaint();
			// Blocks until paint has run, so paintGame never overlaps the next update.
			serviceRepaints();
			long spent = System.currentTimeMillis() - now;
			// Sleeps only the unused part of the frame: frameRate 30 gives 33 ms, so 20 ms spent
			// means a 13 ms sleep.
			if (spent < 1000 / frameRate)
				sleep(1000 / frameRate - spent);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private void dispatch(Object event) {
		if (event instanceof Command) {
			if (event == backCommand)
				midlet.gameBackKey();
			else
				midlet.gameCommand((Command) event);
			return;
		}
		int[] e = (int[]) event;
		switch (e[0]) {
		case 1: midlet.gameKeyPressed(e[1]); break;
		case 2: midlet.gameKeyReleased(e[1]); break;
		case 3: midlet.gamePointerPressed(e[1], e[2]); break;
		case 4: midlet.gamePointerDragged(e[1], e[2]); break;
		case 5: midlet.gamePointerReleased(e[1], e[2]); break;
		}
	}

	final void queue(Object event) {
		events.addElement(event);
	}

	/**
	 * Digit keys 1 to 9 map to 104 to 112 and 0 to 113; codes -6 and -7 map to 101 and 102. Game
	 * actions map UP, DOWN, LEFT and RIGHT to 114 to 117 and FIRE to 103. Any other code is
	 * returned as it is. If getGameAction throws, action stays 0 and no case matches.
	 */
	public final int mapKey(int keyCode) {
		if (keyCode >= KEY_NUM1 && keyCode <= KEY_NUM9)
			return keyCode - KEY_NUM1 + 104;
		if (keyCode == KEY_NUM0)
			return 113;
		if (keyCode == -6)
			return 101;
		if (keyCode == -7)
			return 102;
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
		}
		switch (action) {
		case UP: return 114;
		case DOWN: return 115;
		case LEFT: return 116;
		case RIGHT: return 117;
		case FIRE: return 103;
		}
		return keyCode;
	}

	protected final void paint(Graphics g) {
		midlet.paintGame(g);
	}

	protected final void keyPressed(int keyCode) {
		// Key events leave the third slot as 0; only pointer events use it.
		queue(new int[] { 1, mapKey(keyCode), 0 });
	}

	protected final void keyReleased(int keyCode) {
		queue(new int[] { 2, mapKey(keyCode), 0 });
	}

	protected final void pointerPressed(int x, int y) {
		queue(new int[] { 3, x, y });
	}

	protected final void pointerDragged(int x, int y) {
		queue(new int[] { 4, x, y });
	}

	protected final void pointerReleased(int x, int y) {
		queue(new int[] { 5, x, y });
	}

	public final void hideNotify() {
		midlet.gamePause();
	}

	protected final void showNotify() {
		midlet.gameResume();
	}
}
