/*
 * A Runnable that starts the player from its current position and clears failed on success.
 */
package app.com.taltavik.platform;

import com.taltavik.platform.SoundPlayer;

public final class SoundStarter implements Runnable{
    private final SoundPlayer sound;
    public SoundStarter(SoundPlayer sound){
        this.sound = sound;
    }

    public final void run(){
        try{
            sound.player.start();
            sound.failed = false;
                            
        }catch(Exception e){
            System.out.println("errorSoundPlay->Sound:"+e);
            // On the first failure the sound is reloaded, marked failed and played again; a
            // failure while failed is already set only clears the flag.
            if(!sound.failed){
                SoundPlayer.reload(sound);
                sound.failed = true;
                sound.playAsync();
            }else{
                sound.failed = false;
            }
        }
    }
}
