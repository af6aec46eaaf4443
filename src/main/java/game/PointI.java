/*
 * A mutable integer 2D point with a formatted toString and a step-toward helper that changes its
 * first argument in place.
 */
package game;

/**
 * Integer 2D point.
 */
public final class PointI {
	public int px;
	public int py;
	
	public PointI() {
		py = 0;
		px = 0;
	}

	public PointI(int x, int y) {
		px = x;
		py = y;
	}
	
	public final String toString() {		
		return "(" + px + ", " + py + ")";
	}
	
	public static PointI moveTowards(PointI a, PointI b, float speed) {		
		// PointI does not override equals, so this checks for the same object, not the same
		// coordinates.
		if (a.equals(b))
			return a;
		
		int xdir = 1;
		int ydir = 1;
		
		if (b.px < a.px)
			xdir = -1;
		
		if (b.py < a.py)
			ydir = -1;
		
		// The compound assignment truncates back to int: px 3 with speed 1.5 gives (int) 4.5 = 4.
		// An axis that is already equal steps forward and is then snapped back by the checks
		// below.
		a.px += xdir * speed;
		a.py += ydir * speed;

		if ((xdir == 1 && a.px >= b.px) || (xdir == -1 && a.px <= b.px))
			a.px = b.px;
	    
		if ((ydir == 1 && a.py >= b.py) || (ydir == -1 && a.py <= b.py))
			a.py = b.py;
		
		return a;		
	}
}
