/*
 * Holds clips in the shared sounds map by key. loadSound adds each key at most once. Play, stop,
 * release and the loaded check look a clip up by id and do nothing while Game.soundEnabled is off,
 * the map is null or the key has no clip.
 */
package game;

import com.taltavik.platform.ValueMap;
import app.com.taltavik.platform.SoundClip;

public final class SoundManager
{

    public static ValueMap sounds;

    public static void loadSound(Object key, int volume, String path, int options)
    {
        // sounds must be assigned before the first load; a key already present is left untouched.
        if(sounds.containsKey(key))
        {
            return;
        }
        try
        {
            // No entry is added when mixing is unsupported or preloading reported no players; this
            // method does not check soundEnabled.
            if(!GameManager.mixingSupported || GameManager.maxSoundPlayers <= 0)
            {
                return;
            }
            System.out.println((new StringBuffer()).append("load sounds ").append(path).toString());
            sounds.put(key, new SoundClip(100, path, options));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void releaseSound(Integer id)
    {
        if(!Game.soundEnabled || sounds == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)sounds.remove(id);
        if(clip != null)
        {
            clip.release();
        }
    }

    public static void playSound(Integer id)
    {
        if(!Game.soundEnabled || sounds == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)sounds.get(id);
        if(clip != null)
        {
            clip.play();
        }
    }

    public static void stopSound(Integer id)
    {
        if(!Game.soundEnabled || sounds == null)
        {
            return;
        }
        SoundClip clip = (SoundClip)sounds.get(id);
        if(clip != null)
        {
            clip.stop();
        }
    }

    static void stopLoopingSounds()
    {
        if(!Game.soundEnabled || sounds == null)
        {
            return;
        } else
        {
            // Ids with no loaded clip are ignored by stopSound.
            stopSound(StatusCodes.SOUND_BUS_THEME);
            stopSound(StatusCodes.SOUND_ACCELERATE);
            stopSound(StatusCodes.SOUND_IDLE);
            return;
        }
    }

    public static boolean isSoundLoaded(Object key)
    {
        if(!Game.soundEnabled || sounds == null)
        {
            return false;
        }
        SoundClip clip = (SoundClip)sounds.get(key);
        return clip == null ? false : clip.isLoaded();
    }
}
