package game;

import app.com.taltavik.platform.Animator;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public abstract class SceneObject {
	//-----------------------------------------------
	// Abstract Methods
	//-----------------------------------------------

	public abstract void reset();

	public abstract void update();

	public abstract void render(Graphics3D g);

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
}
