/*
 * Plain mutable holder that pairs an image with the x and y to draw it at.
 */
package game;

import app.com.taltavik.platform.Image2;

final class ImagePlacement
{
	Image2 image;
	int x, y;
}
