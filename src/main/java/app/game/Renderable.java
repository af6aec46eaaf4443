/*
 * Drawable item with a public location; subclasses supply paint.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

    public Point location;
    public abstract void paint(Graphics graphics);

}
