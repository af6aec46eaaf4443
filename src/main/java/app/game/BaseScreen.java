/*
 * Base for screens: subclasses must supply update and paint, and every other input or lifecycle
 * hook does nothing by default.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {
    public abstract void update();

    public abstract void paint(Graphics g);

    public void onKeyPressed(int key) {
        // By default a key press goes to onSoftKey, so a screen that overrides only onSoftKey
        // still gets every press.
        onSoftKey(key);
    }

    public void onSoftKey(int key) {
    }

    public void onKeyReleased(int key) {
    }

    public void onKeyRepeated(int key) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerReleased() {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onSwipe(int direction) {
    }

    public void onBackKey() {
    }

    public void onPause() {
    }

    public void onShow() {
    }

    public void unload() {
    }
}
