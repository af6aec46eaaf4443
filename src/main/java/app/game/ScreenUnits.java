/*
 * Layout unit of one sixtieth of screen height, fixed at class load.
 */
package app.game;

public final class ScreenUnits {
    public static final int unit = GameManager.screenHeight/60;
}
