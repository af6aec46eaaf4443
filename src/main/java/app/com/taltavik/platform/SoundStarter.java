package app.com.taltavik.platform;

final class SoundStarter implements Runnable{
    private final SoundPlayer sound;
    SoundStarter(SoundPlayer sound){
        this.sound = sound;
    }

    public final void run(){
        try{
            sound.player.start();
            sound.failed = false;
                            
        }catch(Exception e){
            System.out.println("errorSoundPlay->Sound:"+e);
            if(!sound.failed){
                SoundPlayer.reinit(sound);
                sound.failed = true;
                sound.reload();
            }else{
                sound.failed = false;
            }
        }
    }
}
