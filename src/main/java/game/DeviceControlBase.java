/*
 * create first loads Nokia's DeviceControl class and then builds a BacklightKeeper by reflection.
 * If either step fails, the caller gets ClassNotFoundException.
 */
package game;

public abstract class DeviceControlBase
{
	public abstract void start();

	public abstract void stop();
	
	public static DeviceControlBase create() throws ClassNotFoundException {
        Class clazz;
        try {
            clazz = Class.forName("com.nokia.mid.ui.DeviceControl");
            clazz = Class.forName("game.BacklightKeeper");
            return (DeviceControlBase)clazz.newInstance();
        }
        catch (Exception ex) {
            throw new ClassNotFoundException("No API");
        }
    }
}
