/*
 * Wraps one MMAPI Player for a bundled sound resource. The constructor loads and prefetches it at
 * the given volume and loop count, and unload and reload release it and rebuild it from the stored
 * settings. Play and stop requests start new threads running SoundStarter or SoundStopper with
 * this object, so callers do not wait on the player. preloadPlayers separately probes how many WAV
 * players for one file can be prefetched at the same time.
 */
package com.taltavik.platform;

import app.com.taltavik.platform.SoundStarter;
import app.com.taltavik.platform.SoundStopper;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class SoundPlayer
{
	public Player player;
	private int volume = 100;
	private String fileName;
	private int loops;
	public boolean ready;
	public boolean failed;

	/**
	 * Tries to hold up to 20 prefetched players of the same file at once; an error whose text
	 * contains "maximum" ends the probe, and other errors just leave that slot empty. Every player
	 * created is then closed, so only the count remains, e.g. 4 if the fifth creation hits the
	 * limit.
	 */
	public static int preloadPlayers(String fileName) {
		int count = 0;
		Player[] players = new Player[20];
		for (int j = 0; j < players.length; j++)
			try {
				InputStream is;
				// resources are looked up through the String class
				Class resourceClass = (new String().getClass() == null) ? classForName("com.taltavik.platform.o") : new String().getClass();
				is = resourceClass.getResourceAsStream("/_2" + fileName);
				System.out.println(new StringBuffer().append("/_2").append(fileName).toString());
				players[j] = Manager.createPlayer(is, "audio/x-wav");
				players[j].realize();
				players[j].prefetch();
				count++;
			} catch (Exception e) {
				if (e.toString().toLowerCase().indexOf("maximum") != -1)
					break;
			}
		for (int i = 0; i < players.length; i++) {
			if (players[i] == null)
				continue;
			players[i].deallocate();
			players[i].close();
			players[i] = null;
		}
		return count;
	}

	public SoundPlayer(int vol, String fileName, int loop)
	{
		this.fileName = fileName;
		volume = vol;
		loops = loop;
		ready = false;
		loadSound(volume, fileName, loops);
	}

	private boolean loadSound(int volume, String fileName, int loopCount) {
		try {
			String extension = "";
			String mimeType = "";
			// Names ending in wav are used as given; other names get the extension of the first
			// supported compressed format, e.g. "music" becomes "/_2music.wma" when WMA is
			// supported, and loading returns false when none is.
			if (fileName.endsWith("wav")) {
				extension = "";
				mimeType = "audio/x-wav";
			} else if (supportsContentType("audio/x-ms-wma")) {
				extension = ".wma";
				mimeType = "audio/x-ms-wma";
			} else if (supportsContentType("audio/m4a")) {
				extension = ".aac";
				mimeType = "audio/m4a";
			} else if (supportsContentType("audio/aac")) {
				extension = ".aac";
				mimeType = "audio/aac";
			} else
				return false;
			InputStream is = null;

			// resources are looked up through the String class
			Class resourceClass = (new String().getClass() == null) ? classForName("com.taltavik.platform.o") : new String().getClass();
			is = resourceClass.getResourceAsStream((new StringBuffer().append("/_2").append(fileName).append(extension)).toString());
			System.out.println(new StringBuffer().append("/_2").append(fileName).append(extension).toString());

			player = Manager.createPlayer(is, mimeType);
			// The loop count is set before realize, and the VolumeControl is fetched afterwards
			// because controls are only available on a realized player.
			player.setLoopCount(loopCount);
			player.realize();
			VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
			if (vc != null)
				vc.setLevel(volume);
			player.prefetch();
			return true;
		}
		catch (Exception e) {
			System.out.println(new StringBuffer().append("errorSoundLoad->Sound:").append(e).toString());
		}

		return false;
	}

	public static void reload(SoundPlayer sound) {
		sound.unload();
		sound.loadSound(sound.volume, sound.fileName, sound.loops);
	}

	/**
	 * Returns true also when no player was loaded, and false only if stopping or closing throws.
	 */
	public final boolean unload() {
		try {
			if (player != null) {
				if (player.getState() == Player.STARTED)
					player.stop();
				player.deallocate();
				player.close();
				player = null;
				System.gc();
			}
			return true;
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("errorSoundUnload->Sound:").append(e).toString());
		}
		return false;
	}

	public final void playAsync() {
		new Thread(new SoundStarter(this)).start();
	}

	public void play() {
		playAsync();
	}

	public final void pause() {
		try {
			if (player != null && player.getState() == Player.STARTED)
				player.stop();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("errorSoundPause->Sound:").append(e).toString());
		}
	}

	public void stop() {
		new Thread(new SoundStopper(this)).start();
	}

	private static boolean supportsContentType(String type) {
		// A null protocol asks for the content types of all protocols.
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; i++)
			if (type.trim().equalsIgnoreCase(types[i].trim()))
				return true;

		return false;
	}

	private static Class classForName(String cls) {
		try {
			return Class.forName(cls);
		} catch (ClassNotFoundException e) {
			// The checked exception is rethrown as an unchecked error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
