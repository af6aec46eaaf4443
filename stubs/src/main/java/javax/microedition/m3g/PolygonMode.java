// Stand-in for JSR-184 M3G PolygonMode: keeps culling and the perspective-correction flag.
package javax.microedition.m3g;

/**
 * Extends nothing here, unlike M3G, where PolygonMode is an Object3D.
 */
public class PolygonMode {

    public static final int CULL_BACK = 160;
    public static final int CULL_FRONT = 161;
    public static final int CULL_NONE = 162;

    private int culling = CULL_BACK;
    private boolean perspectiveCorrection;

    public PolygonMode() {
    }

    public void setCulling(int mode) {
        if (mode < CULL_BACK || mode > CULL_NONE) {
            throw new IllegalArgumentException("bad culling mode " + mode);
        }
        culling = mode;
    }

    public void setPerspectiveCorrectionEnable(boolean enable) {
        perspectiveCorrection = enable;
    }
}
