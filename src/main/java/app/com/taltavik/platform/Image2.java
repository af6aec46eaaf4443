/*
 * Wraps an LCDUI Image, loaded from a path or made as a sub-image, and offers static drawing
 * helpers. The helpers cover null-tolerant image drawing, filled rectangles, text, greedy word
 * wrapping with its measured height, and a conversion of pixels to packed RGB bytes.
 */
package app.com.taltavik.platform;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2 {
	public Image image;

	/**
	 * The path gains a leading slash and a .png ending if it lacks them, and is then read under
	 * /_1. For example, "images/a" loads "/_1/images/a.png". If loading fails, image stays null
	 * and drawImage draws nothing for it.
	 */
	public Image2(String path) {
		if (!path.startsWith("/"))
			path = "/" + path;
		if (!path.endsWith(".png"))
			path = path + ".png";
		try {
			image = Image.createImage("/_1" + path);
		} catch (Exception e) {
			System.out.println("Error loading image:" + path + ":" + e);
		}
	}

	public Image2(Image image) {
		this.image = image;
	}

	public final int getWidth() {
		return image.getWidth();
	}

	public final int getHeight() {
		return image.getHeight();
	}

	public static Image2 createSubImage(Image2 source, int x, int y, int width, int height) {
		// A transform of 0 copies the region unrotated and unmirrored.
		return new Image2(Image.createImage(source.image, x, y, width, height, 0));
	}

	public static void drawImage(Graphics g, Image2 img, int x, int y) {
		if (img != null)
			drawImage(g, img.image, x, y);
	}

	public static void drawImage(Graphics g, Image img, int x, int y) {
		if (img != null)
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void fillRect(Graphics g, int x, int y, int width, int height, int r, int gr, int b) {
		g.setColor(r, gr, b);
		g.fillRect(x, y, width, height);
	}

	/**
	 * The black fill shows wherever the background image is smaller than the area or failed to
	 * load.
	 */
	public static void fillBackground(Graphics g, int x, int y, int width, int height, Image2 background) {
		fillRect(g, x, y, width, height, 0, 0, 0);
		drawImage(g, background, x, y);
	}

	public static void drawString(Graphics g, String text, int x, int y, int r, int gr, int b) {
		g.setColor(r, gr, b);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int getStringWidth(String text) {
		return Font.getDefaultFont().stringWidth(text);
	}

	/**
	 * Splits on single spaces and adds words to the current line while it still fits in width. A
	 * word wider than width still gets a line of its own. For example, if "ab cd" fits but "ab cd
	 * ef" does not, the result is ["ab cd", "ef"]. A null or empty text gives no lines.
	 */
	private static Vector wrap(String text, int width, Font font) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (text != null && start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1)
				end = text.length();
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && font.stringWidth(joined) > width) {
				lines.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		if (line.length() > 0)
			lines.addElement(line);
		return lines;
	}

	public static void drawWrappedText(Graphics g, String text, int x, int y, int width) {
		Vector lines = wrap(text, width, g.getFont());
		int lineHeight = g.getFont().getHeight();
		g.setColor(255, 255, 255);
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), x, y + i * lineHeight, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawStyledWrappedText(Graphics g, String text, int x, int y, int width, Font font) {
		if (font != null)
			g.setFont(font);
		drawWrappedText(g, text, x, y, width);
	}

	/**
	 * Measures with the default font, so the result matches drawWrappedText only when the Graphics
	 * font is the default one.
	 */
	public static int getWrappedTextHeight(String text, int width) {
		return wrap(text, width, Font.getDefaultFont()).size() * Font.getDefaultFont().getHeight();
	}

	/**
	 * Alpha is dropped. Each pixel gives three bytes, R, G, B, in row-major order, so a 30x20
	 * image gives 1800 bytes.
	 */
	public static byte[] toBytes(Image2 img) {
		int width = img.getWidth();
		int height = img.getHeight();
		int[] argb = new int[width * height];
		img.image.getRGB(argb, 0, width, 0, 0, width, height);
		byte[] rgb = new byte[argb.length * 3];
		for (int i = 0; i < argb.length; i++) {
			rgb[i * 3] = (byte) (argb[i] >> 16);
			rgb[i * 3 + 1] = (byte) (argb[i] >> 8);
			rgb[i * 3 + 2] = (byte) argb[i];
		}
		return rgb;
	}
}
