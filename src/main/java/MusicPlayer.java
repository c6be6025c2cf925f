import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sounds go to three channels: flag bit 1 selects channel 1, bit 2 selects channel 2 and wins if
 * both are set, and otherwise channel 0 is used.
 */
public final class MusicPlayer
{
    private boolean enabled=false;
    private int[] volumes=new int[3];
    private Player[] players;
    private Player[] activePlayers=new Player[3];
    private int[] playingIds = new int[3];
    private byte[] flags;
    private boolean loaded;

    public MusicPlayer(){
        int i=3;
        while(i--!=0){
            volumes[i]=100;
            playingIds[i]=-1;
        }
    }

    /**
     * Returns a realized player, or null if opening or realizing fails.
     */
    private Player createPlayer(Player p,String a){
        InputStream is;
        try{
            is=getClass().getResourceAsStream(a);
            p=Manager.createPlayer(is,"audio/midi");
            p.realize();
            return p;
            
        }catch(Throwable ex){
            if(p!=null){
                p.close();
            }
        }
        System.out.println("return null");
        return null;
    }

    /**
     * On a reload, a sound playing on its channel is stopped there, and every player that was
     * created is closed before the new set is built. Entries whose player could not be created
     * stay null.
     */
    public final boolean load(String[] b,byte[] f){
        if(loaded){
            for(int i=0;i<flags.length;i++){
                int channel=0;
                if((flags[i]&1)!=0){
                    channel=1;
                }
                if((flags[i]&2)!=0){
                    channel=2;
                }
                if(playingIds[channel]==i){
                    playingIds[channel]=-1;
                    stopChannel(channel);
                }
                if(players[i]!=null){
                    players[i].close();
                }
                players[i]=null;
            }
            flags=null;
            loaded=false;
        }
        flags=f;
        players=new Player[b.length];
        for(int i=0;i<b.length;i++){
            players[i]=createPlayer(players[i],b[i]);
        }
        loaded=true;
        return true;
    }

    public final boolean play(int id,int loopCount){
        // Disabled or not loaded counts as success, so callers see no failure.
        if(!enabled||!loaded){
            return true;
        }
        int channel=0;
        if((flags[id]&1)!=0){
            channel=1;
        }
        if((flags[id]&2)!=0){
            channel=2;
        }

        if(volumes[channel]==0){
            return true;
        }

        System.out.println("nacitavam zvuky");

        // When sound id is already on this channel, it is stopped and rewound rather than swapped.
        if((playingIds[channel]!=id)){
            stopChannel(channel);
            activePlayers[channel]=players[id];
            System.out.println("nacitavam player");
        }else{
            try{
                activePlayers[channel].stop();
                activePlayers[channel].setMediaTime(-1);
            }catch(Throwable ex){System.out.println("vynimka");}
        }

        System.out.println("player channel");
        // This is null when createPlayer failed for this sound.
        if(activePlayers[channel]==null){
            return false;
        }
        System.out.println("setloop");
        activePlayers[channel].setLoopCount(loopCount);
        try{
            activePlayers[channel].prefetch();
            VolumeControl v=(VolumeControl)activePlayers[channel].getControl("VolumeControl");
            if(v!=null){
                v.setLevel(volumes[channel]);
            }
            activePlayers[channel].start();
            System.out.println("prehravam");
        }catch(Throwable ex){
            System.out.println("vynimka");
            playingIds[channel]=-1;
            return false;
        }
        // This marks sound id as playing, so the next call for it takes the rewind path.
        playingIds[channel]=id;
        return true;
    }

    public final void stopAll(){
        for(int channel=0;channel<3;channel++){
            stopChannel(channel);
        }
    }

    /**
     * The channel's player, if prefetched or started, is stopped but not closed, so
     * it stays reusable from players. The slot is always cleared, even if stop throws.
     */
    private void stopChannel(int channel){
        if(activePlayers[channel]==null){
            return;
        }
        try{
            int status=activePlayers[channel].getState();
            if(status==Player.PREFETCHED||status==Player.STARTED){
                activePlayers[channel].stop();
            }
        }catch(Throwable a){
        }
        activePlayers[channel]=null;
        playingIds[channel]=-1;
    }

    /**
     * Enabling does not restart anything; a later play call is needed.
     */
    public final void setEnabled(boolean enabled){
        this.enabled=enabled;
        if(!enabled){
            stopAll();
        }
    }

    /**
     * Only channel 0 is affected, and the level is pushed at once only to a started player.
     * Otherwise it is applied at the next play.
     */
    public final void setVolume(int volume){
        volumes[0]=volume;
        Player active;
        if((active=activePlayers[0])!=null&&active.getState()==Player.STARTED){
            VolumeControl v=(VolumeControl)active.getControl("VolumeControl");
            if(v!=null){
                v.setLevel(volumes[0]);
            }
        }
    }
}
