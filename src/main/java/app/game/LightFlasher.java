/*
 * Sets the display backlight to level 100 every ten seconds on a new thread until stopFlashing
 * clears the volatile flag. The loop may take up to ten seconds to notice that change.
 */
package app.game;

import com.nokia.mid.ui.DeviceControl;

public class LightFlasher extends LightControl implements Runnable
{
    public void run()
    {
        while(flashing) 
        {
            DeviceControl.setLights(0, 100);
            try
            {
                Thread.sleep(10000L);
            }
            catch(Exception ex) { }
        }
    }

    LightFlasher()
    {
        flashing = false;
    }

    public void startFlashing()
    {
        flashing = true;
        (new Thread(this)).start();
    }

    public void stopFlashing()
    {
        flashing = false;
    }

    private volatile boolean flashing;
}
