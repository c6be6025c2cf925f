/*
 * Runs the start screen. The constructor loads the bitmap font and the sprites, works out where
 * the three boxes and their arrows go, and loads record store "B" through SaveManager when the
 * store exists. paint draws either the NameEntry view or the score list, and showScores decides
 * which. Keys change the name through NameEntry's static state. FIRE puts the name and
 * currentScore into the ranked table, saves store "B" and switches to the table. Music plays while
 * the canvas is shown, and any command ends the app.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The start screen: the name entry, and after FIRE the score table. It holds the fields that
 * SaveManager, NameEntry and TextRenderer2 read through X.screen.
 */
public final class GameScreen extends Canvas implements CommandListener{

    /**
     * Inset from the screen edges, used below the boxes and around the score page.
     */
    public int margin=4;
    public Font font=Font.getDefaultFont();
    public TiledSprite box;
    public TiledSprite border;
    public TiledSprite arrows;
    /**
     * Top edge of the boxes: one frame height plus margin above the bottom of the screen.
     */
    public int boxY;
    public int firstBoxX;
    public int secondBoxX;
    public int thirdBoxX;
    public int firstArrowX;
    public int secondArrowX;
    public int thirdArrowX;
    public int arrowY;
    /**
     * Letters taken so far; the letter under the cursor joins only on RIGHT or FIRE.
     */
    public StringBuffer nameText=new StringBuffer();
    public Hashtable strings=new Hashtable();
    public TextRenderer textRenderer;
    public boolean girlsProgressMode;
    /**
     * Scores and their names sit at the same index, highest score first; the first null name ends
     * the list.
     */
    public boolean[] girlsProgress=new boolean[10];
    public String[] scoreNames=new String[10];
    public int[] scores=new int[10];
    public boolean gameInProgress;
    public StringBuffer gameText=new StringBuffer();
    public int currentScore;
    public int currentLevel;
    public int elapsedTime;
    public int boardSize=8;
    /**
     * Sized from boardSize when the object is built, so boardSize must be declared above this
     * field.
     */
    public int[][] board=new int[boardSize][boardSize];
    private TextRenderer2 page=new TextRenderer2();
    private SaveManager saves=new SaveManager();
    /**
     * Chooses both what paint draws and what a key press does.
     */
    private boolean showScores;

    public GameScreen(){
        // SaveManager and NameEntry reach this screen through X.screen, which X sets only after
        // this constructor returns.
        X.screen=this;
        ScreenInfo.width=getWidth();
        strings.put("NAME","NAME");
        FontTable table=new FontTable();
        // init must run first: before it, computeOffsets returns null.
        table.init();
        try{
            Image image=Image.createImage("/font.png");
            textRenderer=new TextRenderer(image,FontTable.getGlyphCodes(),table.computeOffsets(image),table.getActiveWidths(),1,false);
        }catch(Exception e){
            // On failure textRenderer stays null and construction carries on.
            System.out.println("Error load font: "+e);
        }
        box=new TiledSprite("/box.png",3);
        border=new TiledSprite("/border.png");
        // The second argument is the number of frames cut side by side across the image, so box
        // width is frame width times frame count.
        arrows=new TiledSprite("/arrows.png",7);
        // Three boxes spread evenly along the bottom, each with an arrow in its middle.
        int boxWidth=box.getFrameWidth()*box.getFrameCount();
        // Four equal gaps: left of the first box, between the boxes and right of the last. With a
        // width of 176 and boxes 48 wide, the gap is (176-144)/4=8 and the boxes start at 8, 64
        // and 120.
        int gap=(getWidth()-boxWidth*3)/4;
        boxY=getHeight()-box.getFrameHeight()-margin;
        // Shift binds looser than minus, so half of the height difference is added and the arrow
        // is centred vertically. A box 20 px tall with an arrow 10 px tall gives boxY+5.
        arrowY=boxY+(box.getFrameHeight()-arrows.getFrameHeight()>>1);
        firstBoxX=gap;
        secondBoxX=firstBoxX+boxWidth+gap;
        thirdBoxX=secondBoxX+boxWidth+gap;
        firstArrowX=firstBoxX+(boxWidth-arrows.getFrameWidth()>>1);
        secondArrowX=secondBoxX+(boxWidth-arrows.getFrameWidth()>>1);
        thirdArrowX=thirdBoxX+(boxWidth-arrows.getFrameWidth()>>1);
        page.font=font;
        // On a first run there is no store, so the table stays empty.
        if(SaveManager.canLoad("B")){
            saves.load("B");
        }
        // Runs after the load, so the entry starts from its first state whatever was restored.
        NameEntry.initState();
        addCommand(new Command("Exit",Command.EXIT,1));
        setCommandListener(this);
        // Only enables the music; showNotify starts it playing.
        X.music.setEnabled(true);
    }

