/*
 * A Runnable that stops the sound's player only while it is STARTED; any exception is printed and
 * dropped.
 */
package app.com.taltavik.platform;

import com.taltavik.platform.SoundPlayer;

import javax.microedition.media.Player;

public final class SoundStopper implements Runnable{
    private final SoundPlayer sound;
    public SoundStopper(SoundPlayer sound){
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
