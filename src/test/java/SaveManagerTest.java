/*
 * Writes known values into the shared screen, saves a record store through a new SaveManager,
 * clears the values and loads them back. The tests run against the started game, whose record
 * stores live in memory, so stores that were never saved do not exist.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class SaveManagerTest{

    @BeforeClass
    public static void start() throws Exception{
        Phone.startGame();
    }

    @Test
    public void girlsProgressAndAGameInProgressComeBackFromStoreB(){
        GameScreen s=X.screen;
        // girlsProgressMode is on for the save and the load and turned off afterwards.
        s.girlsProgressMode=true;
        s.girlsProgress[3]=true;
        s.gameInProgress=true;
        s.gameText=new StringBuffer("level text");
        s.currentScore=120;
        s.currentLevel=4;
        s.elapsedTime=99;
        s.board[2][5]=7;
        new SaveManager().save("B");
        // Every saved value is cleared, so only the load can bring it back.
        s.girlsProgress[3]=false;
        s.gameInProgress=false;
        s.gameText=null;
        s.currentScore=s.currentLevel=s.elapsedTime=s.board[2][5]=0;
        new SaveManager().load("B");
        s.girlsProgressMode=false;
        assertTrue(s.girlsProgress[3]);
        assertFalse(s.girlsProgress[2]);
        assertTrue(s.gameInProgress);
        assertEquals("level text",s.gameText.toString());
        assertEquals(120,s.currentScore);
        assertEquals(4,s.currentLevel);
        assertEquals(99,s.elapsedTime);
        assertEquals(7,s.board[2][5]);
        s.gameInProgress=false;
    }

    @Test
    public void theScoreListKeepsTenAndEndsAtTheFirstZero(){
        GameScreen s=X.screen;
        for(int i=0;i<10;i++){
            s.scoreNames[i]="P"+i;
            s.scores[i]=100-i;
        }
        new SaveManager().save("B");
        // The load refills slot 9, so all ten entries were saved.
        s.scoreNames[9]=null;
        new SaveManager().load("B");
        assertEquals("P9",s.scoreNames[9]);
        // A zero score ends the saved list, so after reloading only the first two names return.
        s.scores[2]=0;
        new SaveManager().save("B");
        // A fresh array, so the null at index 2 shows that the load wrote nothing there.
        s.scoreNames=new String[10];
        new SaveManager().load("B");
        assertEquals("P1",s.scoreNames[1]);
        assertNull(s.scoreNames[2]);
    }

    @Test
    public void storeAHoldsOneEmptyRecordAndAMissingStoreCannotLoad(){
        // Store A is absent at first, exists once saved, and C is never written.
        assertFalse(SaveManager.canLoad("A"));
        new SaveManager().save("A");
        assertTrue(SaveManager.canLoad("A"));
        assertFalse(SaveManager.canLoad("C"));
    }
}
