import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * FontTable's glyph offsets and TextRenderer's measuring and drawing.
 */
public class FontTest{

    private static final int RED=0xFF0000;
    private static final int GREEN=0x00FF00;
    private static final int WHITE=0xFFFFFF;

    @BeforeClass
    public static void start(){
        Phone.startDevice();
    }

    @Test
    public void offsetsSumTheWidthsBeforeEachGlyphFromZeroForEveryFont(){
        FontTable table=new FontTable();
        assertNull(table.computeOffsets(Image.createImage(381,11)));
        table.init();
        short[] first=null;
        for(int font=0;font<2;font++){
            Image strip=Image.createImage(381,11);
            short[] offsets=table.computeOffsets(strip);
            assertEquals(0,offsets[0]);
            assertEquals(4,offsets[1]);
            assertEquals(8,offsets[2]);
            assertEquals(381-3,offsets[offsets.length-1]);
            // Built as the game builds its font, which sorts the tables by char code.
            TextRenderer renderer=new TextRenderer(strip,FontTable.getGlyphCodes(),offsets,table.getActiveWidths(),1,false);
            assertEquals(4+1+1,renderer.measureWidth("AI"));
            if(first==null){
                first=offsets;
            }
        }
        short[] offsets=table.computeOffsets(Image.createImage(50,12));
        assertEquals(0,offsets[0]);
        assertEquals(0,offsets[offsets.length-1]);
        assertEquals(0,table.getActiveWidths()[5]);
        // The first font keeps its offsets: ' ' sorts first and is the last glyph on the strip.
        assertEquals(381-3,first[0]);
    }

    /** A strip holding 'A' in red, 4 px wide, then 'B' in green, 3 px wide, given out of order. */
    private static TextRenderer renderer(int spacing){
        Image strip=Image.createImage(7,5);
        Graphics g=strip.getGraphics();
        g.setColor(RED);
        g.fillRect(0,0,4,5);
        g.setColor(GREEN);
        g.fillRect(4,0,3,5);
        return new TextRenderer(strip,new short[]{'B','A'},new short[]{4,0},new byte[]{3,4},spacing,false);
    }

    @Test
    public void widthSkipsEscapedAndMissingCharactersAndKeepsTheSpacing(){
        assertEquals(8,renderer(1).measureWidth("AB"));
        assertEquals(9,renderer(2).measureWidth("zA\\zB"));
        assertEquals(4,renderer(2).measureWidth("\\BA"));
        assertEquals(-2,renderer(2).measureWidth(""));
    }

    @Test
    public void drawingCutsEachGlyphFromTheStrip(){
        Image screen=Image.createImage(20,5);
        Graphics g=screen.getGraphics();
        assertEquals(11,renderer(2).drawText(g,0,0,"B\\BzA"));
        int[] row={GREEN,GREEN,GREEN,WHITE,WHITE,RED,RED,RED,RED,WHITE,WHITE};
        for(int x=0;x<row.length;x++){
            assertEquals("x="+x,row[x],Phone.pixel(screen,x,4));
        }
        assertEquals(20,g.getClipWidth());
    }
}
