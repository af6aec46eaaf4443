/*
 * Scene object that renders one model with a transform fixed at construction; update and dispose
 * do nothing.
 */
package game;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class MeshNode extends SceneObject
{

    public MeshNode(float position[], float rotation[], float scale[], Model3D model)
    {
        type = 204;
        transform = new Transform();
        // Translation goes in first, then rotation about the local origin in X, Y, Z order, then a
        // local scale.
        VectorMath.translateTransformByVector(transform, position);
        VectorMath.rotateTransformByVector(transform, rotation);
        transform.postScale(scale[0], scale[1], scale[2]);
        this.model = model;
        rotationY = rotation[1];
        state = 0;
        frame = 0;
    }

    public final void update()
    {
    }

    public final void render3D(Graphics3D graphics3d)
    {
        graphics3d.render(model.vertexBuffer, model.indexBuffer, model.appearances[0], transform);
    }

    public final void dispose()
    {
    }
}
