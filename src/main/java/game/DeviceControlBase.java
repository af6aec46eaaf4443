package game;

public abstract class DeviceControlBase
{
	public abstract void start3();

	public abstract void stop();
	
	public static DeviceControlBase create() throws ClassNotFoundException {
        Class clazz;
        try {
            clazz = Class.forName("com.nokia.mid.ui.DeviceControl");
            clazz = Class.forName("game.h");
            return (DeviceControlBase)clazz.newInstance();
        }
        catch (Exception ex) {
            throw new ClassNotFoundException("No API");
        }
    }
}
