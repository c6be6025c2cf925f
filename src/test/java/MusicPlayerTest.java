/*
 * Checks MusicPlayer on the emulated device. Each test loads a list of sounds that all use the
 * same file, with one flag byte per sound, and enables playback. The test then reads which Player
 * sits on each channel through Phone.activePlayer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

public class MusicPlayerTest{

    @BeforeClass
    public static void start(){
        Phone.startDevice();
    }

    /**
     * The names array has the same length as flags, one entry per sound.
     */
    private static MusicPlayer loaded(byte[] flags){
        MusicPlayer music=new MusicPlayer();
        String[] names=new String[flags.length];
        for(int i=0;i<names.length;i++){
            names[i]="/m.mid";
        }
        music.load(names,flags);
        music.setEnabled(true);
        return music;
    }

    @Test
    public void playPutsTheSoundOnItsChannelAndRewindsItThere() throws Exception{
        // With these flags, sound 1 goes to channel 1, sound 3 to channel 2, and sounds 0 and 2
        // share channel 0, as the asserts below show.
        MusicPlayer music=loaded(new byte[]{0,1,0,3});
        assertTrue(music.play(1,-1));
        assertNull(Phone.activePlayer(music,0));
        assertEquals(Player.STARTED,Phone.activePlayer(music,1).getState());
        assertTrue(music.play(3,-1));
        assertEquals(Player.STARTED,Phone.activePlayer(music,2).getState());
        music.play(0,-1);
        Player first=Phone.activePlayer(music,0);
        // A different sound on a busy channel replaces the player there and stops the old one back
        // to PREFETCHED.
        music.play(2,-1);
        Player second=Phone.activePlayer(music,0);
        assertNotSame(first,second);
        assertEquals(Player.PREFETCHED,first.getState());
        // Playing the same sound again keeps its player and leaves it started.
        music.play(2,-1);
        assertSame(second,Phone.activePlayer(music,0));
        assertEquals(Player.STARTED,second.getState());
        music.stopAll();
    }

    @Test
    public void aLoopCountOfOnePlaysTheSoundOnce() throws Exception{
        MusicPlayer music=loaded(new byte[]{0});
        music.play(0,1);
        // With loop count 1 the player closes once it has played; awaitState polls for up to five
        // seconds.
        assertEquals(Player.CLOSED,Phone.awaitState(music,0,Player.CLOSED).getState());
    }

    @Test
    public void volumeZeroOrDisabledPlaysNothing() throws Exception{
        MusicPlayer music=loaded(new byte[]{0});
        // At volume 0, play still reports success but creates no player.
        music.setVolume(0);
        assertTrue(music.play(0,-1));
        assertNull(Phone.activePlayer(music,0));
        music.setVolume(30);
        music.play(0,-1);
        assertEquals(Player.STARTED,Phone.activePlayer(music,0).getState());
        // Disabling empties the channel at once, and later plays report success without creating a
        // player.
        music.setEnabled(false);
        assertNull(Phone.activePlayer(music,0));
        assertTrue(music.play(0,-1));
        assertNull(Phone.activePlayer(music,0));
    }

    @Test
    public void aSoundThatCannotBeOpenedFailsToPlayAndIsPassedOverOnReload(){
        MusicPlayer music=new MusicPlayer();
        music.load(new String[]{"/missing.mid"},new byte[]{0});
        music.setEnabled(true);
        // A resource that cannot be opened makes play return false. A later load with a good name
        // plays normally.
        assertFalse(music.play(0,-1));
        music.load(new String[]{"/m.mid"},new byte[]{0});
        assertTrue(music.play(0,-1));
        music.stopAll();
    }
}
