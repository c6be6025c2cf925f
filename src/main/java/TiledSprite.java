/*
 * Wraps an MIDP Sprite cut from one image into equal frames. It draws any frame at a given
 * position by moving that single sprite and painting it. One constructor splits the image into a
 * row of frames; the other splits it into a 3x3 grid, which drawVerticalRun and drawHorizontalRun
 * use as a nine-piece border. If loading throws, the exception is ignored and sprite is left null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TiledSprite {

     private Sprite sprite;

     TiledSprite(String name, int tiles) {
        try {
            Image img = Image.createImage(name);
            // Each frame is 1/tiles of the image width and its full height; integer division drops
            // any leftover pixels.
            sprite = new Sprite(img, img.getWidth() / tiles, img.getHeight());
            System.gc();
        } catch (Exception e) {
        }
    }

    TiledSprite(String name) {
        try {
            Image img = Image.createImage(name);
            sprite = new Sprite(img, img.getWidth() / 3, img.getHeight() / 3);
            System.gc();
        }
        catch (Exception e) {
        }
    }

    public final int getFrameHeight() {
        return sprite.getHeight();
    }

    public final int getFrameWidth() {
        return sprite.getWidth();
    }

    public final void drawHorizontalRun(Graphics g, int x, int y, int tiles, int set) {
        // The first tile uses frame set, the last uses set+2 and the inner ones use set+1. One
        // tile draws only the left piece, and two tiles draw the left and right pieces.
        for (int pos = 0; pos < tiles; pos++) {
            if (pos == 0) {
                drawFrame(g, set, x, y);
            } else if (pos == tiles - 1) {
                drawFrame(g, set + 2, x, y);
            } else {
                drawFrame(g, set + 1, x, y);
            }
            x += sprite.getWidth();
        }
    }

    public final void drawFrame(Graphics g, int frame, int x, int y) {
        sprite.setFrame(frame);
        sprite.setPosition(x, y);
        sprite.paint(g);
    }

    public final void drawFrameStrip(Graphics g, int x, int y) {
        // Lays every frame side by side from left to right, so the strip is the frame width times
        // getFrameCount wide.
        for (int i = 0; i < sprite.getFrameSequenceLength(); i++) {
            drawFrame(g, i, x, y);
            x += sprite.getWidth();
        }
    }

    /**
     * Draws `rows` rows of `columns` tiles from the top, middle and bottom rows of the 3x3 grid.
     */
    public final void drawVerticalRun(Graphics g, int x, int y, int columns, int rows) {
        for (int pos = 0; pos < rows; pos++) {
            if (pos == 0) {
                // Rows start at frames 0, 3 and 6, which are the first frames of the grid's top,
                // middle and bottom rows in row-major order.
                drawHorizontalRun(g, x, y, columns, 0);
            } else if (pos == rows - 1) {
                drawHorizontalRun(g, x, y, columns, 6);
            } else {
                drawHorizontalRun(g, x, y, columns, 3);
            }
            // A single row draws only the top pieces, and two rows draw top and bottom.
            y += sprite.getHeight();
        }
    }

    public final void drawRotated(Graphics g, int frame, int x, int y) {
        sprite.setFrame(frame);
        // The transform is reset afterwards so later drawFrame calls are not rotated.
        sprite.setTransform(Sprite.TRANS_ROT270);
        sprite.setPosition(x, y);
        sprite.paint(g);
        sprite.setTransform(Sprite.TRANS_NONE);
    }

    public final int getFrameCount() {
        return sprite.getFrameSequenceLength();
    }
}
