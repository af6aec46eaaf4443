/*
 * A Runnable that rewinds the clip's player to media time zero and starts it, so each play begins
 * from the start.
 */
package app.com.taltavik.platform;

final class SoundRewindStarter implements Runnable{
    private final SoundClip sound;
    SoundRewindStarter(SoundClip sound){
        this.sound = sound;
    }

    public final void run(){
        try{
            sound.player.setMediaTime(0);
            sound.player.start();
            sound.failed = false;
                            
        }catch(Exception e){
            System.out.println("errorSoundPlay->Sound:"+e);
            // On the first failure the clip is reloaded, marked failed and played again; a failure
            // while failed is already set only clears the flag, with no further reload.
            if(!sound.failed){
                SoundClip.reload(sound);
                sound.failed = true;
                sound.playAsync();
            }else{
                sound.failed = false;
            }
        }
    }
}
