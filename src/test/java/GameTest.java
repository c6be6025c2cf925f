/*
 * Drives the running game from outside. Each test calls the screen's paint and keyPressed directly
 * and reads pixels or fields. All the tests share one started game and one screen, so each test
 * resets the name it uses.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game as a player meets it: X started in MicroEmulator, its screen, music and keys.
 */
public class GameTest{

    /**
     * Expected RGB values at the sampled points; Phone.pixel drops alpha before they are compared.
     */
    private static final int BORDER=0x787878;
    private static final int BOX=0x2850C8;
    private static final int ARROW=0xF0C828;
    private static final int WHITE=0xFFFFFF;

    @BeforeClass
    public static void start() throws Exception{
        Phone.startGame();
    }

    /**
     * Paints into an image the size of the screen so that single pixels can be read back.
     */
    private static Image paint(){
        Image image=Image.createImage(X.screen.getWidth(),X.screen.getHeight());
        X.screen.paint(image.getGraphics());
        return image;
    }

    private static void press(int gameAction){
        // getKeyCode turns the action into a key code that keyPressed's getGameAction maps back to
        // the same action.
        X.screen.keyPressed(X.screen.getKeyCode(gameAction));
    }

    /** A fresh name: no letters yet and A under the cursor. */
    private static void newName(){
        X.screen.nameText.setLength(0);
        NameEntry.initState();
    }

    @Test
    public void startShowsTheNameEntryAndPlaysMusic() throws Exception{
        assertSame(X.screen,Display.getDisplay(X.instance).getCurrent());
        // Polls because the player reaches STARTED asynchronously.
        assertEquals(Player.STARTED,Phone.awaitState(X.music,0,Player.STARTED).getState());
        Image shot=paint();
        // The point checked is one pixel below 2*margin plus the font height. With a margin of 4
        // and a 12 px font, that is y 21.
        int frameTop=(X.screen.margin<<1)+X.screen.font.getHeight();
        assertEquals(BORDER,Phone.pixel(shot,ScreenInfo.width>>1,frameTop+1));
        assertEquals(BOX,Phone.pixel(shot,X.screen.thirdBoxX,X.screen.boxY));
        assertEquals(ARROW,Phone.pixel(shot,X.screen.secondArrowX,X.screen.arrowY));
        assertEquals(BOX,Phone.pixel(shot,NameEntry.slotX,NameEntry.slotY));
    }

    @Test
    public void pauseStopsTheMusicAndResumePlaysItAgain() throws Exception{
        Player playing=Phone.awaitState(X.music,0,Player.STARTED);
        // Pausing empties channel 0 but leaves the old player PREFETCHED rather than closed.
        X.instance.pauseApp();
        assertNull(Phone.activePlayer(X.music,0));
        assertEquals(Player.PREFETCHED,playing.getState());
        X.instance.startApp();
        assertEquals(Player.STARTED,Phone.activePlayer(X.music,0).getState());
        assertSame(X.screen,Display.getDisplay(X.instance).getCurrent());
    }

    @Test
    public void keysPickLettersAndAddAndRemoveThem(){
        newName();
        // From A, DOWN wraps to Z, and the two UPs then go through A to B.
        press(Canvas.DOWN);
        assertEquals("Z",NameEntry.currentLetter());
        press(Canvas.UP);
        press(Canvas.UP);
        assertEquals("B",NameEntry.currentLetter());
        press(Canvas.RIGHT);
        press(Canvas.UP);
        press(Canvas.RIGHT);
        assertEquals("BC",X.screen.nameText.toString());
        press(Canvas.LEFT);
        assertEquals("B",X.screen.nameText.toString());
        // The first LEFT removes B. The second finds nameText already empty and removes nothing.
        press(Canvas.LEFT);
        press(Canvas.LEFT);
        assertEquals("",X.screen.nameText.toString());
        // Six presses add only four letters, so the extra presses are ignored.
        for(int i=0;i<6;i++){
            press(Canvas.RIGHT);
        }
        assertEquals("CCCC",X.screen.nameText.toString());
    }

    @Test
    public void fireSavesTheScoreTableAndARestartLoadsIt(){
        GameScreen shown=X.screen;
        newName();
        X.screen.currentScore=50;
        press(Canvas.RIGHT);
        // FIRE adds the cursor's A after the A from RIGHT, so "AA" is ranked with 50.
        press(Canvas.FIRE);
        // The table's first line starts at the top left corner, where the name entry is blank.
        int x=X.screen.margin+1;
        assertEquals(WHITE,Phone.pixel(paint(),x,x));
        // UP only closes the table, so the top left corner goes back to black.
        press(Canvas.UP);
        assertEquals(0,Phone.pixel(paint(),x,x));
        assertEquals("A",X.screen.nameText.toString());
        newName();
        X.screen.currentScore=70;
        press(Canvas.DOWN);
        // Z with 70 ranks above AA with 50.
        press(Canvas.FIRE);
        press(Canvas.UP);
        // Runs the repaints queued by the key presses before X.screen is changed.
        X.screen.serviceRepaints();
        try{
            X.screen=null;
            // The constructor sets X.screen itself and loads store B, which FIRE wrote, as a
            // restart would.
            new GameScreen();
            assertArrayEquals(new String[]{"Z","AA",null},new String[]{X.screen.scoreNames[0],X.screen.scoreNames[1],X.screen.scoreNames[2]});
            assertEquals(70,X.screen.scores[0]);
            assertEquals(50,X.screen.scores[1]);
        }finally{
            // Restores the displayed screen so later tests find it.
            X.screen=shown;
        }
    }
}
