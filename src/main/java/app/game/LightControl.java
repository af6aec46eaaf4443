/*
 * Returns a LightFlasher only when the device control class loads, creating it by name so it is
 * never loaded otherwise. Any failure becomes ClassNotFoundException, which callers must handle.
 */
package app.game;

public abstract class LightControl
{
    public abstract void startFlashing();
    
    public abstract void stopFlashing();
    
    public static LightControl create() throws ClassNotFoundException
    {
        try
        {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            return (LightControl)Class.forName("app.game.LightFlasher").newInstance();
        }
        catch(Exception exception)
        {
            throw new ClassNotFoundException("No API");
        }
    }
}
