// Stand-in for the "sensor:" protocol of JSR-256 in MicroEmulator: its Connector opens a URL
// "xyz:..." by instantiating org.microemu.cldc.xyz.Connection and calling ClosedConnection.open(url).
// The SensorConnection returned is the phone's accelerometer, which delivers data only when measure()
// (the device's input, called by tests) gives it some.
package org.microemu.cldc.sensor;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection {
    private static final Vector listening = new Vector();

    private boolean open;
    private DataListener listener;

    /** Made by MicroEmulator's Connector, whose open() then gives a new, opened connection. */
    public Connection() {
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        SensorInfo[] sensors = SensorManager.findSensors(null, null);
        for (int i = 0; i < sensors.length; i++) {
            if (name.equals(sensors[i].getUrl()) || sensors[i].getUrl().startsWith(name + ";")) {
                Connection connection = new Connection();
                connection.open = true;
                return connection;
            }
        }
        throw new ConnectionNotFoundException("no sensor " + name);
    }

    /** Keeps the listener; data arrives through measure(). */
    public void setDataListener(DataListener listener, int bufferSize) {
        if (listener == null) {
            throw new NullPointerException();
        }
        if (bufferSize < 1) {
            throw new IllegalArgumentException("bufferSize < 1");
        }
        if (!open) {
            throw new IllegalStateException("connection closed");
        }
        this.listener = listener;
        listening.addElement(this);
    }

    /** The device's input: one measurement of all channels, given to the listeners of the open connections. */
    public static void measure(Data[] data) {
        for (int i = 0; i < listening.size(); i++) {
            Connection connection = (Connection) listening.elementAt(i);
            connection.listener.dataReceived(connection, data, false);
        }
    }

    public void close() throws IOException {
        listening.removeElement(this);
        listener = null;
        open = false;
    }
}
