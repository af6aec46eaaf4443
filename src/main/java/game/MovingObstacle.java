/*
 * Moves an obstacle in a straight line along its own local x axis by speed on each update, with no
 * frame-time scaling. While waitFrames is above zero, each update only counts it down, which is
 * how a bus collision holds it still. The constructor sets type 211, which BusGameView tests for,
 * and sets size to the model extents scaled per axis for collision boxes.
 */
package game;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MovingObstacle extends SceneObject {

	public String name;

	public MovingObstacle(float[] translation, float[] rotation, float[] scale, Model3D obstacleModel, float speed) {
		this.speed = 0.0f;
        this.waitFrames = 0;
        this.type = 211;
        this.transform = new Transform();
        VectorMath.translateTransformByVector(this.transform, translation);
        VectorMath.rotateTransformByVector(this.transform, rotation);
        // Scale goes into the transform after translation and rotation, so it is applied in the
        // object's local frame; size below is scaled the same way.
        this.transform.postScale(scale[0], scale[1], scale[2]);
        VectorMath.copyVector(obstacleModel.extents, this.size);
        VectorMath.scaleVectorComponents(scale[0], scale[1], scale[2], this.size);
        this.model = obstacleModel;
        this.speed = speed;
        this.angle = rotation[1];
		
		this.state = 0;
        this.tickCount = 0;
        this.bar = new Bar();
	}

	public float speed;
	public int waitFrames;

	public void update()
	{
		if(waitFrames > 0)
		{
			waitFrames--;
			return;
		}
		// Moves toward local -x; a negative speed moves it the other way.
		this.transform.postTranslate(-speed, 0, 0);
	}
	@Override
	public final void render3D(Graphics3D g3d) {
		g3d.render(this.model.vertexBuffer, this.model.indexBuffer, this.model.appearances[0], this.transform);
	}

	@Override
	public final void onPause() {
	}

}
