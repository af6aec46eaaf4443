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

	public static int preloadPlayers(String fName) {
		int cnt = 0;
		Player[] p = new Player[20];
		for (int j = 0; j < p.length; j++)
			try {
				InputStream is;
				// resources are looked up through the String class
				Class resourceClass = (new String().getClass() == null) ? classForName("com.taltavik.platform.o") : new String().getClass();
				is = resourceClass.getResourceAsStream("/_2" + fName);
				System.out.println(new StringBuffer().append("/_2").append(fName).toString());
				p[j] = Manager.createPlayer(is, "audio/x-wav");
				p[j].realize();
				p[j].prefetch();
				cnt++;
			} catch (Exception e) {
				if (e.toString().toLowerCase().indexOf("maximum") != -1)
					break;
			}
		for (int l = 0; l < p.length; l++) {
			if (p[l] == null)
				continue;
			p[l].deallocate();
			p[l].close();
			p[l] = null;
		}
		return cnt;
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

	public final boolean unload() {
		try {
			if (player != null) {
				if (player.getState() == 400)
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

	public final void loadAsync() {
		Thread t = new Thread(new SoundStarter(this));
		t.start();
	}

	public void play() {
		loadAsync();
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
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
