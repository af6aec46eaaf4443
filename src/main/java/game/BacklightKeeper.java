/*
 * Keeps the display light on by calling DeviceControl.setLights(0, 100) every ten seconds on a
 * background thread until stop clears the volatile running flag.
 */
package game;

import com.nokia.mid.ui.DeviceControl;

public class BacklightKeeper extends DeviceControlBase implements Runnable
{
	private volatile boolean running = false;

	BacklightKeeper()
	{
	}

	@Override
	public void run()
	{
		while(running)
		{
			DeviceControl.setLights(0, 100);
			try
			{
				Thread.sleep(10000);
			}
			catch(Exception e)
			{
			}
		}
	}

	public final void start()
	{
		running = true;
		new Thread(this).start();
	}

	public final void stop()
	{
		running = false;
	}
}
