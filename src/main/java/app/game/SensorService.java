/*
 * Returns the class named AccelerometerInput, created by name, only when the sensor API class
 * loads. Any failure, including creating that class, is rethrown as ClassNotFoundException.
 */
package app.game;

public abstract class SensorService
{
    public abstract void start();
    public abstract void stop();
    public static SensorService create() throws ClassNotFoundException
    {
        try
        {
            Class.forName("javax.microedition.sensor.SensorManager");
            return(SensorService)(Class.forName("app.game.AccelerometerInput").newInstance());
        }
        catch(Exception exception)
        {
            throw new ClassNotFoundException("No API");
        }
    }
}
