package app.game;

import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

    public Point scene;
    public abstract void paint(Graphics graphics);

}
