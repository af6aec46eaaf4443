/*
 * Static helpers for three-component float vectors, M3G Transform edits and short vertex arrays.
 * The transform helpers read the 4x4 matrix through Transform.get into one shared scratch array.
 * They change elements 3, 7 and 11, the translation column in M3G's row-major layout, or the
 * rotation part, then write the matrix back with set. Vector helpers use the first three
 * components; vertex helpers treat arrays as packed x, y, z triples.
 */
package game;

import javax.microedition.m3g.Transform;

public final class VectorMath
{

    /**
     * Scratch matrix shared by every transform helper, so calls from different threads must not
     * overlap.
     */
    private static float tmpMatrix[] = new float[16];

    /**
     * Copies source.length elements, so dest must be at least that long.
     */
    public static void copyVector(float source[], float dest[])
    {
        for(int i = 0; i < source.length; i++)
        {
            dest[i] = source[i];
        }

    }

    /**
     * Squared length of the first three components: (1, 2, 2) gives 9.
     */
    public static float lengthSquared(float v[])
    {
        return (v[0] * v[0]) + (v[1] * v[1]) + (v[2] * v[2]);
    }

    public static void subtractVectors(float left[], float right[], float result[])
    {
        result[0] = left[0] - right[0];
        result[1] = left[1] - right[1];
        result[2] = left[2] - right[2];
    }

    /**
     * Scales v in place; scaledVector returns a new array and leaves v unchanged.
     */
    public static void scaleVector(float factor, float v[])
    {
        v[0] *= factor;
        v[1] *= factor;
        v[2] *= factor;
    }

    public static float[] scaledVector(float factor, float v[])
    {
        float result[] = new float[3];
        result[0] = v[0] * factor;
        result[1] = v[1] * factor;
        result[2] = v[2] * factor;
        return result;
    }

    public static void scaleVectorComponents(float sx, float sy, float sz, float v[])
    {
        v[0] *= sx;
        v[1] *= sy;
        v[2] *= sz;
    }

