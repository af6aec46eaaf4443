// Stand-in for JSR-184 M3G Camera: keeps the projection it is given; projects nothing.
package javax.microedition.m3g;

public class Camera {

    private float fovy, aspectRatio, near, far;

    public Camera() {
    }

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        if (fovy <= 0.0f || fovy >= 180.0f || aspectRatio <= 0.0f || near <= 0.0f || far <= 0.0f || near == far) {
            throw new IllegalArgumentException("bad perspective parameters");
        }
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
