/*
 * Loads animation frames from a text file of "<spr" tags and a PNG sheet of the same base path. It
 * counts the tags first, then reads each tag's x, y, w and h as a sub-image and its fx and fy as a
 * drawing offset.
 */
package app.com.taltavik.platform;

public final class Frame {
	public Image2 image;
	public int offsetX;
	public int offsetY;

	public static Frame[] loadFrames(String path) {
		String data = ResourceLoader.loadText(path + ".sprites");
		Image2 sheet = new Image2(path + ".png");
		int count = 0;
		for (int index = data.indexOf("<spr"); index != -1; index = data.indexOf("<spr", index + 1))
			count++;
		Frame[] frames = new Frame[count];
		int index = 0;
		for (int i = 0; i < count; i++) {
			index = data.indexOf("<spr", index) + 4;
			Frame frame = new Frame();
			frame.image = Image2.createSubImage(sheet, value(data, " x=", index), value(data, " y=", index),
					value(data, " w=", index), value(data, " h=", index));
			frame.offsetX = value(data, "fx=", index);
			frame.offsetY = value(data, "fy=", index);
			frames[i] = frame;
		}
		return frames;
	}

	private static int value(String data, String name, int from) {
		// The closing quote is part of the search, and the leading space in " x=" stops it
		// matching inside fx=. For <spr x="12" the digits between the quotes give 12.
		int start = data.indexOf(name + "\"", from) + name.length() + 1;
		return Integer.parseInt(data.substring(start, data.indexOf("\"", start)));
	}
}
