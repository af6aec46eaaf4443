// Stand-in for JSR-184 M3G IndexBuffer: the abstract base of the index lists given to Graphics3D.render.
package javax.microedition.m3g;

public abstract class IndexBuffer {

    IndexBuffer() {
    }
}
