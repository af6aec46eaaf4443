// Stand-in for JSR-184 M3G TriangleStripArray: keeps the strips it is given (implicit or explicit indices).
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {

    private final int[] indices;
    private final int[] stripLengths;

    /** Strips over the consecutive indices firstIndex, firstIndex + 1, ... */
    public TriangleStripArray(int firstIndex, int[] stripLengths) {
        this.stripLengths = copyLengths(stripLengths);
        int count = sum(this.stripLengths);
        if (firstIndex < 0 || firstIndex + count > 65536) {
            throw new IllegalArgumentException("indices outside [0, 65535]");
        }
        indices = new int[count];
        for (int i = 0; i < count; i++) {
            indices[i] = firstIndex + i;
        }
    }

    /** Strips over the given indices. */
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        if (indices == null) {
            throw new NullPointerException();
        }
        this.stripLengths = copyLengths(stripLengths);
        int count = sum(this.stripLengths);
        if (indices.length < count) {
            throw new IllegalArgumentException("fewer indices than the strips need");
        }
        this.indices = new int[count];
        for (int i = 0; i < count; i++) {
            if (indices[i] < 0 || indices[i] > 65535) {
                throw new IllegalArgumentException("index outside [0, 65535]");
            }
            this.indices[i] = indices[i];
        }
    }

    private static int[] copyLengths(int[] stripLengths) {
        if (stripLengths == null) {
            throw new NullPointerException();
        }
        if (stripLengths.length == 0) {
            throw new IllegalArgumentException("no strips");
        }
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException("strip shorter than 3");
            }
        }
        return (int[]) stripLengths.clone();
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int i = 0; i < values.length; i++) {
            total += values[i];
        }
        return total;
    }
}
