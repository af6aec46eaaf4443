// Stand-in for JSR-184 M3G VertexBuffer: keeps its positions, normals and texture coordinates
// with their scales and biases.
package javax.microedition.m3g;

public class VertexBuffer {

    /**
     * Fixed at two here; in M3G the number of texture units depends on the implementation.
     */
    private static final int MAX_TEXTURE_UNITS = 2;

    private VertexArray positions;
    private float positionScale = 1.0f;
    private final float[] positionBias = new float[3];
    private VertexArray normals;
    private final VertexArray[] texCoords = new VertexArray[MAX_TEXTURE_UNITS];
    private final float[][] texCoordScaleBias = new float[MAX_TEXTURE_UNITS][4];

    public VertexBuffer() {
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        if (positions != null && positions.componentCount != 3) {
            throw new IllegalArgumentException("positions need 3 components");
        }
        if (bias != null && bias.length < 3) {
            throw new IllegalArgumentException("bias.length < 3");
        }
        // This stub doesn't compare vertex counts with the other arrays set, which M3G checks.
        this.positions = positions;
        positionScale = scale;
        for (int i = 0; i < 3; i++) {
            positionBias[i] = bias == null ? 0.0f : bias[i];
        }
    }

    public void setNormals(VertexArray normals) {
        if (normals != null && normals.componentCount != 3) {
            throw new IllegalArgumentException("normals need 3 components");
        }
        this.normals = normals;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        if (index < 0 || index >= MAX_TEXTURE_UNITS) {
            throw new IndexOutOfBoundsException("texture unit " + index);
        }
        int components = texCoords == null ? 0 : texCoords.componentCount;
        if (texCoords != null && components == 4) {
            throw new IllegalArgumentException("texture coordinates need 2 or 3 components");
        }
        if (bias != null && bias.length < components) {
            throw new IllegalArgumentException("bias too short");
        }
        this.texCoords[index] = texCoords;
        texCoordScaleBias[index][0] = scale;
        for (int i = 0; i < 3; i++) {
            texCoordScaleBias[index][i + 1] = bias == null || i >= components ? 0.0f : bias[i];
        }
    }
}
