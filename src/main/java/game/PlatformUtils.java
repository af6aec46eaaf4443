/*
 * Combines a small persistent key-value store with static MIDlet helpers. An instance holds
 * parallel key and value vectors, filled from one RMS record when it is constructed. putInt and
 * putLong change only memory until save writes the whole map back to that record. Each value is a
 * String, Integer or Long, written after a type tag, and the list ends with an "eof" key. The
 * static methods wrap GameMIDlet.instance for dialogs, URLs, vibration, random numbers and a score
 * post over HTTP, and also build simple tokens and hashes.
 */
package game;

import app.com.taltavik.platform.Animator;
import app.com.taltavik.platform.AppStorage;
import app.com.taltavik.platform.GameMIDlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Platform Utility Routines
 */
public class PlatformUtils {

	private String storeName;
	/**
	 * Parallel vectors: values[i] belongs to keys[i].
	 */
	private Vector keys,
			values;

	public PlatformUtils(String storeName) {
		this.storeName = storeName;
		this.keys = new Vector(5);
		this.values = new Vector(5);

		this.load();
	}

	public final void save() {
		RecordStore store = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
		DataOutputStream dos = new DataOutputStream(os);

		try {
			// Entries are written last to first, so each save-and-load cycle reverses their order;
			// put finds entries by key, so the order does not matter to it.
			for (int i = this.keys.size() - 1; i >= 0; i--) {
				String key = this.keys.elementAt(i).toString();
				Object value = this.values.elementAt(i);
				dos.writeUTF(key);

				if (value instanceof String) {
					dos.writeUTF("string");
					dos.writeUTF(value.toString());
				} else if (value instanceof Integer) {
					dos.writeUTF("integer");
					dos.writeInt(((Integer) value).intValue());
				} else if (value instanceof Long) {
					dos.writeUTF("long");
					dos.writeLong(((Long) value).longValue());
				}
			}

			// The "eof" key marks the end of the list that load reads.
			dos.writeUTF("eof");
			store = RecordStore.openRecordStore(this.storeName, true);
			byte[] b = os.toByteArray();
			int numRecords = store.getNumRecords();
			// Only one record is used: it is added when the store is empty, and otherwise the
			// first enumerated record is overwritten.
			if (numRecords == 0) {
				store.addRecord(b, 0, b.length);
			} else {
				RecordEnumeration re = store.enumerateRecords(null, null, false);
				int id = re.nextRecordId();
				store.setRecord(id, b, 0, b.length);
			}
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		} finally {
			// Errors above are dropped silently; the finally block still closes the store.
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	public final void putInt(String key, int value) {
		this.put(key, new Integer(value));
	}

	public final void putLong(String key, long value) {
		this.put(key, new Long(value));
	}

	private void load() {
		RecordStore store = null;

		// Creating the store on first run means a new store simply gives no entries.
		boolean createIfRecordNotFound = true;

		try {
			store = RecordStore.openRecordStore(this.storeName, createIfRecordNotFound);

			int numRecords = store.getNumRecords();
			// Data is read only when the store holds exactly one record, which is the layout save
			// produces.
			if (numRecords == 1) {
				RecordEnumeration re = store.enumerateRecords(null, null, false);
				int id = re.nextRecordId();
				byte[] byteArray = store.getRecord(id);
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(byteArray));
				String key = null;
				// Reads a key, a type tag and a value, repeating until the "eof" key. A truncated
				// record ends in an IOException that is swallowed, and the entries read before it
				// are kept.
				while (!(key = dis.readUTF()).equals("eof")) {
					String type = dis.readUTF();
					if (type.equals("string")) {
						this.keys.addElement(key);
						this.values.addElement(dis.readUTF());
					} else if (type.equals("integer")) {
						this.keys.addElement(key);
						this.values.addElement(new Integer(dis.readInt()));
					} else if (type.equals("long")) {
						this.keys.addElement(key);
						this.values.addElement(new Long(dis.readLong()));
					}
				}
			}
		} catch (IOException e) {
		} catch (RecordStoreException e) {
		} finally {
			if (store != null) {
				try {
					store.closeRecordStore();
				} catch (RecordStoreException e) {
				}
			}
		}
	}

	/**
	 * An existing key has its value replaced in place; a new key is appended to both vectors.
	 */
	private void put(String key, Object value) {
		int index = this.keys.indexOf(key);

		if (index != -1) {
			this.values.setElementAt(value, index);
		} else {
			this.keys.addElement(key);
			this.values.addElement(value);
		}
	}

	/**
	 * Leaves the store name and both vectors unset; the static helpers below do not use them.
	 */
	public PlatformUtils() {
	}

        public static boolean showYesNo(String title, String message) {
		return GameMIDlet.instance.showYesNoDialog(title, message);
	}

	public static void openUrl(String url) {
		try
                {
                    // MIDP's platformRequest returns true when the MIDlet must exit before the
                    // request can be handled, so the app exits. Otherwise the canvas is told it
                    // has been hidden.
                    if (GameMIDlet.instance.platformRequest(url))
                        GameMIDlet.instance.exit();
                    else
                    {
                    	GameMIDlet.instance.gameCanvas.hideNotify();
                    }
		}
                catch (Exception ex)
                {
                    Animator.log("error:PlatformService.openURL->"+ ex);
                }
	}

	public static void showError(String message){
            Alert alert = new Alert("Error", message, null, AlertType.ERROR);

            Command cmdExit = new Command("Close", Command.OK, 1);
            // The alert stays up until Close is chosen, and GameMIDlet handles that command.
            alert.setTimeout(Alert.FOREVER); // never go away automatically
            alert.addCommand(cmdExit);
            alert.setCommandListener(GameMIDlet.instance);
            GameMIDlet.instance.display.setCurrent(alert);
        }


        public static String postScore(String url, String uuid, String name, String score)
	{
            StringBuffer b = new StringBuffer();
            HttpConnection c = null;
            OutputStream requestStream = null;
            DataInputStream ds = null;
            // simple connection:
            try
            {
                // Sent only if the connection does not already have a User-Agent.
                String userAgent = "CustomUA: device="+  GameMIDlet.urlEncode(System.getProperty("microedition.platform"));
                c = (HttpConnection) Connector.open(url);

                c.setRequestMethod(HttpConnection.POST);
                if (c.getRequestProperty("User-Agent") == null)
                    c.setRequestProperty("User-Agent", userAgent);
                c.setRequestProperty("Accept-Language","en-US");

                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                int rc;

                requestStream = c.openOutputStream();
                // An empty name is sent as "Player". A null name throws here, is caught below, and
                // makes the call return null.
                if(name.equals(""))
                    name="Player";
                // The body starts with "&" and sends the three values exactly as passed in.
                String contents = "&UUID="+ uuid + "&fname="+ name +"&score="+score;
                requestStream.write(contents.getBytes());

                ds = c.openDataInputStream();
                // Reads the reply one byte at a time, turning each byte into one char.
                while ( ( rc = ds.read() ) != -1)
                {
                    b.append((char) rc);
                }
            }
            catch (Exception ex)
            {
                // Any failure while connecting, writing or reading returns null rather than a
                // partial reply.
                Animator.log("error in conn:"+ ex);
                return null;
            }
            finally
            {
                // Closes in the reverse of opening order; errors while closing are ignored.
                try
                {
                    if (ds != null)
                        ds.close();
                    if (requestStream != null)
                        requestStream.close();
                    if (c != null)
                        c.close();
                }
                catch (IOException ex)
                {
                }
            }
            return new String(b);
        }

	public static void postScore(int score, String url) {
		// Takes the UUID and topName settings and discards the server's reply.
		postScore(url, AppStorage.getSetting("UUID"), AppStorage.getSetting("topName"), score + "");
	}

	public static void sleep(int duration) {
		try {
			Thread.sleep(duration);
		} catch (Exception e) {
		}
	}

	public static int randomInt(int max) {
		// Returns 0 to max - 1; max must be positive.
		return GameMIDlet.instance.random.nextInt(max);
	}

	public static String createToken(String name) {
		String suffix = "";

		// Appends three numbers from 0 to 99 as decimal text; for example, 7, 42 and 9 give
		// "7429".
		for (int i = 0; i < 3; i++) {
			suffix += randomInt(100);
		}

		return hashString(name + suffix);
	}

	public static String hashString(String text) {
		int hash = 17;

		for (int i = 0; i < text.length(); i++) {
			// A one-character string's hashCode equals its char code, so this computes 17, then
			// hash * 31 + char for each char, wrapping on overflow. For example, "A" gives 17 * 31
			// + 65 = 592, and empty text returns "17".
			hash = ((hash * 31) + text.substring(i, i + 1).hashCode());
		}

		// Negation makes every negative value positive except Integer.MIN_VALUE, which stays
		// negative.
		if (hash < 0)
			hash = -hash;

		return hash + "";
	}

	public static boolean supportsMixing() {
		String property = System.getProperty("supports.mixing");
		boolean supported = false;

		if (property != null) {
			// True only for "true" in any letter case, ignoring surrounding whitespace; a missing
			// property gives false.
			supported = property.trim().toLowerCase().equals("true");
		}

		return supported;
	}

	public static void vibrate(int duration) {
		try {
			// Any exception from vibrating is ignored.
			GameMIDlet.instance.display.vibrate(duration);
		} catch (Exception e) {
		}
	}

	public static String userAgent() {
		String version = GameMIDlet.instance.getAppProperty("MIDlet-Version");
		String profile = GameMIDlet.instance.getAppProperty("MicroEdition-Profile");
		String configuration = GameMIDlet.instance.getAppProperty("MicroEdition-Configuration");
		String platform = System.getProperty("microedition.platform");
		// A missing application property appears as the text "null" in the result.
		return version + " (JavaME; " + platform + "; " + "Profile/" + profile
				+ " Configuration/" + configuration + ")";
	}

}
