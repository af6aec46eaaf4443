/*
 * Runnable that shows a connection error for the given LoadingScreen.
 */
package game;

final class LoaderTask
    implements Runnable
{

    LoaderTask(LoadingScreen screen)
    {
        loader = screen;
    }

    public final void run()
    {
        try
        {
            LoadingScreen.showConnectionError(loader);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Reached only when showing the error throws; exitFromOwner then runs.
        LoadingScreen.exitFromOwner(loader);
    }

    private final LoadingScreen loader;
}
