/*
 * Plain holder of an image, an advance and a vertical offset; it has no behaviour.
 */
package app.game;

import app.com.taltavik.platform.Image2;

final class Glyph {
    Image2 sprite;
    int advance;
    int offsetY;
}
