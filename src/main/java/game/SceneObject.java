/*
 * Common base for scene entities. Subclasses must supply update and render3D, while reset and
 * onPause do nothing unless overridden. The public fields hold shared state such as the transform,
 * model and animator. The rotation, velocity, size and position arrays are each given three
 * elements per object.
 */
package game;

import app.com.taltavik.platform.Animator;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public abstract class SceneObject {
	//-----------------------------------------------
	// Abstract Methods
	//-----------------------------------------------

	public void reset() {
	}

	public abstract void update();

	public abstract void render3D(Graphics3D g);

	public void onPause() {
	}

	//-----------------------------------------------
	// Members
	//-----------------------------------------------
	public int layer;
	public Transform transform;
	public int zOrder;
	public Animator animator;
	public boolean active;
	public float scale;
	public int id;
	public float angle;
	public float[] rotation = new float[3];
	public float[] velocity = new float[3];
	public Bar bar;
	public Model3D model;
	public int type;
	public int state;
	public int tickCount;
	public int frame;
	public float rotationY;
	public float[] size = new float[3];
	public float[] position = new float[3];
	public float distanceSq;
	public boolean disabled;
}
