// Stand-in for JSR-184 M3G Appearance: keeps its textures, material and polygon mode.
package javax.microedition.m3g;

/**
 * Unlike M3G's Appearance, which extends Object3D, this stub has no superclass.
 */
public class Appearance {

    /**
     * Fixed at two here; in M3G the number of texture units depends on the device.
     */
    private static final int MAX_TEXTURE_UNITS = 2;

    private final Texture2D[] textures = new Texture2D[MAX_TEXTURE_UNITS];
    private Material material;
    private PolygonMode polygonMode;

    public Appearance() {
    }

    public void setTexture(int index, Texture2D texture) {
        checkIndex(index);
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        checkIndex(index);
        return textures[index];
    }

    public void setMaterial(Material material) {
        this.material = material;
    }

    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    public PolygonMode getPolygonMode() {
        return polygonMode;
    }

    private static void checkIndex(int index) {
        if (index < 0 || index >= MAX_TEXTURE_UNITS) {
            throw new IndexOutOfBoundsException("texture unit " + index);
        }
    }
}
