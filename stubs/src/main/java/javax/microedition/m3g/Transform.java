// Stand-in for JSR-184 M3G Transform: a real 4x4 float matrix, row-major in get/set,
// applied to column vectors (v' = M v), every postXxx call doing M = M * T as the spec says.
package javax.microedition.m3g;

public class Transform {

    private final float[] m = new float[16];

    /** A new Transform is the identity. */
    public Transform() {
        setIdentity();
    }

    public Transform(Transform transform) {
        set(transform);
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
        }
    }

    /** Copies the 16 elements, row-major, into the start of matrix. */
    public void get(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException();
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix.length < 16");
        }
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    /** Takes 16 elements, row-major, from the start of matrix. */
    public void set(float[] matrix) {
        if (matrix == null) {
            throw new NullPointerException();
        }
        if (matrix.length < 16) {
            throw new IllegalArgumentException("matrix.length < 16");
        }
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void set(Transform transform) {
        if (transform == null) {
            throw new NullPointerException();
        }
        System.arraycopy(transform.m, 0, m, 0, 16);
    }

    public void postTranslate(float tx, float ty, float tz) {
        // M * T(t) only changes the last column: col3 += col0*tx + col1*ty + col2*tz.
        for (int row = 0; row < 4; row++) {
            int r = row * 4;
            m[r + 3] += m[r] * tx + m[r + 1] * ty + m[r + 2] * tz;
        }
    }

    public void postScale(float sx, float sy, float sz) {
        for (int row = 0; row < 4; row++) {
            int r = row * 4;
            m[r] *= sx;
            m[r + 1] *= sy;
            m[r + 2] *= sz;
        }
    }

    /** Rotates counter-clockwise by angle degrees about the axis (ax, ay, az), which is normalised. */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0.0f) {
            return;
        }
        double len = Math.sqrt((double) ax * ax + (double) ay * ay + (double) az * az);
        if (len == 0.0) {
            throw new IllegalArgumentException("rotation axis is zero and angle is not");
        }
        double x = ax / len, y = ay / len, z = az / len;
        double rad = Math.toRadians(angle);
        double c = Math.cos(rad), s = Math.sin(rad), t = 1.0 - c;
        float[] r = new float[16];
        r[0] = (float) (t * x * x + c);
        r[1] = (float) (t * x * y - s * z);
        r[2] = (float) (t * x * z + s * y);
        r[4] = (float) (t * x * y + s * z);
        r[5] = (float) (t * y * y + c);
        r[6] = (float) (t * y * z - s * x);
        r[8] = (float) (t * x * z - s * y);
        r[9] = (float) (t * y * z + s * x);
        r[10] = (float) (t * z * z + c);
        r[15] = 1.0f;
        postMultiply(r);
    }

    /** M = M * r (r row-major). */
    private void postMultiply(float[] r) {
        float[] out = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += m[row * 4 + k] * r[k * 4 + col];
                }
                out[row * 4 + col] = sum;
            }
        }
        System.arraycopy(out, 0, m, 0, 16);
    }
}
