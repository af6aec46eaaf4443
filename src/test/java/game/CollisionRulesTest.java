/*
 * Checks the bus game's geometry. Bar.place sets the axis-aligned bounds of a box turned by an
 * angle. Bar.containsPoint excludes the edges. isInsidePolygon tests points against a Bar's
 * corners. Projected bus corners must all lie in a zone for the bus to fit.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class CollisionRulesTest {
    private static final float[] BUS = {2, 1, 4}; // 2 wide (x), 4 long (z)

    private static void assertBounds(Bar bar, float left, float right, float top, float bottom) {
        assertEquals(left, bar.left, 0.01F);
        assertEquals(right, bar.right, 0.01F);
        assertEquals(top, bar.top, 0.01F);
        assertEquals(bottom, bar.bottom, 0.01F);
    }

    @Test
    public void aBarIsTheFootprintOfTheTurnedBox() {
        Bar bar = new Bar();
        bar.place(new float[] {10, 0, -20}, BUS, 0);
        // At 0° the half-width is 1 and the half-length 2 around (10, -20), so x is 9 to 11 and z
        // is -22 to -18.
        assertBounds(bar, 9, 11, -22, -18);
        bar.place(new float[] {10, 0, -20}, BUS, 90);
        // At 90° the extents swap: x 8 to 12, z -21 to -19.
        assertBounds(bar, 8, 12, -21, -19);
        bar.place(new float[] {10, 0, -20}, BUS, -45);
        float h = 3 / (float) Math.sqrt(2); // (1 + 2) / sqrt 2 either way
        assertBounds(bar, 10 - h, 10 + h, -20 - h, -20 + h);
    }

    @Test
    public void pointsInsideAndOutsideABar() {
        Bar zone = new Bar();
        zone.setBounds(0, 4, -25, -15);
        assertTrue(zone.containsPoint(new Corner(2, -20)));
        assertFalse(zone.containsPoint(new Corner(5, -20)));
        assertFalse(zone.containsPoint(new Corner(2, -14)));
        // x = 4 lies on the right edge, which containsPoint counts as outside.
        assertFalse(zone.containsPoint(new Corner(4, -20))); // the edge is outside
        assertTrue(MathUtils.isInsidePolygon(new Corner(2, -20), zone.getCorners()));
        assertFalse(MathUtils.isInsidePolygon(new Corner(-1, -20), zone.getCorners()));
        assertFalse(MathUtils.isInsidePolygon(new Corner(2, -26), zone.getCorners()));
    }

    /** The bus's corners turned by its angle, as the bus tests them against a zone. */
    private static boolean allCornersInside(float angle, Bar zone) {
        Corner[] corners = new Corner[4];
        // The corners of a 2 × 4 bus centred at (2, -20), turned by the angle about that centre.
        VectorMath.projectPoints(new Corner[] {new Corner(1, -22), new Corner(3, -22), new Corner(1, -18), new Corner(3, -18)},
                2, -20, angle, corners);
        for (int i = 0; i < 4; i++) {
            if (!MathUtils.isInsidePolygon(corners[i], zone.getCorners())) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aBusFitsANarrowZoneStraightButNotTurnedAcross() {
        Bar zone = new Bar();
        // The zone is 3 wide. Straight or at 180° the bus spans x 1 to 3 and fits. At 90° it is 4
        // wide. At -30° its x half-extent is cos 30° + 2·sin 30° ≈ 1.87, beyond the zone's 1.5.
        zone.setBounds(0.5F, 3.5F, -25, -15);
        assertTrue(allCornersInside(0, zone));
        assertTrue(allCornersInside(180, zone));
        assertFalse(allCornersInside(90, zone));
        assertFalse(allCornersInside(-30, zone));
    }
}
