import javax.microedition.lcdui.Graphics;

/**
 * Letter picker that edits GameContext.screen.nameText. letterIndex selects the letter being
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

    private static int letterIndex = 0;

    private static StringBuffer letterBuffer = new StringBuffer();

    private static int textX;

    private static int blinkCounter;

    private static int nameLength;

    public static int slotX;

    public static int slotY;

    private static char currentChar;

    public static void initState() {
        int y = (GameContext.screen.margin << 1) + GameContext.screen.font.getHeight();
        int boxLeft = GameContext.screen.box.getWidth2() * GameContext.screen.box.getFrameCount();
        // Leaves gaps of slotX, 2*slotX and slotX around the two boxes. Example: width 240 with
        // box width 60 gives slotX 30, so the boxes sit at 30 and 150.
        slotX = (ScreenInfo.width - (boxLeft << 1)) / 4;
        // >> binds looser than + and -, so the whole sum minus the box height is halved.
        slotY = y + GameContext.screen.border.getHeight2() * 3 + GameContext.screen.boxY - GameContext.screen.box.getHeight2() >> 1;
        new StringBuffer().append("String:").append(GameContext.screen.nameText.toString()).toString();
        // Counted before the last character is removed, so it includes the letter under edit.
        nameLength = GameContext.screen.nameText.length();
        if (nameLength == 0) {
            letterIndex = 0;
        } else {
            new StringBuffer().append("Length:").append(nameLength).toString();
            currentChar = GameContext.screen.nameText.charAt(nameLength - 1);
            new StringBuffer().append("Char:").append(currentChar).toString();
            // The last stored character becomes the letter being picked. If it is not A-Z,
            // letterIndex keeps its previous value.
            GameContext.screen.nameText.deleteCharAt(nameLength - 1);
            for (int idx = 0; idx < alphabet.length; idx++) {
                if (currentChar == alphabet[idx]) {
                    letterIndex = idx;
                }
            }
            new StringBuffer().append("actual char:").append(letterIndex).toString();
        }
    }

    public static boolean advanceSlot() {
        // Caps the counter at 4. Only nameLength changes here, not nameText.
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
        String label = "     " + GameContext.screen.strings.get("NAME") + ":     ";
        // Width in border tiles. Example: a 100 px label with 16 px tiles gives 6 + 2 = 8.
        int width = GameContext.screen.textRenderer.measureWidth(label) / GameContext.screen.border.getWidth2() + 2;
        int btnSlotXCopy = (GameContext.screen.margin << 1) + GameContext.screen.font.getHeight();
        int startX = ScreenInfo.width - (GameContext.screen.border.getWidth2() * width) >> 1;
        GameContext.screen.border.drawVerticalRun(g, startX, btnSlotXCopy, width, 3);
        GameContext.screen.textRenderer.drawText(g, ScreenInfo.width - GameContext.screen.textRenderer.measureWidth(label) >> 1, btnSlotXCopy + (GameContext.screen.textRenderer.getHeight() >> 1), label);
        textX = ScreenInfo.width - GameContext.screen.textRenderer.measureWidth(GameContext.screen.nameText.toString()) >> 1;
        GameContext.screen.textRenderer.drawText(g, textX, btnSlotXCopy + GameContext.screen.border.getHeight2() + (GameContext.screen.textRenderer.getHeight() >> 1), GameContext.screen.nameText.toString());
        // blinkCounter cycles 0-10, so the cursor shows on 6 of every 11 frames.
        if (blinkCounter >= 5) {
            GameContext.screen.textRenderer.drawText(g, textX + GameContext.screen.textRenderer.measureWidth(GameContext.screen.nameText.toString()), btnSlotXCopy + GameContext.screen.border.getHeight2() + (GameContext.screen.textRenderer.getHeight() >> 1), "_");
        }
        // Drawn at the same position as the cursor, so the underscore overlays the pending letter.
        GameContext.screen.textRenderer.drawText(g, textX + GameContext.screen.textRenderer.measureWidth(GameContext.screen.nameText.toString()), btnSlotXCopy + GameContext.screen.border.getHeight2() + (GameContext.screen.textRenderer.getHeight() >> 1), new StringBuffer().append(alphabet[letterIndex]).append("").toString());
        if (blinkCounter == 10) {
            blinkCounter = 0;
        } else {
            blinkCounter++;
        }
        int boxLeftCopy = GameContext.screen.box.getWidth2() * GameContext.screen.box.getFrameCount();
        GameContext.screen.box.drawFrameStrip(g, slotX, slotY);
        GameContext.screen.arrows.drawFrame(g, 4, slotX + (boxLeftCopy - GameContext.screen.arrows.getWidth2() >> 1), slotY + (GameContext.screen.box.getHeight2() - GameContext.screen.arrows.getHeight2() >> 1));
        GameContext.screen.box.drawFrameStrip(g, slotX * 3 + boxLeftCopy, slotY);
        GameContext.screen.arrows.drawFrame(g, 3, slotX * 3 + boxLeftCopy + (boxLeftCopy - GameContext.screen.arrows.getWidth2() >> 1), slotY + (GameContext.screen.box.getHeight2() - GameContext.screen.arrows.getHeight2() >> 1));
        GameContext.screen.box.drawFrameStrip(g, GameContext.screen.firstBoxX, GameContext.screen.boxY);
        GameContext.screen.arrows.drawFrame(g, 6, GameContext.screen.firstArrowX, GameContext.screen.arrowY);
        GameContext.screen.box.drawFrameStrip(g, GameContext.screen.secondBoxX, GameContext.screen.boxY);
        GameContext.screen.arrows.drawFrame(g, 0, GameContext.screen.secondArrowX, GameContext.screen.arrowY);
        GameContext.screen.box.drawFrameStrip(g, GameContext.screen.thirdBoxX, GameContext.screen.boxY);
        GameContext.screen.arrows.drawFrame(g, 5, GameContext.screen.thirdArrowX, GameContext.screen.arrowY);
    }

    public static void nextLetter() {
        // Wraps from Z to A. previousLetter wraps from A to Z.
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
