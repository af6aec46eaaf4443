// Stand-in for JSR-256 SensorConnection: the connection Connector.open returns for a sensor URL.
package javax.microedition.sensor;

public interface SensorConnection extends javax.microedition.io.Connection {

    void setDataListener(DataListener listener, int bufferSize);
}
