package game;

import javax.microedition.m3g.Camera;

/**
 * Chase camera with smooth follow and screen shake.
 */
public final class GameCamera {

	Camera camera = null;
	
	private float heightOffset = GameConfig.levelLength;
	private float distance = GameConfig.levelTime;
	private float lateralOffset = GameConfig.levelSpeed;

	static javax.microedition.m3g.Transform cameraTransform;
	private float[] cameraOffset = TransformUtil.makeVector(2.35f, 1.35f, 0);

	// Screen shake state
	boolean shaking = false;
	int shakeDuration;
	long shakeStart;
	float shakeAmount;
	private boolean shakeFlip;

	private float yaw = 90;
	private float pitch = 0;

	int angleOffset = 0;
	
	public GameCamera() {		
		cameraTransform = new javax.microedition.m3g.Transform();
		resetCamera();
	}
	
	public final void resetCamera() {		
		camera = new Camera();
		
		TransformUtil.translateTransformByVector(cameraTransform, cameraOffset);
		TransformUtil.rotateTransformByAngles(cameraTransform, -15, 0, 0);
		
		camera.setPerspective(60.0f, (float)GameState.screenWidth / GameState.screenHeight, 0.1f, GameConfig.maxSpeedLimit);
	}
	
	public final void updateCamera() {
		float targetYaw = GameConfig.gameWorld.heading + 90;
		float targetPitch = GameConfig.gameWorld.position[1] + heightOffset;
		
		yaw = MathUtils.lerp(yaw, targetYaw + angleOffset, 0.1f * GameConfig.deltaTime);
		pitch = MathUtils.lerp(pitch, targetPitch, 0.5f * GameConfig.deltaTime);
		TransformUtil.setTranslationByVector(cameraTransform, GameConfig.gameWorld.position);
		TransformUtil.translateTransform(cameraTransform, -(MathUtils.cos(yaw) * distance), pitch, (MathUtils.sin(yaw) * distance));
		
		float[] lookAt = {
			GameConfig.gameWorld.position[0], 
			GameConfig.gameWorld.position[1], 
			GameConfig.gameWorld.position[2] 
		};
		lookAt[0] += lateralOffset * MathUtils.cos(yaw);
		lookAt[2] += -5 * MathUtils.sin(yaw);
		
		float[] transVec = new float[3];
		TransformUtil.getTranslation(cameraTransform, transVec);
		TransformUtil.lookAt(cameraTransform, transVec, lookAt);

		if (shaking)
		{
			int elapsed = (int) (System.currentTimeMillis() - shakeStart);
			if (elapsed < shakeDuration)
			{
				if (shakeFlip)
				{
					shakeFlip = false;
					TransformUtil.rotateTransformByAngles(cameraTransform, 0, MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration), MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration));
				}
				else
				{
					shakeFlip = true;
					TransformUtil.rotateTransformByAngles(cameraTransform, 0, -MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration), -MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration));
				}
			}
			else
			{
				shaking = false;
			}
		}	
	}
	
	
}
