// Stand-in for JSR-256 SensorManager: a phone with one accelerometer, found as quantity
// "acceleration" in context "user"; its URL opens through Connector (org.microemu.cldc.sensor.Connection).
package javax.microedition.sensor;

public final class SensorManager {

    /** The URL of the one sensor; org.microemu.cldc.sensor.Connection opens it. */
    private static final String ACCELEROMETER_URL = "sensor:acceleration;contextType=user;model=standin";

    private static final SensorInfo ACCELEROMETER = new SensorInfo() {
        public String getUrl() {
            return ACCELEROMETER_URL;
        }
    };

    private SensorManager() {
    }

    /** Sensors of the quantity and context type; null matches any. */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if ((quantity == null || quantity.equals("acceleration"))
                && (contextType == null || contextType.equals("user"))) {
            return new SensorInfo[] {ACCELEROMETER};
        }
        if (contextType != null && !contextType.equals("ambient") && !contextType.equals("device")
                && !contextType.equals("user") && !contextType.equals("vehicle")) {
            throw new IllegalArgumentException("unknown context type " + contextType);
        }
        return new SensorInfo[0];
    }
}
