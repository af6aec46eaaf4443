package app.com.taltavik.platform;

import javax.microedition.media.Player;

final class SoundStopper implements Runnable{
    private final SoundPlayer sound;
    SoundStopper(SoundPlayer sound){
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
