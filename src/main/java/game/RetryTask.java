/*
 * Runnable bound to one LoadingScreen that calls PlatformUtils.sleep and then exitFromOwner on
 * that screen. Any exception stops it and is printed rather than rethrown.
 */
package game;

final class RetryTask implements Runnable{
	private final LoadingScreen owner;
	
	RetryTask(LoadingScreen ctx) {
		this.owner = ctx;
	}
	public final void run() {		
		try {
			PlatformUtils.sleep(Integer.parseInt(null));
			LoadingScreen.exitFromOwner(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
