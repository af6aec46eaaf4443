// Stand-in for JSR-184 M3G Background: keeps colour, image, crop and image modes; clears nothing.
package javax.microedition.m3g;

/**
 * Unlike M3G's Background, which extends Object3D, this stub has no superclass.
 */
public class Background {

    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color = 0x00000000;
    private Image2D image;
    private int cropX, cropY, cropWidth, cropHeight;
    private int imageModeX = BORDER, imageModeY = BORDER;

    public Background() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
        if (image != null && image.format != Image2D.RGB && image.format != Image2D.RGBA) {
            throw new IllegalArgumentException("background image must be RGB or RGBA");
        }
        this.image = image;
        if (image != null) {
            setCrop(0, 0, image.width, image.height);
        }
    }

    public void setCrop(int x, int y, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("crop width or height < 0");
        }
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    public void setImageMode(int modeX, int modeY) {
        if ((modeX != BORDER && modeX != REPEAT) || (modeY != BORDER && modeY != REPEAT)) {
            throw new IllegalArgumentException("bad image mode");
        }
        imageModeX = modeX;
        imageModeY = modeY;
    }
}
