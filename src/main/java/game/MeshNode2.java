package game;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MeshNode2 extends SceneNode 
{
	public MeshNode2(float translation[], float rotation[], float scale[], Model3D mesh)
	{
		 super();
		 super.type = 202;
		 super.state = 0;
		 super.counter = 0;
		 
		 this.transform = new Transform();

		 VectorMath.translateTransformByVector(transform, translation);
		 VectorMath.rotateTransformByVector(transform, rotation);
		 transform.postScale(scale[0], scale[1], scale[2]);
		 this.mesh = mesh;
		 this.rotationY = rotation[1];
		 
	}
	
	public void update() {}

	public void render(Graphics3D g3d) {
		
		g3d.render(mesh.vertices, mesh.indices, mesh.appearances[0], transform);
	}
	
	public void dispose() {}
}
