/*
 * Reads acceleration from the device sensor on a background thread and passes each sample to
 * GameMIDlet.instance.dataReceived. start() spawns a thread that runs run(), which opens the first
 * sensor reporting "acceleration" and registers this object as its data listener. From then on the
 * sensor framework calls dataReceived, which copies the first value of the x, y and z channels
 * plus the x channel's range into fields and forwards them. If the sensor cannot be opened, run()
 * shows an error asking the user to restart and allow sensor access; stop() closes the connection.
 */
package game;

import app.com.taltavik.platform.GameMIDlet;
import app.game.SensorService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class AccelerometerSensor extends SensorService implements Runnable,DataListener{

	    private double xaccmin, xaccmax, xacc;
	    private double yacc;
	    private double zacc;
	    /**
	     * Set by run() on the worker thread and closed by stop(); stays null until run() has
	     * opened a sensor.
	     */
	    private SensorConnection conn;
	 
	    public AccelerometerSensor(){
	}
	    
	    public void run() {
	        try {
	            conn = openAccelerometer();
	            if (conn != null) {
	                // A buffer size of 1 makes the listener fire for every single sample rather
	                // than for batches.
	                conn.setDataListener( this, 1);
	                // Stores a marker value in xacc that is unrelated to a real reading; the first
	                // sensor sample overwrites it.
	                xacc=65;
	            } else {
	               
	                xacc=66;
	            }
	        } catch(Exception ex) {	           
	            System.out.println("Error:39nd:"+ex);
	            PlatformUtils.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
	        }
	    }
	 
	   public final void start(){
	       new Thread(this).start();
	   }
	   /**
	    * Returns a connection to the first matching sensor or throws IOException, converting
	    * SecurityException and IllegalArgumentException so the caller handles a single exception
	    * type.
	    */
	   private static SensorConnection openAccelerometer() throws IOException{
	        SensorInfo[] infos = SensorManager.findSensors("acceleration", null);
	        SensorConnection con = null;
	        if (infos.length>0) {
	            try {
	                con = (SensorConnection)Connector.open(infos[0].getUrl());
	            } catch (SecurityException e) {
	                throw new IOException("could not open sensor");
	            } catch (IOException e) {
	                throw new IOException("could not open sensor");
	            } catch (IllegalArgumentException e) {
	                throw new IOException("could not open sensor");
	            }
	        } else {
	            throw new IOException("acceleration sensor not found");
	        }
	        return con;
	    }
	    /**
	     * If run() has not yet opened a sensor, conn is null; the resulting NullPointerException
	     * is caught and only printed.
	     */
	    public final void stop(){
	        try {
	            
	            conn.close();
	        } catch (Exception ex) {
	           
	            System.out.println("error closing sensor:"+ ex);
	        }
	}
	    
		/**
		 * Assumes data holds at least three channels in x, y, z order and reads only the first
		 * buffered value of each. If the type is neither double nor int, the previous readings are
		 * forwarded unchanged.
		 */
		public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
	        
		        if(data[0].getChannelInfo().getDataType()==javax.microedition.sensor.ChannelInfo.TYPE_DOUBLE) {
			    xacc=data[0].getDoubleValues()[0];
			    yacc=data[1].getDoubleValues()[0];
			    zacc=data[2].getDoubleValues()[0];
			    
			    // The min/max come from the x channel's first measurement range and are sent along
			    // so the receiver can scale xacc.
			    xaccmin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
		            xaccmax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		            
			} else if(data[0].getChannelInfo().getDataType()==javax.microedition.sensor.ChannelInfo.TYPE_INT) {
			    xacc=data[0].getIntValues()[0];
			    yacc=data[1].getIntValues()[0];
			    zacc=data[2].getIntValues()[0];
			    
			    xaccmin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
		            xaccmax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
		        }
		        GameMIDlet.instance.dataReceived(xacc,yacc,zacc,xaccmin,xaccmax);
		}
}
