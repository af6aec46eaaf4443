/*
 * Keeps a position with a text, stripping one pair of enclosing double quotes and flagging the
 * text "park".
 */
package game;

public final class StringUtil {
	public float[] position;
	public String text;
	public String line2;
	public String line3;
	public boolean isParkingHint;

	public StringUtil(float[] position, String text) {
		this.position = position;
		// The length check keeps a lone quote as it is; two quotes alone become the empty string.
		if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1)
			text = text.substring(1, text.length() - 1);
		this.text = text;
		isParkingHint = text.equals("park");
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
