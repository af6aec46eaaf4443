// Stand-in for JSR-184 M3G Image2D: keeps format and size; a mutable one (made from a size)
// keeps the pixel bytes that set() writes, an immutable one (made from an Image) cannot be set.
package javax.microedition.m3g;

public class Image2D {

    public static final int ALPHA = 96;
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    final int format;
    final int width;
    final int height;
    private final byte[] pixels; // null when immutable

    /** An immutable image the size of image (a javax.microedition.lcdui.Image or an Image2D). */
    public Image2D(int format, Object image) {
        this.format = checkFormat(format);
        if (image == null) {
            throw new NullPointerException();
        }
        if (image instanceof javax.microedition.lcdui.Image) {
            width = ((javax.microedition.lcdui.Image) image).getWidth();
            height = ((javax.microedition.lcdui.Image) image).getHeight();
        } else if (image instanceof Image2D) {
            width = ((Image2D) image).width;
            height = ((Image2D) image).height;
        } else {
            throw new IllegalArgumentException("unrecognised image object " + image.getClass().getName());
        }
        // Only the size is taken here; the real Image2D also copies the source pixels into the
        // image.
        pixels = null;
    }

    /** A mutable image of the given size, all bytes zero. */
    public Image2D(int format, int width, int height) {
        this.format = checkFormat(format);
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width or height <= 0");
        }
        this.width = width;
        this.height = height;
        pixels = new byte[width * height * bytesPerPixel(format)];
    }

    public void set(int x, int y, int width, int height, byte[] image) {
        if (image == null) {
            throw new NullPointerException();
        }
        if (pixels == null) {
            throw new IllegalStateException("Image2D is immutable");
        }
        int bpp = bytesPerPixel(format);
        if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > this.width || y + height > this.height
                || image.length < width * height * bpp) {
            throw new IllegalArgumentException("area outside the image or too few bytes");
        }
        for (int row = 0; row < height; row++) {
            System.arraycopy(image, row * width * bpp, pixels, ((y + row) * this.width + x) * bpp, width * bpp);
        }
    }

    private static int checkFormat(int format) {
        if (format < ALPHA || format > RGBA) {
            throw new IllegalArgumentException("bad image format " + format);
        }
        return format;
    }

    private static int bytesPerPixel(int format) {
        switch (format) {
            case LUMINANCE_ALPHA:
                return 2;
            case RGB:
                return 3;
            case RGBA:
                return 4;
            default:
                return 1;
        }
    }
}
