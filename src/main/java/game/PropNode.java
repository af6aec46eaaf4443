/*
 * Static 3D prop. The constructor builds its transform from translation, then rotation, then
 * scale, and keeps the mesh and the Y rotation angle. render3D draws the mesh with its first
 * appearance only, and update and dispose do nothing.
 */
package game;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class PropNode extends SceneObject 
{
	public PropNode(float translation[], float rotation[], float scale[], Model3D mesh)
	{
		 super();
		 super.type = 202;
		 super.state = 0;
		 super.tickCount = 0;
		 
		 this.transform = new Transform();

		 VectorMath.translateTransformByVector(transform, translation);
		 VectorMath.rotateTransformByVector(transform, rotation);
		 transform.postScale(scale[0], scale[1], scale[2]);
		 this.model = mesh;
		 this.rotationY = rotation[1];
		 
	}
	
	public void update() {}

	public void render3D(Graphics3D g3d) {
		
		g3d.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], transform);
	}
	
	public void dispose() {}
}
