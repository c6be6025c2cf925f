import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Pages of text in the game's own bitmap font, whose glyphs are white blocks.
 */
public class TextRenderer2Test{

    private static final int RED=0xFF0000;
    private static final int GREEN=0x00FF00;
    private static final int WHITE=0xFFFFFF;

    @BeforeClass
    public static void start() throws Exception{
        Phone.startGame();
    }

    private static Vector page(String[] lines){
        Vector v=new Vector();
        for(int i=0;i<lines.length;i++){
            v.addElement(lines[i]);
        }
        v.addElement("");
        v.addElement("");
        return v;
    }

    private static Image draw(String[] lines,int startLine,int height){
        Image image=Image.createImage(100,100);
        Graphics g=image.getGraphics();
        g.setColor(0);
        g.fillRect(0,0,100,100);
        g.setColor(RED);
        TextRenderer2 renderer=new TextRenderer2();
        renderer.font=X.screen.font;
        renderer.drawPage(page(lines),startLine,0,0,0,height,g);
        assertEquals(RED,g.getColor());
        assertEquals(X.screen.font,g.getFont());
        return image;
    }

    @Test
    public void markupColoursAndLinesCarryAColourToTheNextLine(){
        // 'I' is 1 px wide and each segment starts right after the last, so the four segments of
        // the first line stand at x 0 to 3. A line that opens with a tag starts 1 px to the left,
        // by the spacing that the width of its empty start takes off. 'M' is 7 px wide.
        Image image=draw(new String[]{"I~bI~c#00FF00 I~lI","~uM","~dI~lI"},0,100);
        int line=X.screen.textRenderer.getHeight();
        int strike=X.screen.font.getHeight()/2;
        assertEquals(WHITE,Phone.pixel(image,2,0));
        assertEquals(GREEN,Phone.pixel(image,4,strike));
        assertEquals(GREEN,Phone.pixel(image,5,line+X.screen.font.getHeight()));
        assertEquals(RED,Phone.pixel(image,1,line*2+strike));
    }

    @Test
    public void aPageStartsAtItsFirstLine(){
        Image image=draw(new String[]{"I","M","I"},1,X.screen.textRenderer.getHeight());
        assertEquals(WHITE,Phone.pixel(image,5,0));
        assertEquals(0,Phone.pixel(image,0,X.screen.textRenderer.getHeight()));
    }
}
