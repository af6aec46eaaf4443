// Stand-in for JSR-184 M3G Light: keeps mode, colour and intensity; lights nothing.
package javax.microedition.m3g;

/**
 * Unlike M3G's Light, which extends Node, this stub has no superclass.
 */
public class Light {

    public static final int AMBIENT = 128;
    public static final int DIRECTIONAL = 129;
    public static final int OMNI = 130;
    public static final int SPOT = 131;

    private int mode = DIRECTIONAL;
    private int color = 0x00FFFFFF;
    private float intensity = 1.0f;

    public Light() {
    }

    public void setMode(int mode) {
        if (mode < AMBIENT || mode > SPOT) {
            throw new IllegalArgumentException("bad light mode " + mode);
        }
        this.mode = mode;
    }

    public void setColor(int rgb) {
        color = rgb & 0x00FFFFFF;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
