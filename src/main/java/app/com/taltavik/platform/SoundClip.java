/*
 * Sound player whose play and stop each start a new thread, running SoundRewindStarter or
 * SoundClipStopper, so the caller returns at once. isLoaded tests the inherited player field.
 */
package app.com.taltavik.platform;

import com.taltavik.platform.SoundPlayer;

public final class SoundClip extends SoundPlayer {
	public SoundClip(int volume, String fileName, int loop) {
		super(volume, fileName, loop);
	}

	public final void play() {
		new Thread(new SoundRewindStarter(this)).start();
	}

	public final void stop() {
		new Thread(new SoundClipStopper(this)).start();
	}

	public final void release() {
		unload();
	}

	public final boolean isLoaded() {
		return player != null;
	}
}
