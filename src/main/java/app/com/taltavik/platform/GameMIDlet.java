/*
 * A MIDlet that sets up the display, storage, canvas, game and device helpers on the first
 * startApp, then sends input, painting and pause events through protected hooks that a subclass
 * can replace. Modal dialogs block the calling thread on this object's monitor until commandAction
 * records the chosen command and wakes it. The feedback form works the other way: its Send command
 * stores the text and starts a FeedbackSubmitter thread, and submitFeedback posts that text as a
 * form-encoded body.
 */
package app.com.taltavik.platform;

import game.AccelerometerSensor;
import game.DeviceControlBase;
import game.GameManager;
import game.MultiTouchSupport;

import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements CommandListener {
	/**
	 * Set by the constructor. The subclass declares its own instance field, which hides this one,
	 * and both are set because this constructor runs first.
	 */
	public static GameMIDlet instance;
	public Display display;
	public Random random;
	public GameCanvas gameCanvas;
	public boolean isMultitouchEnabled;
	public boolean isSecondaryMultitouchEnabled;
	/**
	 * dialog and dialogAnswer are read and written only while holding this object's monitor, which
	 * is how waitForAnswer and commandAction hand the answer across threads.
	 */
	private Displayable dialog;
	private Command dialogAnswer;
	private Command sendCommand;
	private TextField feedbackField;
	private String feedback;
	private DeviceControlBase lights;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		// A later startApp, such as a resume after pauseApp, only shows the existing canvas again
		// and builds nothing anew.
		if (gameCanvas != null) {
			display.setCurrent(gameCanvas);
			return;
		}
		display = Display.getDisplay(this);
		random = new Random();
		new AppStorage();
		// Setup follows a fixed order: storage, canvas, game state, then helpers. gameCanvas.start
		// comes last, after GameManager exists for the update and paint hooks.
		gameCanvas = new GameCanvas(this);
		display.setCurrent(gameCanvas);
		startGame();
		startDeviceHelpers();
		gameCanvas.start();
	}

	protected void pauseApp() {
		gamePause();
	}

	protected void destroyApp(boolean unconditional) {
		if (gameCanvas != null)
			gameCanvas.stop();
		stopDeviceHelpers();
	}

	public final void exit() {
		SafelyExit.exitApp();
	}

	protected void startGame() {
		new GameManager();
		GameManager.resetConfig();
	}

	protected void startDeviceHelpers() {
		try {
			// If create throws ClassNotFoundException, lights stays null, the accelerometer still
			// starts, and stopDeviceHelpers skips the stop.
			lights = DeviceControlBase.create();
			lights.start();
		} catch (ClassNotFoundException e) {
		}
		new AccelerometerSensor().start();
	}

	protected void stopDeviceHelpers() {
		if (lights != null)
			lights.stop();
	}

	protected void updateGame(float dt, int fps) {
		GameManager.instance.update(dt);
		GameManager.instance.checkPerformance(fps);
	}

	protected void paintGame(Graphics g) {
		GameManager.instance.paint(g);
	}

	protected void gameKeyPressed(int key) {
		GameManager.instance.keyPressed(key);
	}

	protected void gameKeyReleased(int key) {
		GameManager.keyReleased(key);
	}

	protected void gamePointerPressed(int x, int y) {
		GameManager.instance.pointerPressed(0, x, y);
	}

	protected void gamePointerDragged(int x, int y) {
		GameManager.pointerDragged(0, x, y);
	}

	protected void gamePointerReleased(int x, int y) {
		GameManager.pointerReleased(0, x, y);
	}

	protected void gameBackKey() {
		GameManager.onBackKey();
	}

	protected void gameCommand(Command command) {
		GameManager.commandAction(command);
	}

	protected void gamePause() {
		GameManager.pause();
	}

	protected void gameResume() {
		GameManager.resume();
	}

	public void dataReceived(double x, double y, double z, double min, double max) {
		GameManager.onAccelerometer(x, y, z, min, max);
	}

	public final int getWidth() {
		return gameCanvas.getWidth();
	}

	public final int getHeight() {
		return gameCanvas.getHeight();
	}

	public final boolean isTouchSupported() {
		return gameCanvas.hasPointerEvents();
	}

	public final void disableMultitouch() {
		if (MultiTouchSupport.instance != null)
			MultiTouchSupport.instance.unregister();
		isMultitouchEnabled = false;
		isSecondaryMultitouchEnabled = false;
	}

	public final int showOptionsDialog(String title, String message, String first, String second) {
		Alert alert = new Alert(title, message, null, null);
		alert.setTimeout(Alert.FOREVER);
		Command firstCommand = new Command(first, Command.OK, 1);
		alert.addCommand(firstCommand);
		alert.addCommand(new Command(second, Command.CANCEL, 1));
		// Any command other than the first one maps to 2, so the result is always 1 or 2.
		return waitForAnswer(alert) == firstCommand ? 1 : 2;
	}

	public final boolean showYesNoDialog(String title, String message) {
		return showOptionsDialog(title, message, "Yes", "No") == 1;
	}

	public final String getUserInput(String prompt) {
		// The box accepts at most 20 characters and starts empty.
		TextBox box = new TextBox(prompt, "", 20, TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 1));
		waitForAnswer(box);
		return box.getString();
	}

	/**
	 * Blocks the caller until another thread delivers a command through commandAction. wait
	 * releases the monitor so that commandAction can enter it. The loop waits again after an
	 * interrupt or a wakeup that left dialogAnswer null.
	 */
	private synchronized Command waitForAnswer(Displayable screen) {
		dialog = screen;
		dialogAnswer = null;
		screen.setCommandListener(this);
		display.setCurrent(screen);
		while (dialogAnswer == null) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		dialog = null;
		display.setCurrent(gameCanvas);
		return dialogAnswer;
	}

	public final void showFeedbackForm() {
		Form form = new Form("Feedback");
		feedbackField = new TextField("Your message", "", 500, TextField.ANY);
		form.append(feedbackField);
		// sendCommand is kept so that commandAction can tell Send apart from Back. Both return to
		// the canvas, but only Send submits.
		form.addCommand(sendCommand = new Command("Send", Command.OK, 1));
		form.addCommand(new Command("Back", Command.BACK, 1));
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	final void submitFeedback() {
		HttpConnection connection = null;
		OutputStream os = null;
		try {
			connection = (HttpConnection) Connector.open("http://www.studio.example/feedback.php");
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = connection.openOutputStream();
			os.write(("feedback=" + urlEncode(feedback)).getBytes());
			// The stream is closed and nulled here so the finally block does not close it a second
			// time.
			os.close();
			os = null;
			System.out.println("Feedback sent: " + connection.getResponseCode());
		} catch (Exception e) {
			System.out.println("error in conn:" + e);
		} finally {
			try {
				if (os != null)
					os.close();
				if (connection != null)
					connection.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Letters, digits and -_.* pass through, a space becomes '+', and every other character
	 * becomes %XX for each byte of its platform-encoded form. For example, "a b&" gives "a+b%26".
	 * A null text gives an empty string.
	 */
	public static String urlEncode(String text) {
		StringBuffer encoded = new StringBuffer();
		if (text == null)
			return "";
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) != -1) {
				encoded.append(c);
			} else if (c == ' ') {
				encoded.append('+');
			} else {
				byte[] bytes = String.valueOf(c).getBytes();
				for (int j = 0; j < bytes.length; j++) {
					// The & 15 masks undo the sign extension of bytes above 127. For example, byte
					// 0xC3 shifted right by 4 gives -4, and masked gives 12, which is 'C'.
					encoded.append('%').append("0123456789ABCDEF".charAt((bytes[j] >> 4) & 15)).append("0123456789ABCDEF".charAt(bytes[j] & 15));
				}
			}
		}
		return encoded.toString();
	}

	/**
	 * Canvas commands go to the game's queue. The current dialog's command wakes waitForAnswer.
	 * Any other command comes from the feedback form, and every such command ends by showing the
	 * canvas again.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (displayable == gameCanvas) {
			gameCanvas.queue(command);
			return;
		}
		// dialog is tested under the monitor because the waiting thread sets it and clears it
		// while holding the same lock.
		synchronized (this) {
			if (displayable == dialog) {
				dialogAnswer = command;
				notifyAll();
				return;
			}
		}
		if (command == sendCommand) {
			feedback = feedbackField.getString();
			new FeedbackSubmitter(this).start();
		}
		display.setCurrent(gameCanvas);
	}
}
