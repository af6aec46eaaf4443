/*
 * Drives novice level 1 through the running MIDlet by pressing keys and touching the screen. After
 * each input it polls the game's static state until that control shows its effect: bus position
 * and angle, throttle, back lights, the reverse flag, the camera offset and the dashboard's
 * steering angle. The first test walks the menus itself and picks the arrow controls. The second
 * test reaches play through PlayDriver.play with the steering wheel and works the HUD by touch
 * only.
 */
package game;

import static game.PlayDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import harness.MidletRunner;
import harness.Phone;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class DriveTest {
    /** z of map1's car (from its Transform). */
    private static float carZ() {
        float[] p = new float[3];
        for (int i = 0; i < GameWorld.movingObjects.size(); i++) {
            if (GameWorld.movingObjects.get(i) instanceof MovingObstacle) {
                VectorMath.getTranslation(((MovingObstacle) GameWorld.movingObjects.get(i)).transform, p);
            }
        }
        return p[2];
    }

    @Test
    public void loadsThenKeysAccelerateSteerBrakeReverseAndTurnTheCameraWhileCarsDrive() throws Exception {
        toMenu();
        toLevels(NOVICE);
        tapLevel(1);
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof ControlSelectScene);
        tap(168, 208); // arrows
        Phone.waitUntil(() -> GameManager.currentCanvas instanceof GameScreen);
        // Choosing the controls lands on state 106 first; waitPlaying then waits for state 101
        // with the HUD ready.
        assertEquals(106, GameScreen.currentState); // the loading bar
        waitPlaying(5000);

        Phone.press(UP);
        Phone.waitUntil(() -> z() < -3);
        Phone.press(RIGHT);
        Phone.waitUntil(() -> GameScreen.bus.angle < -2); // turns right while moving
        Phone.release(RIGHT);
        Phone.release(UP);
        Phone.press(DOWN);
        // Braking shows as the back lights coming on; a throttle under 0.05 counts as standing
        // still.
        Phone.waitUntil(() -> GameScreen.bus.backLightOn && GameScreen.throttle < 0.05F);
        Phone.release(DOWN);

        Phone.key(REVERSE);
        Phone.waitUntil(() -> BusGameView.reversed);
        // A snapshot taken before accelerating in reverse: the lambda below compares each later z
        // with it. The bus faces -z, so going backwards raises z.
        float z = z();
        Phone.press(UP);
        Phone.waitUntil(() -> z() > z + 1); // backwards
        Phone.release(UP);

        Phone.key(CAMERA);
        Phone.waitUntil(() -> GameScreen.gameCamera.angleOffset == 90);
        // The car is checked only once the bus has done all of the above, which leaves it time to
        // leave its start by more than one unit.
        assertTrue("the car drove", carZ() > -35 + 1); // it starts at z = -35, driving to +z

        Phone.pointerPress(180, 268); // the left arrow on the HUD
        Phone.waitUntil(() -> GameScreen.dashboard.steerAngle < -30);
        Phone.pointerRelease(180, 268);
        // Lifting the finger must clear leftKeyHeld, so the HUD arrow acts as a held key, not a
        // single press.
        Phone.waitUntil(() -> !GameScreen.leftKeyHeld);
    }

    @Test
    public void hudPedalsGearLeverCameraAndSteeringWheelDrive() throws Exception {
        play(NOVICE, 1, true);
        // With wheel = true, play taps the steering-wheel choice at x 72, and that choice turns
        // dragging on.
        assertTrue(GameScreen.dragEnabled);
        Phone.pointerPress(20, 290); // accelerator pedal, held
        Phone.waitUntil(() -> z() < -3);
        Phone.pointerRelease(20, 290);
        Phone.waitUntil(() -> !GameScreen.accelKeyHeld);

        Phone.pointerPress(200, 250); // the steering wheel, turned right
        Phone.pointerDrag(236, 250);
        Phone.pointerDrag(236, 278);
        Phone.waitUntil(() -> GameScreen.dashboard.steerAngle > 0 && GameScreen.bus.angle < -2);
        // The release point is far from the wheel, yet the wheel centres, so it returns to zero
        // wherever the finger is lifted.
        Phone.pointerRelease(236, 40); // lifted off above the wheel: it centres again
        Phone.waitUntil(() -> GameScreen.dashboard.steerAngle == 0);

        Phone.pointerPress(70, 290); // brake pedal, held
        Phone.waitUntil(() -> GameScreen.bus.backLightOn && GameScreen.throttle < 0.05F);
        Phone.pointerRelease(70, 290);
        tap(15, 150); // gear lever
        Phone.waitUntil(() -> BusGameView.reversed);
        tap(220, 20); // camera
        Phone.waitUntil(() -> GameScreen.gameCamera.angleOffset == 90);
    }
}
