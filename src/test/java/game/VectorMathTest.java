/*
 * Pins down the conventions of VectorMath against M3G Transform matrices. Rotations by angles and
 * by a vector give the same matrix, and they turn the model about its own place. Translations move
 * along the world axes, and lookAt points the camera's -z at the target with y up. Expected points
 * come from apply, which multiplies a point by the matrix.
 */
package game;

import static org.junit.Assert.assertArrayEquals;

import harness.MidletRunner;
import javax.microedition.m3g.Transform;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class VectorMathTest {
    /**
     * Absorbs float rounding from the sines and cosines of 90-degree turns.
     */
    private static final float EPS = 1e-5f;

    @Test
    public void rotateTurnsAboutTheModelsOwnPlaceXThenYThenZ() {
        Transform byAngles = new Transform();
        VectorMath.setTranslation(byAngles, 1, 2, 3);
        VectorMath.rotateTransformByAngles(byAngles, 90, 90, 90);
        // M = T * Rx * Ry * Rz: the model's x axis ends up along z, and the model stays where it was
        assertArrayEquals(new float[] {1, 2, 4}, apply(byAngles, 1, 0, 0), EPS);
        // The origin maps onto the translation alone, so the rotation did not move the model.
        assertArrayEquals(new float[] {1, 2, 3}, apply(byAngles, 0, 0, 0), EPS);

        Transform byVector = new Transform();
        VectorMath.setTranslation(byVector, 1, 2, 3);
        VectorMath.rotateTransformByVector(byVector, new float[] {90, 90, 90});
        // The vector form must build exactly the same matrix as the three separate angles.
        assertArrayEquals(matrix(byAngles), matrix(byVector), EPS);
    }

    @Test
    public void translateMovesAlongTheWorldsAxesWhateverTheModelsTurn() {
        Transform t = new Transform();
        // A 90-degree turn about y takes the model's x axis to -z. With the world translation (1,
        // 2, 0) added, the point (1, 0, 0) lands at (1, 2, -1).
        VectorMath.rotateTransformByAngles(t, 0, 90, 0);
        VectorMath.translateTransform(t, 1, 0, 0);
        VectorMath.translateTransformByVector(t, new float[] {0, 2, 0});
        float[] at = new float[3];
        VectorMath.getTranslation(t, at);
        assertArrayEquals(new float[] {1, 2, 0}, at, EPS);
        assertArrayEquals(new float[] {1, 2, -1}, apply(t, 1, 0, 0), EPS); // still turned

        VectorMath.setTranslationByVector(t, new float[] {5, 6, 7});
        VectorMath.getTranslation(t, at);
        assertArrayEquals(new float[] {5, 6, 7}, at, EPS);
    }

    @Test
    public void lookAtPointsTheCamerasMinusZAtTheTargetWithYUp() {
        Transform camera = new Transform();
        // The offset from eye to target is (3, 0, 4), whose length is 5, so the point 5 along the
        // camera's -z is the target.
        VectorMath.lookAt(camera, new float[] {1, 2, 3}, new float[] {4, 2, 7}); // 5 apart
        assertArrayEquals(new float[] {4, 2, 7}, apply(camera, 0, 0, -5), EPS);
        assertArrayEquals(new float[] {1, 3, 3}, apply(camera, 0, 1, 0), EPS);
        // The forward direction is (0.6, 0, 0.8) and up is y, so right is (-0.8, 0, 0.6). Left is
        // therefore (0.8, 0, -0.6), and adding the eye (1, 2, 3) gives (1.8, 2, 2.4).
        assertArrayEquals(new float[] {1.8f, 2, 2.4f}, apply(camera, -1, 0, 0), EPS); // left of the view
    }

    private static float[] matrix(Transform t) {
        float[] m = new float[16];
        // Transform.get fills the 16 floats row by row.
        t.get(m);
        return m;
    }

    /** The point (x, y, z) carried by the transform, as M3G carries a model's vertices. */
    private static float[] apply(Transform t, float x, float y, float z) {
        // Treats the input as a point with w = 1, so the translation column is added. The fourth
        // row is ignored, as these transforms have no projection.
        float[] m = matrix(t);
        return new float[] {m[0] * x + m[1] * y + m[2] * z + m[3], m[4] * x + m[5] * y + m[6] * z + m[7],
            m[8] * x + m[9] * y + m[10] * z + m[11]};
    }
}
