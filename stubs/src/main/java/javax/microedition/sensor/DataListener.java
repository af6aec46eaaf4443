// Stand-in for JSR-256 DataListener: what a SensorConnection hands its measurements to.
package javax.microedition.sensor;

public interface DataListener {

    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
