package app.game;

import app.game.com.taltavik.platform.ObjectList;

public final class Registry
{
    public Registry()
    {
        new ObjectList();
    }
    
    
    private Assets screen = null;
}
