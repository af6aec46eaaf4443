/*
 * Plays frame animations by wall-clock time. Each addAnimation call appends one row of images to
 * frames, with a matching row of per-frame durations in frameTable. playAnimation picks a row and
 * resets the timer. Each update call moves to the next frame once the current frame's duration has
 * passed. frameWidth and frameHeight read the image at the current row and frame.
 */
package app.com.taltavik.platform;

import game.MathUtils;

public final class Animator {
	public Object owner;
	public Image2[][] frames = new Image2[0][];
	public int[][] frameTable = new int[0][];
	public int row;
	public int frame;
	private boolean looping;
	private int playsLeft;
	private long frameStart;

	public Animator(Object owner) {
		this.owner = owner;
	}

	public final void addAnimation(Frame[] animation, int duration) {
		int rows = frames.length;
		Image2[][] grownFrames = new Image2[rows + 1][];
		int[][] grownTable = MathUtils.growIntRows(frameTable, 1);
		System.arraycopy(frames, 0, grownFrames, 0, rows);
		grownFrames[rows] = new Image2[animation.length];
		grownTable[rows] = new int[animation.length];
		for (int i = 0; i < animation.length; i++) {
			grownFrames[rows][i] = animation[i].image;
			// Integer division splits the duration evenly across the frames and drops the
			// remainder: 1000 over 3 frames gives 333 ms each.
			grownTable[rows][i] = duration / animation.length;
		}
		frames = grownFrames;
		frameTable = grownTable;
	}

	/**
	 * row must index an animation already added; update, frameWidth and frameHeight index frames
	 * with it unchecked.
	 */
	public final void playAnimation(int row, boolean loop, int count) {
		this.row = row;
		frame = 0;
		looping = loop;
		playsLeft = count;
		frameStart = System.currentTimeMillis();
	}

	public final void update() {
		long now = System.currentTimeMillis();
		if (now - frameStart < frameTable[row][frame])
			return;
		frameStart = now;
		if (frame < frames[row].length - 1) {
			frame++;
		} else if (looping && playsLeft != 1) {
			if (playsLeft > 0)
				playsLeft--;
			frame = 0;
		}
	}

	public final int frameWidth() {
		return frames[row][frame].getWidth();
	}

	public final int frameHeight() {
		return frames[row][frame].getHeight();
	}

	public static void log(String message) {
		System.out.println(message);
	}
}
