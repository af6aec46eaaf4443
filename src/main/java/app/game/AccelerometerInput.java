/*
 * Reads the device accelerometer and forwards each sample to the MIDlet. start runs run on a new
 * thread, which opens the first sensor reporting "acceleration" and registers this object as its
 * data listener. After that, dataReceived copies the three channel values and the measurement
 * range of the first channel into fields and passes all five to GameMIDlet.instance. If the sensor
 * cannot be opened, an error alert with a Close command replaces the current display.
 */
package app.game;

import com.taltavik.platform.GameMIDlet;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Implements Runnable so opening the sensor happens off the caller's thread, and DataListener so
 * it receives samples.
 */
public class AccelerometerInput extends SensorService implements Runnable, DataListener{
    /**
     * Stays null until run opens the sensor.
     */
    private SensorConnection connection;
    private double accelX, accelY, accelZ;
    private double rangeMin, rangeMax;
    AccelerometerInput() {}

    public void run() {

        try {
            connection = openSensor();
            if (connection != null) {
                // Buffer size 1, so each callback carries one value per channel, which is why
                // dataReceived reads only index 0 of each channel.
                connection.setDataListener(this, 1);
                // Writes a fixed marker into accelX until the first sample overwrites it.
                accelX=65;

            }else{
                accelX=66;
            }

        } catch (Exception e) {
            // Reached when openSensor throws, whether no sensor was found or the open failed.
            System.out.println("Error:39nd:" + e);
            Alert error = new Alert("Error", "This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.", null,
                    AlertType.ERROR);
            Command errorOK = new Command("Close", Command.OK, 1);
            error.setTimeout(Alert.FOREVER);
            error.addCommand(errorOK);
            // The MIDlet's command listener handles the Close command.
            error.setCommandListener(GameMIDlet.instance);
            GameMIDlet.instance.display.setCurrent(error);
        }
    }

    /**
     * Call once; every call starts another thread that opens another connection.
     */
    public final void start() {
        new Thread(this).start();
    }

    /**
     * Wraps security, I/O and argument failures from Connector.open in one IOException, so run has
     * a single failure path.
     */
    private static SensorConnection openSensor() throws IOException {
        SensorInfo[] info = SensorManager.findSensors("acceleration", null);
        if (info.length > 0) {
            try {
                return (SensorConnection)Connector.open(info[0].getUrl());
            }
            catch (SecurityException e) {
                throw new IOException("could not open sensor");
            }
            catch (IOException e) {
                throw new IOException("could not open sensor");
            }
            catch (IllegalArgumentException e) {
                throw new IOException("could not open sensor");
            }
        } else {
            throw new IOException("acceleration sensor not found");
        }
    }


    /**
     * If the sensor was never opened, connection is null; the resulting exception is caught here
     * and printed.
     */
    public final void stop() {
        try {
            connection.close();
        } catch (Exception error) {
            System.out.println("error closing sensor:" + error);
        }
    }

    public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
        // Treats data[0], data[1] and data[2] as the x, y and z channels. If the type is neither
        // double nor int, the previous values are forwarded again.
        if(data[0].getChannelInfo().getDataType()== ChannelInfo.TYPE_DOUBLE) {
            accelX = data[0].getDoubleValues()[0];
            accelY = data[1].getDoubleValues()[0];
            accelZ = data[2].getDoubleValues()[0];
            // The range comes from the first measurement range of channel 0 and is applied to all
            // three axes.
            rangeMin=data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax=data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        } else if(data[0].getChannelInfo().getDataType()== ChannelInfo.TYPE_INT){
            accelX = data[0].getIntValues()[0];
            accelY = data[1].getIntValues()[0];
            accelZ = data[2].getIntValues()[0];
            rangeMin=data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax=data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }
        GameMIDlet.instance.dataReceived(accelX, accelY,accelZ,rangeMin,rangeMax);
    }


}
