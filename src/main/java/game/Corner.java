/*
 * Mutable 2D point; Bar stores its z coordinate in y.
 */
package game;

public final class Corner {
	public float x;
	public float y;

	public Corner() {
	}

	public Corner(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
