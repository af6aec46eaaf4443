// Stand-in for JSR-184 M3G Material: keeps its colours and shininess.
package javax.microedition.m3g;

/**
 * Extends nothing here, unlike M3G, where Material is an Object3D.
 */
public class Material {

    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    private int ambient = 0x00333333;
    private int diffuse = 0xFFCCCCCC;
    private int emissive = 0x00000000;
    private int specular = 0x00000000;
    private float shininess = 0.0f;

    public Material() {
    }

    /** target is one of AMBIENT, DIFFUSE, EMISSIVE, SPECULAR or several of them or'ed together. */
    public void setColor(int target, int argb) {
        if (target == 0 || (target & ~(AMBIENT | DIFFUSE | EMISSIVE | SPECULAR)) != 0) {
            throw new IllegalArgumentException("bad color target " + target);
        }
        if ((target & AMBIENT) != 0) {
            ambient = argb & 0x00FFFFFF;
        }
        if ((target & DIFFUSE) != 0) {
            diffuse = argb;
        }
        if ((target & EMISSIVE) != 0) {
            emissive = argb & 0x00FFFFFF;
        }
        if ((target & SPECULAR) != 0) {
            specular = argb & 0x00FFFFFF;
        }
    }

    public void setShininess(float shininess) {
        if (shininess < 0.0f || shininess > 128.0f) {
            throw new IllegalArgumentException("shininess outside [0, 128]");
        }
        this.shininess = shininess;
    }
}
