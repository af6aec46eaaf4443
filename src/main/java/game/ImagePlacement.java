package game;

import app.com.renderedideas.platform.Image2;

final class ImagePlacement
{
	Image2 image;
	int x, y;
}
