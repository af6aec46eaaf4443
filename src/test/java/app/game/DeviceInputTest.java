/*
 * Feeds device input straight into the running MIDlet through the harness: a gesture event sent to
 * the gesture listener, and accelerometer data sent through the emulator's sensor connection. Each
 * test checks the effect on the board or in the logger's output.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.nokia.mid.ui.gestures.GestureListener;
import game.GestureSupport;
import harness.MidletRunner;
import harness.Phone;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.MeasurementRange;
import org.junit.Test;
import org.microemu.cldc.sensor.Connection;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.junit.runner.RunWith;

@RunWith(MidletRunner.class)
public class DeviceInputTest {
    /**
     * Starts the MIDlet, waits up to 8000 ms for the menu, moves to screen 21 and sends a fixed
     * key three times, then waits until the game state is 10.
     */
    private static void startPlaying() throws Exception {
        Phone.start("com.taltavik.platform.GameMIDlet");
        Phone.waitUntil(() -> GameManager.currentScreen instanceof MenuScreen, 8000);
        GameLoader.changeScreen(21);
        for (int i = 0; i < 3; i++) {
            Phone.key(-7);
        }
        Phone.waitUntil(() -> Game2048Screen.state == 10);
    }

    @Test
    public void aGestureDragSwipesTheCards() throws Exception {
        startPlaying();
        // The board is cleared down to one 2 at column 0, row 1, so the swipe result can be
        // checked on a single card.
        Card card = new Card(0, 1, 2);
        GameWorld.objects.clear();
        GameWorld.objects.add(card);
        ((GestureListener) GestureSupport.instance).gestureAction(Phone.current(), null, new GestureEvent() {
            public int getDragDistanceX() { return 80; }
            public int getDragDistanceY() { return 5; }
        });
        Phone.waitUntil(() -> card.position.x == 3);
        assertEquals(1, card.position.y);
    }

    @Test
    public void accelerometerReadingsReachTheManager() throws Exception {
        startPlaying();
        // Each axis reports doubles in the range -2 to 2 with a 0.1 resolution, and every reading
        // is 0.5.
        ChannelInfo axis = new ChannelInfo() {
            public int getDataType() { return TYPE_DOUBLE; }
            public MeasurementRange[] getMeasurementRanges() { return new MeasurementRange[] {new MeasurementRange(-2, 2, 0.1)}; }
        };
        Data reading = new Data() {
            public ChannelInfo getChannelInfo() { return axis; }
            public double[] getDoubleValues() { return new double[] {0.5}; }
            public int[] getIntValues() { return null; }
        };
        // the manager logs each reading it gets while no screen is up (its only trace)
        List<String> printed = new CopyOnWriteArrayList<>();
        LoggerAppender appender = event -> printed.add(event.getMessage());
        BaseScreen screen = GameManager.currentScreen;
        Logger.addAppender(appender);
        try {
            // The screen is removed only for the measurement and is restored in finally, along
            // with the appender, so that a failure does not leak either one into other tests.
            GameManager.currentScreen = null;
            Connection.measure(new Data[] {reading, reading, reading});
        } finally {
            GameManager.currentScreen = screen;
            Logger.removeAppender(appender);
        }
        assertTrue(printed.contains("Game.onBackKey:->currentCanvas null"));
    }
}
