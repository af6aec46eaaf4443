/*
 * A Runnable that stops the clip's player only while it is in the STARTED state; any exception is
 * printed and dropped.
 */
package app.com.taltavik.platform;

import javax.microedition.media.Player;

final class SoundClipStopper implements Runnable{
    private final SoundClip sound;
    SoundClipStopper(SoundClip sound){
        this.sound = sound;
    }

    public final void run(){
        try{
            if(sound.player.getState() == Player.STARTED )
            sound.player.stop();

        }catch(Exception e){
            System.out.println("errorSoundStop->Sound:"+e);
        }
    }
}
