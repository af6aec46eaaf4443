// Stand-in for JSR-184 M3G Graphics3D: one instance that keeps the target, viewport, camera
// and lights it is given; clear fills the viewport with the background colour, render draws nothing;
// like the real one, clear/render need a bound target.
package javax.microedition.m3g;

import java.util.Vector;

public class Graphics3D {

    private static Graphics3D instance;

    private Object target;
    private int hints;
    private int viewportX, viewportY, viewportWidth, viewportHeight;
    private Camera camera;
    private final Transform cameraTransform = new Transform();
    private final Vector lights = new Vector();

    private Graphics3D() {
    }

    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException();
        }
        if (!(target instanceof javax.microedition.lcdui.Graphics) && !(target instanceof Image2D)) {
            throw new IllegalArgumentException("target is not a Graphics or an Image2D");
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = target;
        this.hints = hints;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("viewport width or height <= 0");
        }
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        if (transform == null) {
            cameraTransform.setIdentity();
        } else {
            cameraTransform.set(transform);
        }
    }

    public int addLight(Light light, Transform transform) {
        if (light == null) {
            throw new NullPointerException();
        }
        // The transform argument is ignored in this stub. M3G's Graphics3D keeps each light
        // together with its transform.
        lights.addElement(light);
        return lights.size() - 1;
    }

    public void clear(Background background) {
        checkTarget();
        if (target instanceof javax.microedition.lcdui.Graphics) {
            javax.microedition.lcdui.Graphics g = (javax.microedition.lcdui.Graphics) target;
            g.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
            g.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
        }
    }

    public void render(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance, Transform transform) {
        if (vertices == null || triangles == null || appearance == null) {
            throw new NullPointerException();
        }
        // This stub only checks the arguments and the target and draws nothing; M3G renders the
        // submesh into the viewport.
        checkTarget();
    }

    private void checkTarget() {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
    }
}
