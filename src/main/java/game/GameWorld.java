package game;

import app.com.taltavik.platform.ObjectList;
import javax.microedition.m3g.Graphics3D;

public final class GameWorld {
    public static ObjectList movingObjects;
    public static Session timer;

	public GameWorld() {
		movingObjects = new ObjectList();
		staticBlockers = new ObjectList();
		clearZones = new ObjectList();
		extraObjects = new ObjectList();
		timer = new Session();
	}
	
	public final void updateObjects() {
		for(int i = 0; i < GameWorld.movingObjects.size(); ++i) {			
			SceneObject obj;
            VectorMath.getTranslation((obj = (SceneObject)GameWorld.movingObjects.get(i)).transform, obj.position);
			float[] delta = new float[3];
			VectorMath.subtractVectors(obj.position, GameScreen.gameWorld.busPosition, delta);
			obj.distanceSq = VectorMath.lengthSquared(delta);
	        float busAngle;
            boolean outOfView = GameScreen.gameWorld.busPosition[2]*MathUtils.cos((busAngle=GameScreen.gameWorld.angle))+GameScreen.gameWorld.busPosition[0]*MathUtils.sin(busAngle) < obj.position[2]*MathUtils.cos(busAngle)+ obj.position[0]*MathUtils.sin(busAngle) - (float)GameScreen.idleSpeed;
	        boolean inRange = obj.distanceSq < (long)(GameScreen.maxSpeedLimit * GameScreen.maxSpeedLimit);
	        if(GameScreen.reverseActive)
	        {
	            outOfView = GameScreen.gameWorld.busPosition[2]*MathUtils.cos(busAngle)+GameScreen.gameWorld.busPosition[0]*MathUtils.sin(busAngle) > obj.position[2]*MathUtils.cos(busAngle)+ obj.position[0]*MathUtils.sin(busAngle) + (float)GameScreen.idleSpeed;
	        }
	        if (!outOfView && inRange) {
	            obj.disabled = false;
	            GameWorld.sceneStarted = false;
	            obj.update();
	        } else {
	            obj.disabled = true;
	        }
		}
		Session timer;
        if((timer=GameWorld.timer).controls != null)
        {
            // dereferences null, so this always throws a NullPointerException
            ((PointI) null).px += ((PointI) null).px;
            ((PointI) null).py += ((PointI) null).py;
            long now = System.currentTimeMillis();
            AdContent content = timer.controls;
            content.remainingMs -= (int)(now - timer.controls.lastUpdate);
            timer.controls.lastUpdate = now;
            if(timer.controls.remainingMs <= 0)
            {
                timer.platformServices.removeAt(0);
                if (timer.platformServices.size()>0) 
                {
                    timer.controls = (AdContent)timer.platformServices.get(0);
                }
                else 
                {
                    timer.controls = null;
                }
            }
        }
		
	}
		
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
