/*
 * Static helpers for interpolation, stepping, table-based trigonometry in whole degrees, angle
 * wrapping, percentages, a point-in-polygon test and growing row arrays. sin and cos first wrap
 * the angle into [0, 360) with normalizeAngle, then reduce it by 90-degree steps until a table
 * lookup in 0..90 applies.
 */
package game;

import app.com.taltavik.platform.Frame;

/**
 * Math helpers, interpolation, fast trig, collision, and array utilities.
 */
public final class MathUtils {

	// sin/cos/tan tables for 0-90 degrees
	private static float sinTable[] = new float[91];
	/**
	 * The tables are filled once when the class loads and hold 91 entries, so both index 0 and
	 * index 90 are valid.
	 */
	private static float cosTable[] = new float[91];
	private static float tanTable[] = new float[91];

	static {
		for (int deg = 0; deg <= 90; deg++) {
			sinTable[deg] = (float) Math.sin(Math.toRadians(deg));
			cosTable[deg] = (float) Math.cos(Math.toRadians(deg));
			tanTable[deg] = (float) Math.tan(Math.toRadians(deg));
		}
	}

	// --- Array helpers ---

	public static int[][] growIntRows(int[][] old, int extraRows) {
		// Returns an array one row longer whose last row is null. System.arraycopy copies only
		// references, so existing rows are shared with the old array.
		int[][] grown = new int[old.length + 1][];
		System.arraycopy(old, 0, grown, 0, old.length);
		return grown;
	}

	public static Frame[][] growTileRows(Frame[][] old, int extraRows) {
		Frame[][] grown = new Frame[old.length + 1][];
		System.arraycopy(old, 0, grown, 0, old.length);
		return grown;
	}

	// --- Interpolation & stepping ---

	public static float lerp(float from, float to, float ratio) {
		return from + ratio * (to - from);
	}

	/** Approach current toward target by 'step', snapping to target once reached or passed. */
	public static float stepTowards(float current, float target, float step) {
		// Returns when already equal. Otherwise it moves by step and snaps to the target once
		// reached or passed: with current 10, target 3 and step 4, it gives 6, then 2, which snaps
		// to 3.
		if (current == target) return current;

		int direction = 1;
		if (target < current) direction = -1;

		float next = current + direction * step;
		if ((direction == 1 && next >= target) || (direction == -1 && next <= target))
			next = target;
		return next;
	}

	// --- Trigonometry ---

	public static float sin(float angleDeg) {
		float a = normalizeAngle(angleDeg);
		// Uses sin(a) = cos(a - 90) and cos(a) = -sin(a - 90) to recurse down to the table range.
		// For example, sin(200) becomes cos(110), then -sin(20). The (int) cast drops the
		// fraction, so 30.7 degrees reads entry 30.
		if (a > 90.0F) {
			return cos(a - 90.0F);
		}
		return sinTable[(int) a];
	}

	public static float cos(float angleDeg) {
		float a = normalizeAngle(angleDeg);
		if (a > 90.0F) {
			return -sin(a - 90.0F);
		}
		return cosTable[(int) a];
	}

	/** Returns rotated X coordinate around a center point */
	public static float rotatedX(float cx, float cy, float x, float y, float rotationDeg) {
		// Rotation about (cx, cy) using the table trig, so the angle is rounded down to a whole
		// degree.
		return cx + (x - cx) * cos(rotationDeg) + (y - cy) * sin(rotationDeg);
	}

	/** Returns rotated Y coordinate around a center point */
	public static float rotatedY(float cx, float cy, float x, float y, float rotationDeg) {
		return cy - (x - cx) * sin(rotationDeg) + (y - cy) * cos(rotationDeg);
	}

	/**
	 * Wraps into [0, 360). For example, 725 gives 725 - 720 = 5, and -30 gives -30 + 360 = 330.
	 * With -360 the addition gives 360, which the inner check turns into 0.
	 */
	public static float normalizeAngle(float degrees) {
		if (degrees >= 360.0F) {
			degrees -= (int) (degrees / 360.0F) * 360;
		}
		if (degrees < 0.0F) {
			degrees += 360 * (int) ((-degrees / 360.0F) + 1.0F);
			if (degrees == 360.0F) degrees = 0.0F;
		}
		return degrees;
	}

	// --- Percentages ---

	public static int percentOf(int value, int pct) {
		// Multiplies before dividing to keep precision, and integer division truncates:
		// percentOf(250, 40) = 10000 / 100 = 100, and percentOf(99, 1) = 0.
		return value * pct / 100;
	}

	// --- Polygon collision ---

	public static boolean isInsidePolygon(Corner point, Corner[] vertices) {
		// Counts the edges where the cross product is strictly positive and returns true only if
		// every edge counts. A point on an edge is therefore outside, the test only works for
		// convex vertex lists in one winding order, and an empty array returns true.
		int sign = 0;
		int prev = vertices.length - 1;
		for (int i = 0; i < vertices.length; i++) {
			float cross = (vertices[i].x - vertices[prev].x) * (point.y - vertices[prev].y)
				- (point.x - vertices[prev].x) * (vertices[i].y - vertices[prev].y);
			if (cross > 0.0F) sign++;
			prev = i;
		}
		return (sign == vertices.length);
	}
}
