// Stand-in for JSR-184 M3G VertexArray: keeps the 8- or 16-bit components it is given.
package javax.microedition.m3g;

/**
 * Extends nothing here, unlike M3G, where VertexArray is an Object3D.
 */
public class VertexArray {

    private final int vertexCount;
    final int componentCount;
    private final int componentSize;
    private final byte[] bytes;   // when componentSize == 1
    private final short[] shorts; // when componentSize == 2

    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException("bad vertex array size");
        }
        vertexCount = numVertices;
        componentCount = numComponents;
        this.componentSize = componentSize;
        bytes = componentSize == 1 ? new byte[numVertices * numComponents] : null;
        shorts = componentSize == 2 ? new short[numVertices * numComponents] : null;
    }

    public void set(int firstVertex, int numVertices, byte[] values) {
        if (shorts != null) {
            throw new IllegalStateException("component size is 2: use set(int, int, short[])");
        }
        copy(firstVertex, numVertices, values, values == null ? 0 : values.length, bytes);
    }

    public void set(int firstVertex, int numVertices, short[] values) {
        if (bytes != null) {
            throw new IllegalStateException("component size is 1: use set(int, int, byte[])");
        }
        copy(firstVertex, numVertices, values, values == null ? 0 : values.length, shorts);
    }

    private void copy(int firstVertex, int numVertices, Object values, int length, Object dest) {
        if (values == null) {
            throw new NullPointerException();
        }
        // A negative firstVertex or a range past the vertex count gives IllegalArgumentException
        // in this stub, unlike M3G, which throws IndexOutOfBoundsException for those two cases.
        if (numVertices < 0 || firstVertex < 0 || firstVertex + numVertices > vertexCount
                || length < numVertices * componentCount) {
            throw new IllegalArgumentException("vertices outside the array or too few values");
        }
        System.arraycopy(values, 0, dest, firstVertex * componentCount, numVertices * componentCount);
    }
}
