/*
 * Persists game state in the device record store, keeping one record per named store and moving
 * fields of X.screen through data streams. save deletes the store, recreates it, serializes with
 * writeState for the name "B" (an empty record for "A"), and adds a single record. load opens the
 * store, reads the first enumerated record and restores it with readState for "B". canLoad reports
 * whether the store holds any record. The static store field is shared by all three and closed
 * after each use.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveManager{

    // Instance variables
    private StringBuffer loadedText;

    private static RecordStore store=null;

    /**
     * The byte layout is either the girls' progress flags or a user count followed by name and
     * score pairs, then the in-progress flag and, when it is set, the text, score, level, time and
     * board. readState must read the same fields in the same order with the same
     * girlsProgressMode.
     */
    private static void writeState(DataOutputStream stream){
        System.out.println("saveGame(data) - in");
        int numbOfUsers;
        try{
            if(X.screen.girlsProgressMode){
                System.out.println("save girls progress");
                for(int i=0;i<X.screen.girlsProgress.length;i++){
                    stream.writeBoolean(X.screen.girlsProgress[i]);
                }
            }else{
                numbOfUsers=0;
                // Counting stops at the first zero score or at 10, so scores must be packed from
                // index 0. With scores {500,300,0,...} the count is 2, and entries after a zero
                // are never saved.
                while(numbOfUsers<10&&X.screen.scores[numbOfUsers]!=0){
                    numbOfUsers++;
                }
                // The count comes before the pairs so that readState knows how many pairs to read.
                stream.writeInt(numbOfUsers);
                System.out.println("write:"+numbOfUsers+" users");
                for(int i2=0;i2<numbOfUsers;i2++){
                    stream.writeUTF(X.screen.scoreNames[i2]);
                    stream.writeInt(X.screen.scores[i2]);
                }
            }
            stream.writeBoolean(X.screen.gameInProgress);
            if(X.screen.gameInProgress){
                stream.writeUTF(X.screen.gameText.toString());
                stream.writeInt(X.screen.currentScore);
                stream.writeInt(X.screen.currentLevel);
                stream.writeInt(X.screen.elapsedTime);
                // The board is written row by row as boardSize squared ints, so boardSize must be
                // the same when the record is read back.
                for(int i=0;i<X.screen.boardSize;i++){
                    for(int zb=0;zb<X.screen.boardSize;zb++){
                        stream.writeInt(X.screen.board[i][zb]);
                    }
                }
            }
        }catch(Exception e){
            // A failure keeps the bytes written so far, and save still stores them as the record.
            System.out.println("Error saveGame: "+e);
        }
        System.out.println("saveGame(data) - out");
    }

    /**
     * Saves a saveable state
     */
    public final void save(String s){
        System.out.println("saveGame() - in");
        // Deleting first means the store ends up with just one record, which is the one load takes
        // as the first enumerated. A missing store only prints the exception.
        deleteStore(s);
        try{
            // true creates the store, since it was just deleted.
            store = RecordStore.openRecordStore(s, true);
            ByteArrayOutputStream data=new ByteArrayOutputStream();
            DataOutputStream stream= new DataOutputStream(data);
            if(s=="B"){
                writeState(stream);
            }else if(s=="A"){
                System.out.println("saveGame(data) - in");
                System.out.println("saveGame(data) - out");
            }
            // The whole state goes into a single record, which is empty for "A".
            store.addRecord(data.toByteArray(),0,data.toByteArray().length);
            store.closeRecordStore();
        }catch(Exception e){
            // On failure the store is removed, so canLoad returns false instead of offering a
            // partial save.
            System.out.println(e.toString());
            deleteStore(s);
        }finally{
            // The store was already closed above on success, so this second close may throw, and
            // that is ignored.
            if(store != null){
                try{
                    store.closeRecordStore();
                }catch (Exception e){}
            }
        }
        System.out.println("saveGame() - out");
    }

    private static void deleteStore(String aMode){
        System.out.println("deleteSavedGame(boolean) - in");
        try{
            RecordStore.deleteRecordStore(aMode);
        }catch(Exception e){
            System.out.println(e.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    }

    /**
     * Mirrors writeState field for field. On an exception the fields already read keep their new
     * values and the rest keep their old ones.
     */
    private void readState(DataInputStream stream){
        System.out.println("loadGame(data) - in");
        try{
            if(X.screen.girlsProgressMode){
                System.out.println("load girls progress");
                for(int i=0;i<X.screen.girlsProgress.length;i++){
                    X.screen.girlsProgress[i]=stream.readBoolean();
                }
            }else{
                // The saved count decides how many name and score pairs are read into the arrays.
                int numbOfUsers=stream.readInt();
                System.out.println("Numb of saved:"+numbOfUsers);
                for(int i=0;i<numbOfUsers;i++){
                    System.out.println("1 X.game.psScore["+i+"] = data.readUTF();");
                    X.screen.scoreNames[i]=stream.readUTF();
                    X.screen.scores[i]=stream.readInt();
                    System.out.println("1 X.game.psScore["+i+"] = data.readInt();");
                }
            }
            X.screen.gameInProgress=stream.readBoolean();
            if(X.screen.gameInProgress){
                String tmpS=stream.readUTF();
                loadedText=new StringBuffer(tmpS);
                // gameText is cleared before System.gc so the old buffer can be collected, while
                // the new one already exists in loadedText.
                X.screen.gameText=null;
                System.gc();
                X.screen.gameText=loadedText;
                X.screen.currentScore=stream.readInt();
                X.screen.currentLevel=stream.readInt();
                X.screen.elapsedTime=stream.readInt();
                for(int i=0;i<X.screen.boardSize;i++){
                    for(int zb=0;zb<X.screen.boardSize;zb++){
                        X.screen.board[i][zb] = stream.readInt();
                    }
                }
            }
        }catch(Exception e){
            System.out.println("error loadGame: "+e);
        }
        System.out.println("loadGame(data) - out");
    }

    public final void load(String s){
        System.out.println("loadGame() - in");
        try{
            store = RecordStore.openRecordStore(s, false);
            byte[] data;
            // The first enumerated record is the only one that save leaves. On an empty store this
            // throws, and the catch below just prints the exception.
            int index=store.enumerateRecords(null,null,false).nextRecordId();
            data=store.getRecord(index);
            DataInputStream stream=new DataInputStream(new ByteArrayInputStream(data));
            if(s=="B"){
                readState(stream);
            }else if(s=="A"){
                System.out.println("loadGame(data) - in");
                System.out.println("loadGame(data) - out");
            }
            store.closeRecordStore();
        }catch(Exception e){
            System.out.println(e.toString());
        }finally{
            if (store != null){
                try{
                    store.closeRecordStore();
                }catch(Exception e){}
            }
        }
        System.out.println("loadGame() - out");
    }
    
    /**
     * Returns true only when the store already exists (false means it is not created) and holds at
     * least one record. Any exception gives false.
     */
    public static boolean canLoad(String s){
        System.out.println("canLoadGame() - in");
        boolean ret;
        try{
            store=RecordStore.openRecordStore(s,false);
            ret=((store.enumerateRecords(null,null,false)).numRecords()>0);
            store.closeRecordStore();
            // Clearing store keeps the finally blocks of save and load from seeing a store left
            // over from here.
            store=null;
            System.gc();
        }catch(Exception e){
            ret=false;
        }
        // store is still set only if an exception came after opening, and then it is closed here.
        if(store!=null){
            try{
                store.closeRecordStore();
            }catch(Exception ex){}
        }
        store=null;
        System.gc();
        System.out.println("canLoadGame() - out ret:"+ret);
        return ret;
    }
}
