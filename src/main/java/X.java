/*
 * MIDlet entry point. The constructor builds the shared MusicPlayer with one MIDI resource and
 * records the start time. startApp creates the GameScreen on the first call and otherwise calls
 * showNotify, then shows it; pauseApp calls hideNotify. The static fields let other classes,
 * SaveManager among them, reach the screen and the player.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class X extends MIDlet{

    static X instance;
    static GameScreen screen=null;
    public static MusicPlayer music=null;
    private static final String[] MS_NAMES={"/m.mid"};
    /**
     * Flag 0 puts this track on channel 0, the only channel that setVolume changes.
     */
    private static final byte[] MS_FLAGS={0};
    public static long startTime;

    public X(){
        instance=this;
        music=new MusicPlayer();
        music.load(MS_NAMES,MS_FLAGS);
        startTime=System.currentTimeMillis();
    }
    
    public void startApp(){
        if(screen==null){
        	screen=new GameScreen();
        }else{
            screen.showNotify();
        }
        Display.getDisplay(instance).setCurrent(screen);
    }
    
    public void pauseApp(){
        screen.hideNotify();
    }
    
    public void destroyApp(boolean unconditional){
    }

    static void exitApp(){
        instance.destroyApp(true);
    	instance.notifyDestroyed();
    }
    
}
