/*
 * Axis-aligned rectangle in the x–z plane, with z stored as top and bottom. place fits it around a
 * box rotated by an angle.
 */
package game;

public final class Bar {
	public float left;
	public float right;
	public float top;
	public float bottom;
	public String name;

	public final void setBounds(float minX, float maxX, float minZ, float maxZ) {
		left = minX;
		right = maxX;
		top = minZ;
		bottom = maxZ;
	}

	public final void place(float[] position, float[] size, float angle) {
		float x = position[0];
		float z = position[2];
		// Starting from the centre point lets the min and max below grow the bounds outward from
		// inside the box.
		setBounds(x, x, z, z);
		for (int i = 0; i < 4; i++) {
			// i runs through the four half-size corners (-,-), (+,-), (-,+), (+,+). A 4 by 2 box
			// at the origin, unrotated, gives left -2, right 2, top -1, bottom 1.
			float cornerX = x + (i % 2 == 0 ? -size[0] : size[0]) / 2.0F;
			float cornerZ = z + (i < 2 ? -size[2] : size[2]) / 2.0F;
			float rotatedX = MathUtils.rotatedX(x, z, cornerX, cornerZ, angle);
			float rotatedZ = MathUtils.rotatedY(x, z, cornerX, cornerZ, angle);
			left = Math.min(left, rotatedX);
			right = Math.max(right, rotatedX);
			top = Math.min(top, rotatedZ);
			bottom = Math.max(bottom, rotatedZ);
		}
	}

	public final Corner[] getCorners() {
		return new Corner[] {new Corner(left, top), new Corner(right, top), new Corner(right, bottom), new Corner(left, bottom)};
	}

	public final boolean containsPoint(Corner point) {
		// The comparisons are strict, so a point on an edge is outside.
		return point.x > left && point.x < right && point.y > top && point.y < bottom;
	}

	public final String toString() {
		return "Bar " + name + " (" + left + ", " + top + ") - (" + right + ", " + bottom + ")";
	}
}