    protected void paint(Graphics g){
        g.setColor(0);
        // Clears the whole canvas to black before either view is drawn.
        g.fillRect(0,0,getWidth(),getHeight());
        if(showScores){
            Vector lines=new Vector();
            // Stops at the first null name, so at most ten lines are drawn.
            for(int i=0;i<scoreNames.length&&scoreNames[i]!=null;i++){
                lines.addElement(scoreNames[i]+" "+scores[i]);
            }
            // drawPage never draws the last two elements.
            lines.addElement("");
            lines.addElement("");
            page.drawPage(lines,0,margin,margin,0,getHeight()-margin*2,g);
        }else{
            NameEntry.draw(g);
        }
    }

    /**
     * While the table shows, any key goes back to the name entry.
     */
    protected void keyPressed(int keyCode){
        if(showScores){
            // This key only closes the table; it does not reach the name entry.
            showScores=false;
        }else{
            // Actions with no case do nothing here, but the screen is still repainted.
            switch(getGameAction(keyCode)){
                case UP:
                    NameEntry.nextLetter();
                    break;
                case DOWN:
                    NameEntry.previousLetter();
                    break;
                case RIGHT:
                    if(NameEntry.advanceSlot()){
                        nameText.append(NameEntry.currentLetter());
                    }
                    break;
                case LEFT:
                    // After initState the counter is one ahead of nameText, so the text may be
                    // empty already.
                    if(NameEntry.retreatSlot()&&nameText.length()>0){
                        nameText.deleteCharAt(nameText.length()-1);
                    }
                    break;
                case FIRE:
                    confirmName();
                    break;
            }
        }
        repaint();
    }

    /**
     * The name goes in below every entry with a score at least as high; the table keeps ten.
     */
    private void confirmName(){
        // The letter under the cursor is added here too, so RIGHT then FIRE on A gives "AA".
        nameText.append(NameEntry.currentLetter());
        int rank=0;
        // Ties stay above the new entry. With scores 70, 50, 50 and currentScore 50, rank ends at
        // 3.
        while(rank<scores.length&&scoreNames[rank]!=null&&scores[rank]>=currentScore){
            rank++;
        }
        // rank 10 means the score is below all ten; nothing is inserted, but the table is still
        // saved.
        if(rank<scores.length){
            // Moves entries rank to 8 down one place and drops the tenth; arraycopy copies
            // overlapping ranges correctly.
            System.arraycopy(scoreNames,rank,scoreNames,rank+1,scores.length-1-rank);
            System.arraycopy(scores,rank,scores,rank+1,scores.length-1-rank);
            scoreNames[rank]=nameText.toString();
            scores[rank]=currentScore;
        }
        saves.save("B");
        NameEntry.initState();
        showScores=true;
    }

    public void commandAction(Command c,Displayable d){
        // Any command ends the app; Exit is the only one added.
        X.exitApp();
    }

    protected void showNotify(){
        // Plays sound 0 with loop count -1 each time the screen is shown; hideNotify stops it, so
        // a pause and resume starts it again.
        X.music.play(0,-1);
    }

    protected void hideNotify(){
        X.music.stopAll();
    }
}
