/*
 * Exits by calling destroyApp(true) on the shared midlet, then notifyDestroyed.
 */
package app.com.taltavik.platform;

public class SafelyExit {
    public static void exitApp(){
        GameMIDlet.instance.destroyApp(true);
        GameMIDlet.instance.notifyDestroyed();
    }
}
