/*
 * Probes for the device gesture API by class name and, if it is present, instantiates
 * game.GestureInput by reflection as the shared instance. init returns whether that worked; any
 * exception leaves instance null.
 */
package game;

public abstract class GestureSupport 
{
	public static GestureSupport instance;
	
	public static boolean init() 
	{
		instance = createInstance();
		if (instance == null) 
		{	
			return false;
		}
		else{
			return true;
		}
	}
	
	public abstract void unregister();
	
	private static GestureSupport createInstance() 
	{
		GestureSupport handler = null;
		
		try 
		{
			//Checks if the API is present on the device
			Class.forName("com.nokia.mid.ui.gestures.GestureInteractiveZone");
			
			handler = (GestureSupport) Class.forName("game.GestureInput").newInstance();
		} 
		catch (Exception e) 
		{
			System.out.println("No Gesture API");
		} 
		
		return handler;
	}
}