    // Rotates in place around the origin, keeping the current translation.
    public static void rotateTransformByAngles(Transform transform, float angleX, float angleY, float angleZ)
    {
        // Each non-zero angle, in degrees as postRotate takes them, is applied in X, Y, Z order.
        // The translation is saved, cleared and restored around each rotation, so the position
        // stays fixed.
        if(angleX != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angleX, 1.0F, 0.0F, 0.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
        if(angleY != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angleY, 0.0F, 1.0F, 0.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
        if(angleZ != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angleZ, 0.0F, 0.0F, 1.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
    }

    /**
     * Same as rotateTransformByAngles, with angles from elements 0, 1 and 2, so the array needs at
     * least three.
     */
    public static void rotateTransformByVector(Transform transform, float angles[])
    {
        if(angles[0] != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angles[0], 1.0F, 0.0F, 0.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
        if(angles[1] != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angles[1], 0.0F, 1.0F, 0.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
        if(angles[2] != 0.0F)
        {
            transform.get(tmpMatrix);
            float tx = tmpMatrix[3];
            float ty = tmpMatrix[7];
            float tz = tmpMatrix[11];
            tmpMatrix[11] = 0.0F;
            tmpMatrix[7] = 0.0F;
            tmpMatrix[3] = 0.0F;
            transform.set(tmpMatrix);
            transform.postRotate(angles[2], 0.0F, 0.0F, 1.0F);
            transform.get(tmpMatrix);
            tmpMatrix[3] = tx;
            tmpMatrix[7] = ty;
            tmpMatrix[11] = tz;
            transform.set(tmpMatrix);
        }
    }

    /**
     * Adds straight to the translation column, so the move follows parent axes whatever the
     * rotation. After 90 degrees about Y, dx 1 still moves along x, where postTranslate would
     * follow the rotated axis.
     */
    public static void translateTransform(Transform transform, float dx, float dy, float dz)
    {
        transform.get(tmpMatrix);
        tmpMatrix[3] += dx;
        tmpMatrix[7] += dy;
        tmpMatrix[11] += dz;
        transform.set(tmpMatrix);
    }

    public static void translateTransformByVector(Transform transform, float offset[])
    {
        transform.get(tmpMatrix);
        tmpMatrix[3] += offset[0];
        tmpMatrix[7] += offset[1];
        tmpMatrix[11] += offset[2];
        transform.set(tmpMatrix);
    }

    /**
     * Overwrites only the translation; rotation and scale stay.
     */
    public static void setTranslation(Transform transform, float x, float y, float z)
    {
        transform.get(tmpMatrix);
        tmpMatrix[3] = x;
        tmpMatrix[7] = y;
        tmpMatrix[11] = z;
        transform.set(tmpMatrix);
    }

    public static void setTranslationByVector(Transform transform, float position[])
    {
        transform.get(tmpMatrix);
        tmpMatrix[3] = position[0];
        tmpMatrix[7] = position[1];
        tmpMatrix[11] = position[2];
        transform.set(tmpMatrix);
    }

    /**
     * out needs at least three elements.
     */
    public static void getTranslation(Transform transform, float out[])
    {
        transform.get(tmpMatrix);
        out[0] = tmpMatrix[3];
        out[1] = tmpMatrix[7];
        out[2] = tmpMatrix[11];
    }

    public static float[] makeVector(float x, float y, float z)
    {
        float v[] = new float[3];
        v[0] = x;
        v[1] = y;
        v[2] = z;
        return v;
    }

    /**
     * Multiplies each x, y and z by the matching scale, truncating toward zero; a length not
     * divisible by three throws on the last partial triple. Example: (100, 20, -7) with scale
     * (1.5, 2, 0.5) becomes (150, 40, -3). Results beyond the short range wrap, so 30000 times 2
     * gives -5536.
     */
    public static short[] scaleVertices(short vertices[], float scale[])
    {
        short result[] = new short[vertices.length];
        for(int i = 0; i < vertices.length; i += 3)
        {
            result[i] = (short)(int)(vertices[i] * scale[0]);
            result[i + 1] = (short)(int)(vertices[i + 1] * scale[1]);
            result[i + 2] = (short)(int)(vertices[i + 2] * scale[2]);
        }

        return result;
    }

    /**
     * Offsets are scaled by 255 before adding: an offset of 0.5 adds 127.5, so a vertex of 10
     * becomes 137 after truncation.
     */
    public static short[] offsetVertices(short vertices[], float offset[])
    {
        short result[] = new short[vertices.length];
        for(int i = 0; i < vertices.length; i += 3)
        {
            result[i] = (short)(int)(vertices[i] + (offset[0] * 255F));
            result[i + 1] = (short)(int)(vertices[i + 1] + (offset[1] * 255F));
            result[i + 2] = (short)(int)(vertices[i + 2] + (offset[2] * 255F));
        }

        return result;
    }

    /**
     * Per axis, max minus min over all triples, divided by 128: x values from -64 to 64 give 1.0.
     * The first triple seeds every minimum and maximum, so an array shorter than three throws.
     */
    public static float[] computeExtents(short vertices[])
    {
        float extents[] = new float[3];
        short maxX = vertices[0];
        for(int i = 3; i < vertices.length; i += 3)
        {
            if(vertices[i] > maxX)
            {
                maxX = vertices[i];
            }
        }

        short minX = vertices[0];
        for(int i = 3; i < vertices.length; i += 3)
        {
            if(vertices[i] < minX)
            {
                minX = vertices[i];
            }
        }

        extents[0] = (maxX - minX) / 128F;
        short maxY = vertices[1];
        for(int i = 4; i < vertices.length; i += 3)
        {
            if(vertices[i] > maxY)
            {
                maxY = vertices[i];
            }
        }

        short minY = vertices[1];
        for(int i = 4; i < vertices.length; i += 3)
        {
            if(vertices[i] < minY)
            {
                minY = vertices[i];
            }
        }

        extents[1] = (maxY - minY) / 128F;
        short maxZ = vertices[2];
        for(int i = 5; i < vertices.length; i += 3)
        {
            if(vertices[i] > maxZ)
            {
                maxZ = vertices[i];
            }
        }

        short minZ = vertices[2];
        for(int i = 5; i < vertices.length; i += 3)
        {
            if(vertices[i] < minZ)
            {
                minZ = vertices[i];
            }
        }

        extents[2] = (maxZ - minZ) / 128F;
        return extents;
    }

    /**
     * Sets a camera-style pose at eye facing target with world up (0, 1, 0). The columns hold
     * side, true up and the negated forward direction, and eye is the translation. Null points
     * throw NullPointerException; wrong lengths, or eye equal to target, throw
     * IllegalArgumentException.
     */
    public static void lookAt(Transform transform, float eye[], float target[])
    {
        float zero = 0.0F;
        transform.get(tmpMatrix);
        tmpMatrix[11] = 0.0F;
        transform.set(tmpMatrix);
        float up[] = {
            0.0F, 1.0F, 0.0F
        };
        float direction[] = new float[3];
        float forward[] = new float[3];
        float normalizedUp[] = new float[3];
        float side[] = new float[3];
        float trueUp[] = new float[3];
        if(eye == null || target == null)
        {
            throw new NullPointerException();
        }
        if(eye.length != 3 || target.length != 3 || up.length != 3)
        {
            throw new IllegalArgumentException();
        }
        if(up[0] == zero && up[1] == zero && up[2] == zero)
        {
            throw new IllegalArgumentException();
        }
        if(eye[0] == target[0] && eye[1] == target[1] && eye[2] == target[2])
        {
            throw new IllegalArgumentException();
        }
        for(int i = 0; i < eye.length; i++)
        {
            direction[i] = target[i] - eye[i];
        }

        float directionLength = (float)Math.sqrt((direction[0] * direction[0]) + (direction[1] * direction[1]) + (direction[2] * direction[2]));
        for(int i = 0; i < direction.length; i++)
        {
            forward[i] = direction[i] / directionLength;
        }

        float upLength = (float)Math.sqrt((up[0] * up[0]) + (up[1] * up[1]) + (up[2] * up[2]));
        for(int i = 0; i < up.length; i++)
        {
            normalizedUp[i] = up[i] / upLength;
        }

        // side is forward × up, and trueUp is side × forward. Example: eye (0, 0, 5) and target at
        // the origin give forward (0, 0, -1), side (1, 0, 0) and trueUp (0, 1, 0), so the rotation
        // is identity and the translation is (0, 0, 5). With target straight above or below eye,
        // side and trueUp are both zero vectors.
        side[0] = (forward[1] * normalizedUp[2]) - (forward[2] * normalizedUp[1]);
        side[1] = (forward[2] * normalizedUp[0]) - (forward[0] * normalizedUp[2]);
        side[2] = (forward[0] * normalizedUp[1]) - (forward[1] * normalizedUp[0]);
        trueUp[0] = (side[1] * forward[2]) - (side[2] * forward[1]);
        trueUp[1] = (side[2] * forward[0]) - (side[0] * forward[2]);
        trueUp[2] = (side[0] * forward[1]) - (side[1] * forward[0]);
        float matrix[] = new float[16];
        matrix[0] = side[0];
        matrix[1] = trueUp[0];
        matrix[2] = -1F * forward[0];
        matrix[3] = eye[0];
        matrix[4] = side[1];
        matrix[5] = trueUp[1];
        matrix[6] = -1F * forward[1];
        matrix[7] = eye[1];
        matrix[8] = side[2];
        matrix[9] = trueUp[2];
        matrix[10] = -1F * forward[2];
        matrix[11] = eye[2];
        matrix[12] = 0.0F;
        matrix[13] = 0.0F;
        matrix[14] = 0.0F;
        matrix[15] = 1.0F;
        transform.set(matrix);
    }

    /**
     * Fills dest[i] with the x and y that MathUtils.rotatedX and rotatedY compute from source[i],
     * the centre and the angle, creating any missing Corner. dest must be at least as long as
     * source.
     */
    public static void projectPoints(Corner source[], float centerX, float centerY, float angle, Corner dest[])
    {
        for(int i = 0; i < source.length; i++)
        {
            if(dest[i] == null)
            {
                dest[i] = new Corner();
            }
            dest[i].x = MathUtils.rotatedX(centerX, centerY, source[i].x, source[i].y, angle);
            dest[i].y = MathUtils.rotatedY(centerX, centerY, source[i].x, source[i].y, angle);
        }

    }

}
