/*
 * Holds a float width and height; DoorScene and BusGameView use them as the screen x and y of a
 * sprite centre.
 */
package game;

public class Size2D {
    Size2D(float w, float h)
    {
        this.width = w;
        this.height = h;
    }
    
    Size2D(int w, int h)
    {
    	this.width = (float)w;
    	this.height = (float)h;
    }
    
    public Size2D() {
	}
    
	float width;
    float height;

}
