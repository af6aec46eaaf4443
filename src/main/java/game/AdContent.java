/*
 * Plain data holder of three images, a countdown field and a timestamp; it has no behaviour.
 */
package game;

import app.com.taltavik.platform.Image2;

public final class AdContent {
	public Image2 adImage;
	public Image2 yesButtonImage;
	public Image2 noButtonImage;
	public int remainingMs;
	public long lastUpdate;
}
