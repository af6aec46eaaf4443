// Stand-in for JSR-256 SensorInfo: what SensorManager.findSensors tells of a sensor (here, its URL).
package javax.microedition.sensor;

public interface SensorInfo {

    String getUrl();
}
