import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/**
 * Runs MicroEmulator without a window for the tests, record stores in memory: with the MIDlet X as
 * a player starts it, or with the device alone for tests of single parts.
 */
final class Phone{

    static void startGame() throws InterruptedException{
        Headless.main(new String[]{"--appclassloader","system","X"});
        for(int i=0;i<200&&(X.instance==null||Display.getDisplay(X.instance).getCurrent()!=X.screen);i++){
            Thread.sleep(50);
        }
    }

    static void startDevice(){
        Headless.main(new String[]{"--appclassloader","system"});
    }

    static int pixel(Image image,int x,int y){
        int[] rgb=new int[1];
        image.getRGB(rgb,0,1,x,y,1,1);
        return rgb[0]&0xFFFFFF;
    }

    /** The player that a MusicPlayer has on a channel, null when the channel is empty. */
    static Player activePlayer(MusicPlayer music,int channel) throws Exception{
        Field f=MusicPlayer.class.getDeclaredField("activePlayers");
        f.setAccessible(true);
        return ((Player[])f.get(music))[channel];
    }

    /** Waits up to five seconds for the player on a channel to reach a state, and returns it. */
    static Player awaitState(MusicPlayer music,int channel,int state) throws Exception{
        for(int i=0;i<100;i++){
            Player p=activePlayer(music,channel);
            if(p!=null&&p.getState()==state){
                return p;
            }
            Thread.sleep(50);
        }
        return activePlayer(music,channel);
    }
}
