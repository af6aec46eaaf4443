/*
 * A subclass of the platform MIDlet that swaps the base hooks for app.game.GameManager. It adds
 * swipe tracking on touch input, optional light and sensor helpers, and screens for an ad
 * interstitial and a house ad, both skipped once bought is set.
 */
package com.taltavik.platform;

import app.com.taltavik.platform.SwipeDetector;
import app.game.GameManager;
import app.game.LightControl;
import app.game.SensorService;
import game.GestureSupport;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public class GameMIDlet extends app.com.taltavik.platform.GameMIDlet {
	public static GameMIDlet instance;
	public static boolean bought;
	private GameManager manager;
	private SwipeDetector swipeDetector;
	private LightControl lights;

	public GameMIDlet() {
		instance = this;
	}

	protected void startGame() {
		manager = new GameManager();
		GameManager.startGame();
	}

	/**
	 * Each helper is optional on its own. A ClassNotFoundException skips only that helper.
	 */
	protected void startDeviceHelpers() {
		try {
			lights = LightControl.create();
			lights.startFlashing();
		} catch (ClassNotFoundException e) {
		}
		try {
			SensorService.create().start();
		} catch (ClassNotFoundException e) {
		}
	}

	protected void stopDeviceHelpers() {
		if (lights != null)
			lights.stopFlashing();
	}

	protected void updateGame(float dt, int fps) {
		manager.update(dt);
	}

	protected void paintGame(Graphics g) {
		GameManager.paint(g);
	}

	protected void gameKeyPressed(int key) {
		manager.keyPressed(key);
	}

	protected void gameKeyReleased(int key) {
		GameManager.keyReleased(key);
	}

	protected void gamePointerPressed(int x, int y) {
		// A new detector on every press means a swipe is judged only from the current stroke's
		// points.
		swipeDetector = new SwipeDetector();
		swipeDetector.addPoint(x, y);
		manager.pointerPressed(x, y);
	}

	protected void gamePointerDragged(int x, int y) {
		swipeDetector.addPoint(x, y);
		swipeDetector.detectSwipe();
		GameManager.pointerDragged(x, y);
	}

	protected void gamePointerReleased(int x, int y) {
		GameManager.pointerReleased(x, y);
	}

	protected void gameBackKey() {
		GameManager.onBackKey();
	}

	/**
	 * Commands are ignored, unlike the base class, which passes them to its game.
	 */
	protected void gameCommand(Command command) {
	}

	protected void gamePause() {
		GameManager.pause();
	}

	protected void gameResume() {
		GameManager.resume();
	}

	public void dataReceived(double x, double y, double z, double min, double max) {
		GameManager.onSensorData(x, y, z, min, max);
	}

	public final void enableGestures() {
		GestureSupport.init();
	}

	public final void showAd() {
		// Nothing happens when the game is bought or no ad image has loaded, so the current screen
		// stays up.
		if (!bought && AdLoader.adImage != null)
			display.setCurrent(new AdCanvas(this));
	}

	/**
	 * Used on exit. Without a house ad to show, the app exits at once.
	 */
	public final void showHouseAd() {
		if (!bought && AdLoader.houseAdImage != null)
			display.setCurrent(new HouseAdCanvas(this));
		else
			exit();
	}

	public final void backFromAd() {
		display.setCurrent(gameCanvas);
	}

	public final void backFromHouseAd() {
		exit();
	}
}
