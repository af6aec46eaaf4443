/*
 * Keeps the shared object lists of the level in static fields, which the constructor replaces, so
 * it must run before any update or render. Each frame, updateObjects refreshes every moving
 * object's position and squared distance from the bus, then enables and updates only objects that
 * are within view distance and not past the view margin along the bus heading. renderObjects draws
 * the objects left enabled. BusGameView reads distanceSq and the disabled flag for its collision
 * tests.
 */
package game;

import app.com.taltavik.platform.ObjectList;
import javax.microedition.m3g.Graphics3D;

public final class GameWorld {
    public static ObjectList movingObjects;
    public static Session session;

	public GameWorld() {
		movingObjects = new ObjectList();
		staticBlockers = new ObjectList();
		clearZones = new ObjectList();
		extraObjects = new ObjectList();
		session = new Session();
	}
	
	public final void updateObjects() {
		for(int i = 0; i < GameWorld.movingObjects.size(); ++i) {			
			SceneObject obj;
            // Reads the translation into position first, because the distance and view tests below
            // use it.
            VectorMath.getTranslation((obj = (SceneObject)GameWorld.movingObjects.get(i)).transform, obj.position);
			float[] delta = new float[3];
			VectorMath.subtractVectors(obj.position, GameScreen.bus.busPosition, delta);
			obj.distanceSq = VectorMath.lengthSquared(delta);
	        float busAngle;
            // Both positions are projected onto the bus heading (z·cos + x·sin). An object more
            // than viewMargin further along that axis than the bus is out of view; when the camera
            // faces back, the test flips to objects more than viewMargin behind.
            boolean outOfView = GameScreen.bus.busPosition[2]*MathUtils.cos((busAngle=GameScreen.bus.angle))+GameScreen.bus.busPosition[0]*MathUtils.sin(busAngle) < obj.position[2]*MathUtils.cos(busAngle)+ obj.position[0]*MathUtils.sin(busAngle) - (float)GameScreen.viewMargin;
	        // Compares squared lengths, so no square root is needed; viewDistance 100 compares
	        // against 10000.
	        boolean inRange = obj.distanceSq < (long)(GameScreen.viewDistance * GameScreen.viewDistance);
	        if(GameScreen.cameraFacingBack)
	        {
	            outOfView = GameScreen.bus.busPosition[2]*MathUtils.cos(busAngle)+GameScreen.bus.busPosition[0]*MathUtils.sin(busAngle) > obj.position[2]*MathUtils.cos(busAngle)+ obj.position[0]*MathUtils.sin(busAngle) + (float)GameScreen.viewMargin;
	        }
	        if (!outOfView && inRange) {
	            obj.disabled = false;
	            GameWorld.sceneStarted = false;
	            obj.update();
	        } else {
	            // Disabled objects skip update, so their movement and waitFrames countdown pause
	            // while culled, and the bus also ignores them in collision tests.
	            obj.disabled = true;
	        }
		}
		Session session;
        if((session=GameWorld.session).currentAd != null)
        {
            // dereferences null, so this always throws a NullPointerException
            ((PointI) null).px += ((PointI) null).px;
            ((PointI) null).py += ((PointI) null).py;
            long now = System.currentTimeMillis();
            session.currentAd.remainingMs -= (int)(now - session.currentAd.lastUpdate);
            session.currentAd.lastUpdate = now;
            if(session.currentAd.remainingMs <= 0)
            {
                session.adQueue.removeAt(0);
                if (session.adQueue.size()>0) 
                {
                    session.currentAd = (AdContent)session.adQueue.get(0);
                }
                else 
                {
                    session.currentAd = null;
                }
            }
        }
		
	}
		
	/**
	 * Draws only objects that the last updateObjects pass left enabled.
	 */
	public static void renderObjects(Graphics3D g3d) {
		SceneObject obj;
		for (int i = 0; i < movingObjects.size(); ++i)
			if (!(obj = (SceneObject) movingObjects.get(i)).disabled)
				obj.render3D(g3d);
	}
    public static ObjectList staticBlockers;
    private static boolean sceneStarted = false;
	public static ObjectList clearZones;

	public static ObjectList extraObjects;
}
