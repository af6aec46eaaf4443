/*
 * Shows the house ad stored in AdLoader's houseAd fields, laid out the same way as the paid ad:
 * black background, centred image, wrapped text and yes and no buttons in the bottom corners. A
 * key press or tap either opens houseAdLink or dismisses the screen, and both end in
 * GameMIDlet.instance.backFromHouseAd(). Once closed is set, painting and input handling stop, so
 * that return runs only once. Corner taps are replayed as key codes, so touch and keys share the
 * same exit logic.
 */
package com.taltavik.platform;

import app.com.taltavik.platform.Image2;
import game.PlatformUtils;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

final class HouseAdCanvas extends Canvas implements CommandListener {
	private boolean closed = false;
	private Image2 yesImage;
	private Image2 noImage;

	public HouseAdCanvas(GameMIDlet midlet) {
		try {
			this.yesImage = new Image2("/images/menu_items/yes.png");
			this.noImage = new Image2("/images/menu_items/no.png");
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("gover error:093n").append(e).toString());
		}
		setFullScreenMode(true);
		// Only touch devices get the Back command, as an exit alongside the on-screen buttons.
		if (hasPointerEvents()) {
			addCommand(new Command("Back", Command.BACK, 1));
			setCommandListener(this);
		}
	}

	public final void paint(Graphics g) {
		if (this.closed) {
			return;
		}
		Image2.fillRect(g, 0, 0, getWidth(), getHeight(), 0, 0, 0);
		if (AdLoader.houseAdImage != null) {
			Image2.drawImage(g, AdLoader.houseAdImage, getWidth() / 2 - AdLoader.houseAdImage.getWidth() / 2, getHeight() / 2 - AdLoader.houseAdImage.getHeight() / 2);
		}
		if (!AdLoader.houseAdText.trim().equals("")) {
			if (AdLoader.houseAdImage != null) {
				// The text box spans 8/10 of the width from a 1/10 margin; a 320-wide screen gives
				// x = 32 and width 256, starting at the image's bottom edge.
				Image2.drawWrappedText(g, AdLoader.houseAdText, getWidth() / 10, getHeight() / 2 + AdLoader.houseAdImage.getHeight() / 2, (getWidth() << 3) / 10);
			} else {
				// With no image, half the wrapped height is subtracted from mid-screen so the text
				// block is centred vertically.
				Image2.drawWrappedText(g, AdLoader.houseAdText, getWidth() / 10, getHeight() / 2 - Image2.getWrappedTextHeight(AdLoader.houseAdText, (getWidth() << 3) / 10) / 2, (getWidth() << 3) / 10);
			}
		}
		Image2.drawString(g, "Advt", getWidth() / 2 - Image2.getStringWidth("Advt") / 2, getHeight() / 10, 255, 255, 255);
		Image2.drawImage(g, this.yesImage, 0, getHeight() - this.yesImage.getHeight());
		Image2.drawImage(g, this.noImage, getWidth() - this.noImage.getWidth(), getHeight() - this.noImage.getHeight());
	}

	public final void keyPressed(int keyCode) {
		if (this.closed) {
			return;
		}
		// closed is set before the link opens, so repeated presses during the switch back do
		// nothing.
		if ((keyCode == KEY_NUM5) || (keyCode == -5) || (keyCode == -6) || (keyCode == -10)) {
			this.closed = true;
			PlatformUtils.openUrl(AdLoader.houseAdLink);
			GameMIDlet.instance.backFromHouseAd();
			return;
		}
		// These keys dismiss the ad without opening the link.
		if ((keyCode == -7) || (keyCode == KEY_NUM1)) {
			this.closed = true;
			GameMIDlet.instance.backFromHouseAd();
		}
	}

	public final void keyReleased(int keyCode) {
	}

	public final void keyRepeated(int keyCode) {
	}

	public final void pointerPressed(int x, int y) {
		if (this.closed) {
			return;
		}
		// Tap zones reach 1.5 times past the button images; a 40x30 yes image on a 320-high screen
		// accepts taps at x <= 60 and y >= 275.
		if ((x <= this.yesImage.getWidth() * 3 / 2) && (y >= getHeight() - this.yesImage.getHeight() * 3 / 2)) {
			keyPressed(KEY_NUM5);
			return;
		}
		if ((x >= getWidth() - this.noImage.getWidth() * 3 / 2) && (y >= getHeight() - this.noImage.getHeight() * 3 / 2)) {
			keyPressed(-7);
			return;
		}
		// Hit test on the centred image uses the same rectangle paint draws.
		if ((AdLoader.houseAdImage != null) && (x >= getWidth() / 2 - AdLoader.houseAdImage.getWidth() / 2) && (x <= getWidth() / 2 - AdLoader.houseAdImage.getWidth() / 2 + AdLoader.houseAdImage.getWidth()) && (y >= getHeight() / 2 - AdLoader.houseAdImage.getHeight() / 2) && (y <= getHeight() / 2 - AdLoader.houseAdImage.getHeight() / 2 + AdLoader.houseAdImage.getHeight())) {
			this.closed = true;
			PlatformUtils.openUrl(AdLoader.houseAdLink);
			GameMIDlet.instance.backFromHouseAd();
			return;
		}
		if (!AdLoader.houseAdText.trim().equals("")) {
			if (AdLoader.houseAdImage != null) {
				// Only y is checked, so any tap across the width of the text band counts as
				// opening the link.
				if ((y >= getHeight() / 2 + AdLoader.houseAdImage.getHeight() / 2) && (y <= getHeight() / 2 + AdLoader.houseAdImage.getHeight() / 2 + Image2.getWrappedTextHeight(AdLoader.houseAdText, (getWidth() << 3) / 10))) {
					this.closed = true;
					PlatformUtils.openUrl(AdLoader.houseAdLink);
					GameMIDlet.instance.backFromHouseAd();
					return;
				}
			} else if ((y >= getHeight() / 2 - Image2.getWrappedTextHeight(AdLoader.houseAdText, (getWidth() << 3) / 10) / 2) && (y <= getHeight() / 2 + Image2.getWrappedTextHeight(AdLoader.houseAdText, (getWidth() << 3) / 10) / 2)) {
				this.closed = true;
				PlatformUtils.openUrl(AdLoader.houseAdLink);
				GameMIDlet.instance.backFromHouseAd();
				return;
			}
		}
	}

	public final void pointerReleased(int x, int y) {
	}

	public final void pointerDragged(int x, int y) {
	}

	public final void hideNotify() {
	}

	public final void showNotify() {
	}

	public final void commandAction(Command command, Displayable displayable) {
		// Back leaves the house ad without opening its link.
		if (command.getCommandType() == Command.BACK) {
			GameMIDlet.instance.backFromHouseAd();
		}
	}
}
