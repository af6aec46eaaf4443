package game;

import com.taltavik.platform.ValueMap;
import app.com.taltavik.platform.SoundClip;

public final class SoundManager
{

    public static ValueMap soundPlayer;

    public static void loadSound(Object key, int volume, String path, int options)
    {
        if(soundPlayer.containsKey(key))
        {
            return;
        }
        try
        {
            if(!GameManager.mixingSupported || GameManager.maxSoundPlayers <= 0)
            {
                return;
            }
            System.out.println((new StringBuffer()).append("load sounds ").append(path).toString());
            soundPlayer.put(key, new SoundClip(100, path, options));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void releaseSound(Integer id)
    {
        if(!Game.soundEnabled || soundPlayer == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)soundPlayer.remove(id);
        if(clip != null)
        {
            clip.release();
        }
    }

    public static void playSound(Integer id)
    {
        if(!Game.soundEnabled || soundPlayer == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)soundPlayer.get(id);
        if(clip != null)
        {
            clip.play();
        }
    }

    public static void stopSound(Integer id)
    {
        if(!Game.soundEnabled || soundPlayer == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)soundPlayer.get(id);
        if(clip != null)
        {
            clip.stop();
        }
    }

    static void stopLoopingSounds()
    {
        if(!Game.soundEnabled || soundPlayer == null)
        {
            return;
        } else
        {
            stopSound(StatusCodes.code403);
            stopSound(StatusCodes.code402);
            stopSound(StatusCodes.code404);
            return;
        }
    }

    public static boolean isSoundLoaded(Object key)
    {
        if(!Game.soundEnabled || soundPlayer == null)
        {
            return false;
        }
        SoundClip clip = (SoundClip)soundPlayer.get(key);
        return clip == null ? false : clip.isLoaded();
    }
}
