/*
 * Holds a private Assets reference left null; nothing built in the constructor is kept.
 */
package app.game;

import app.com.taltavik.platform.ObjectList;

public final class Registry
{
    public Registry()
    {
        new ObjectList();
    }
    
    
    private Assets assets = null;
}
