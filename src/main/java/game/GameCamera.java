/*
 * A third-person camera that trails the bus, easing its yaw and height toward the bus each frame,
 * with an optional screen shake that fades out. resetCamera builds the M3G Camera with a
 * perspective matching the screen's aspect ratio. updateCamera reads GameScreen.bus and
 * GameScreen.deltaTime, places the shared static cameraTransform behind the bus at the eased
 * angle, and aims it just past the bus. startCameraShake sets the shake state, and later
 * updateCamera calls apply and then end it.
 */
package game;

import javax.microedition.m3g.Camera;

/**
 * Chase camera with smooth follow and screen shake.
 */
public final class GameCamera {

	Camera camera = null;
	
	/**
	 * These three offsets are copied from GameScreen's statics when the camera is built, so later
	 * changes to those statics do not affect this camera.
	 */
	private float heightOffset = GameScreen.cameraHeightOffset;
	private float distance = GameScreen.cameraDistance;
	private float lateralOffset = GameScreen.cameraLateralOffset;

	/**
	 * Static, so every GameCamera writes to the same transform; each constructor call replaces it.
	 */
	static javax.microedition.m3g.Transform cameraTransform;
	private float[] cameraOffset = VectorMath.makeVector(2.35f, 1.35f, 0);

	// Screen shake state
	boolean shaking = false;
	int shakeDuration;
	long shakeStart;
	float shakeAmount;
	private boolean shakeFlip;

	/**
	 * Starts at 90 to match the +90 added to the bus angle in updateCamera, so a bus at angle 0
	 * needs no initial swing.
	 */
	private float yaw = 90;
	private float height = 0;

	int angleOffset = 0;
	int carCount;
	
	public GameCamera() {		
		cameraTransform = new javax.microedition.m3g.Transform();
		resetCamera();
	}
	
	final void startCameraShake(float amount, int duration) {
		shakeAmount = amount;
		shakeDuration = duration;
		shakeStart = System.currentTimeMillis();
		shaking = true;
	}

	public final void resetCamera() {		
		camera = new Camera();
		
		VectorMath.translateTransformByVector(cameraTransform, cameraOffset);
		VectorMath.rotateTransformByAngles(cameraTransform, -15, 0, 0);
		
		// The cast to float keeps the aspect ratio from being truncated: for a 240x320 screen,
		// integer division would give 0 instead of 0.75.
		camera.setPerspective(60.0f, (float)GameManager.screenWidth / GameManager.screenHeight, 0.1f, GameScreen.viewDistance);
	}
	
	public final void updateCamera() {
		float targetYaw = GameScreen.bus.angle + 90;
		float targetHeight = GameScreen.bus.busPosition[1] + heightOffset;
		
		// Eases a fraction of the remaining gap each frame, scaled by deltaTime, so the camera
		// lags behind turns instead of snapping.
		yaw = MathUtils.lerp(yaw, targetYaw + angleOffset, 0.1f * GameScreen.deltaTime);
		height = MathUtils.lerp(height, targetHeight, 0.5f * GameScreen.deltaTime);
		VectorMath.setTranslationByVector(cameraTransform, GameScreen.bus.busPosition);
		// Offsets from the bus along the yaw direction by distance; at yaw 90, cos is 0 and sin is
		// 1, so the camera sits distance units along +z.
		VectorMath.translateTransform(cameraTransform, -(MathUtils.cos(yaw) * distance), height, (MathUtils.sin(yaw) * distance));
		
		float[] lookAt = {
			GameScreen.bus.busPosition[0], 
			GameScreen.bus.busPosition[1], 
			GameScreen.bus.busPosition[2] 
		};
		lookAt[0] += lateralOffset * MathUtils.cos(yaw);
		// Aims a little ahead of the bus along the yaw direction rather than at its centre.
		lookAt[2] += -5 * MathUtils.sin(yaw);
		
		float[] transVec = new float[3];
		VectorMath.getTranslation(cameraTransform, transVec);
		VectorMath.lookAt(cameraTransform, transVec, lookAt);

		if (shaking)
		{
			int elapsed = (int) (System.currentTimeMillis() - shakeStart);
			if (elapsed < shakeDuration)
			{
				// Alternates the sign every frame so the camera jitters back and forth. The tilt
				// shrinks linearly from shakeAmount to 0: halfway through the duration it is
				// shakeAmount/2.
				if (shakeFlip)
				{
					shakeFlip = false;
					VectorMath.rotateTransformByAngles(cameraTransform, 0, MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration), MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration));
				}
				else
				{
					shakeFlip = true;
					VectorMath.rotateTransformByAngles(cameraTransform, 0, -MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration), -MathUtils.lerp(shakeAmount, 0, (float)elapsed / (float)shakeDuration));
				}
			}
			else
			{
				shaking = false;
			}
		}	
	}
	
	
}
