/*
 * Runs a letter picker that builds X.screen.nameText one letter at a time. initState must run
 * first: it lays out two slot boxes and takes the last saved character back off the text so that
 * it becomes the letter being chosen. nextLetter and previousLetter cycle that letter through A to
 * Z. advanceSlot and retreatSlot move a length counter between 0 and 4. draw paints the name
 * frame, the text with the pending letter and a blinking cursor, and the arrow boxes. All state is
 * static, so one picker is shared by the whole program.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Letter picker that edits X.screen.nameText. letterIndex selects the letter being
 * chosen, from A to Z.
 */
public final class NameEntry {

    private static char[] alphabet = { 'A', 'B',
            'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z'};

    /**
     * Position of the pending letter in alphabet; the wrap-around in nextLetter and previousLetter
     * keeps it within 0 to 25.
     */
    private static int letterIndex = 0;

    /**
     * Reused by currentLetter so that each call avoids allocating a new buffer.
     */
    private static StringBuffer letterBuffer = new StringBuffer();

    private static int textX;

    /**
     * Counts draw calls from 0 to 10 and then restarts; the cursor shows while it is 5 or more,
     * which is 6 of every 11 frames.
     */
    private static int blinkCounter;

    private static int nameLength;

    public static int slotX;

    public static int slotY;

    private static char currentChar;

    public static void initState() {
        int y = (X.screen.margin << 1) + X.screen.font.getHeight();
        int boxWidth = X.screen.box.getFrameWidth() * X.screen.box.getFrameCount();
        // Places two box strips with an outer gap of slotX and an inner gap of 2*slotX. For
        // example, a width of 240 and a boxWidth of 40 give a slotX of 40, and the strips start at
        // 40 and 160.
        slotX = (ScreenInfo.width - (boxWidth << 1)) / 4;
        // The shift binds after + and -, so this centres a box of box height vertically between
        // the bottom of the three-row name frame and boxY.
        slotY = y + X.screen.border.getFrameHeight() * 3 + X.screen.boxY - X.screen.box.getFrameHeight() >> 1;
        nameLength = X.screen.nameText.length();
        if (nameLength == 0) {
            letterIndex = 0;
        } else {
            // The last saved character is removed from the text and becomes the pending letter.
            // nameLength keeps the count from before the removal, so the count includes that
            // letter. A character outside A to Z leaves letterIndex unchanged.
            currentChar = X.screen.nameText.charAt(nameLength - 1);
            X.screen.nameText.deleteCharAt(nameLength - 1);
            for (int idx = 0; idx < alphabet.length; idx++) {
                if (currentChar == alphabet[idx]) {
                    letterIndex = idx;
                }
            }
        }
    }

    public static boolean advanceSlot() {
        // Caps the count at 4; returning false tells the caller that the slot did not move.
        if (nameLength >= 4) {
            return false;
        }
        nameLength++;
        return true;
    }

    public static boolean retreatSlot() {
        if (nameLength == 0) {
            return false;
        }
        nameLength--;
        return true;
    }

    public static int getLength() {
        return nameLength;
    }

    public static String currentLetter() {
        letterBuffer.setLength(0);
        return letterBuffer.append(alphabet[letterIndex]).toString();
    }

    public static void draw(Graphics g) {
        String label = "     " + X.screen.strings.get("NAME") + ":     ";
        // Frame width in tiles is the label's pixel width divided by the tile width, plus two edge
        // tiles; a 100 px label over 8 px tiles gives 14.
        int width = X.screen.textRenderer.measureWidth(label) / X.screen.border.getFrameWidth() + 2;
        int y = (X.screen.margin << 1) + X.screen.font.getHeight();
        int startX = ScreenInfo.width - (X.screen.border.getFrameWidth() * width) >> 1;
        X.screen.border.drawVerticalRun(g, startX, y, width, 3);
        X.screen.textRenderer.drawText(g, ScreenInfo.width - X.screen.textRenderer.measureWidth(label) >> 1, y + (X.screen.textRenderer.getHeight() >> 1), label);
        // The name is centred by its own width, so the cursor and the pending letter drawn after
        // it sit just right of the text.
        textX = ScreenInfo.width - X.screen.textRenderer.measureWidth(X.screen.nameText.toString()) >> 1;
        X.screen.textRenderer.drawText(g, textX, y + X.screen.border.getFrameHeight() + (X.screen.textRenderer.getHeight() >> 1), X.screen.nameText.toString());
        if (blinkCounter >= 5) {
            X.screen.textRenderer.drawText(g, textX + X.screen.textRenderer.measureWidth(X.screen.nameText.toString()), y + X.screen.border.getFrameHeight() + (X.screen.textRenderer.getHeight() >> 1), "_");
        }
        // Drawn at the same spot as the cursor, on top of it.
        X.screen.textRenderer.drawText(g, textX + X.screen.textRenderer.measureWidth(X.screen.nameText.toString()), y + X.screen.border.getFrameHeight() + (X.screen.textRenderer.getHeight() >> 1), currentLetter());
        if (blinkCounter == 10) {
            blinkCounter = 0;
        } else {
            blinkCounter++;
        }
        int boxWidth = X.screen.box.getFrameWidth() * X.screen.box.getFrameCount();
        X.screen.box.drawFrameStrip(g, slotX, slotY);
        X.screen.arrows.drawFrame(g, 4, slotX + (boxWidth - X.screen.arrows.getFrameWidth() >> 1), slotY + (X.screen.box.getFrameHeight() - X.screen.arrows.getFrameHeight() >> 1));
        X.screen.box.drawFrameStrip(g, slotX * 3 + boxWidth, slotY);
        X.screen.arrows.drawFrame(g, 3, slotX * 3 + boxWidth + (boxWidth - X.screen.arrows.getFrameWidth() >> 1), slotY + (X.screen.box.getFrameHeight() - X.screen.arrows.getFrameHeight() >> 1));
        X.screen.box.drawFrameStrip(g, X.screen.firstBoxX, X.screen.boxY);
        X.screen.arrows.drawFrame(g, 6, X.screen.firstArrowX, X.screen.arrowY);
        X.screen.box.drawFrameStrip(g, X.screen.secondBoxX, X.screen.boxY);
        X.screen.arrows.drawFrame(g, 0, X.screen.secondArrowX, X.screen.arrowY);
        X.screen.box.drawFrameStrip(g, X.screen.thirdBoxX, X.screen.boxY);
        X.screen.arrows.drawFrame(g, 5, X.screen.thirdArrowX, X.screen.arrowY);
    }

    public static void nextLetter() {
        // Wraps from Z back to A.
        if (letterIndex < alphabet.length - 1) {
            letterIndex++;
        } else {
            letterIndex = 0;
        }
    }

    public static void previousLetter() {
        if (letterIndex > 0) {
            letterIndex--;
        } else {
            letterIndex = alphabet.length - 1;
        }
    }
}
