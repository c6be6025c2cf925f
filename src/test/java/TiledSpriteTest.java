/*
 * Checks how TiledSprite cuts frames from an image and draws them. Each test draws into a new
 * image and reads single pixels back. frameAt turns a pixel's red channel into the frame number it
 * came from.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * tiles.png is a 3x3 grid of 2x2 tiles: red is 20 times the frame, green 100 times the x and blue
 * 100 times the y of the pixel in its tile.
 */
public class TiledSpriteTest{

    @BeforeClass
    public static void start(){
        Phone.startDevice();
    }

    private static int frameAt(Image image,int x,int y){
        // Red is 20 times the frame, so frame 7 has red 140, and dividing by 20 gives 7 back.
        return (Phone.pixel(image,x,y)>>16)/20;
    }

    @Test
    public void framesAreCutFromTheGridOrTheStrip(){
        Image image=Image.createImage(20,20);
        Graphics g=image.getGraphics();
        TiledSprite grid=new TiledSprite("/tiles.png");
        assertEquals(2,grid.getFrameWidth());
        assertEquals(9,grid.getFrameCount());
        // Frame 7 drawn at (4,4) puts tile pixel (1,1) at (5,5): red 140, green 100, blue 100.
        grid.drawFrame(g,7,4,4);
        assertEquals(20*7<<16|100<<8|100,Phone.pixel(image,5,5));
        // All nine frames are laid in one row, 2 px apart.
        grid.drawFrameStrip(g,0,10);
        for(int frame=0;frame<9;frame++){
            assertEquals(frame,frameAt(image,frame*2,10));
        }
        // Given a count of 3, the frames become three columns, each the full 6 px height.
        TiledSprite strip=new TiledSprite("/tiles.png",3);
        assertEquals(6,strip.getFrameHeight());
        assertEquals(3,strip.getFrameCount());
    }

    @Test
    public void runsDrawLeftMiddleAndRightPiecesRowByRow(){
        Image image=Image.createImage(20,20);
        TiledSprite grid=new TiledSprite("/tiles.png");
        // Row r uses frame 3r on the left, 3r+1 repeated in the middle and 3r+2 on the right, so a
        // width of 4 puts two middle pieces in each row.
        grid.drawVerticalRun(image.getGraphics(),0,0,4,3);
        int[][] frames={{0,1,1,2},{3,4,4,5},{6,7,7,8}};
        for(int row=0;row<3;row++){
            for(int col=0;col<4;col++){
                assertEquals(frames[row][col],frameAt(image,col*2,row*2));
            }
        }
        grid.drawHorizontalRun(image.getGraphics(),0,10,1,3);
        // Only frame 3 is drawn here; the pixel 2 px to its right keeps the white of the blank
        // image.
        assertEquals(3,frameAt(image,0,10));
        assertEquals(0xFFFFFF,Phone.pixel(image,2,10));
    }

    @Test
    public void aFlippedFrameIsTurnedAndTheNextIsNot(){
        Image image=Image.createImage(20,20);
        Graphics g=image.getGraphics();
        TiledSprite grid=new TiledSprite("/tiles.png");
        grid.drawRotated(g,4,0,0);
        // Turned a quarter anticlockwise, the tile's top right pixel comes to its top left.
        assertEquals(20*4<<16|100<<8,Phone.pixel(image,0,0));
        // The tile's bottom right pixel comes next to it, at x 1.
        assertEquals(20*4<<16|100<<8|100,Phone.pixel(image,1,0));
        // A plain draw right after the turned one is not turned: (0,0) shows tile pixel (0,0), red
        // only.
        grid.drawFrame(g,4,0,0);
        assertEquals(20*4<<16,Phone.pixel(image,0,0));
    }
}
