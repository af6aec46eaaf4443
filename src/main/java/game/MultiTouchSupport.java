/*
 * Probes for the device multipoint touch API by class name and, if it is present, instantiates
 * game.MultiTouchHandler by reflection as the shared instance. init returns whether that worked;
 * any exception leaves instance null.
 */
package game;

public abstract class MultiTouchSupport {
	
	public static MultiTouchSupport instance;

	public static boolean init() {
		instance = createInstance();
		if (instance == null)
			return false;
		
		return true;
	}
	
	public abstract void unregister();
	
	private static MultiTouchSupport createInstance() {
		
		MultiTouchSupport handler = null;
		
		try 
		{
			//Checks if the API is present on the device
			Class.forName("com.nokia.mid.ui.multipointtouch.MultipointTouch");
			
			handler = (MultiTouchSupport) Class.forName("game.MultiTouchHandler").newInstance();
		} 
		catch (Exception e) 
		{
			System.out.println("No Multitouch API");
		} 
		
		return handler;
	}
}
