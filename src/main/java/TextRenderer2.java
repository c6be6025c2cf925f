/*
 * Draws pages of text lines that can carry inline ~ tags for bold, colour, default style,
 * strike-through and underline. drawPage picks the slice of lines that fits the given height and
 * hands each line to drawMarkupLine. drawMarkupLine splits a line at each ~ and draws each segment
 * at a running x offset measured with X.screen.textRenderer, switching font or colour per tag. The
 * colour in force at the end of one line is stored in lineColors under the next line's index. As a
 * result, a ~c colour carries across line breaks when lines are drawn in ascending order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer2 {
    public Font font;
    private Font boldFont;
    public Vector lines;
    public String currentText;
    public StringBuffer scratchBuffer = new StringBuffer();
    public StringBuffer lineBuffer = new StringBuffer();
    public StringBuffer wordBuffer = new StringBuffer();
    public StringBuffer tempBuffer = new StringBuffer();
    public static StringBuffer sharedBuffer;
    public Vector pending;
    private int linesPerPage;
    private int lastColor;
    public Vector lineColors;
    private boolean markupEnabled = true;
    public Vector cache;
    public Vector marks;
    public boolean dirty = false;

    public TextRenderer2() {
        this.font = null;
        this.markupEnabled = true;
        this.lines = new Vector<>();
        this.pending = new Vector<>();
        this.lineColors = new Vector<>();
        this.cache = new Vector<>();
        this.marks = new Vector<>();
        sharedBuffer = new StringBuffer();
    }

    /**
     * Measures with X.screen.textRenderer rather than this.font, so segment offsets match the
     * renderer that drawText uses.
     */
    public static int textWidth(String str) {
        return X.screen.textRenderer.measureWidth(str);
    }

    // Draws the text with a horizontal line at font height / divisor (1 = underline, 2 = strike-through)
    private void drawUnderlined(String str, int x, int y, int thickness, Graphics g) {
        drawText(str, x, y, g);
        g.drawLine(x, y + this.font.getHeight() / thickness, x + textWidth(str), y + this.font.getHeight() / thickness);
    }

    private static void drawText(String str, int x, int y, Graphics g) {
        X.screen.textRenderer.drawText(g, x, y, str);
    }

    // Renders a line with "~" markup tags: ~b bold, ~c#RRGGBB colour, ~d default, ~l strike, ~u underline
    private void drawMarkupLine(String line, int x, int y, int h, int lineIndex, int index, Graphics g) {
        int pos = 0;
        char code = ' ';
        // The colour on entry is kept so that ~d and the end of the line can restore it.
        int color = g.getColor();
        g.getFont();
        this.currentText = line;
        if (this.currentText.length() != 0) {
            int tag = this.currentText.indexOf("~");
            int tagEnd = this.currentText.indexOf("~", tag + 1);
            int lineIdx = lineIndex;
            // The first call seeds index 0 with the entry colour. A later line appends the last
            // colour set when its index equals the list size.
            if (this.lineColors.size() == 0) {
                this.lineColors.addElement(Integer.toString(color));
                this.lastColor = color;
            }
            if (this.lineColors.size() == lineIdx) {
                this.lineColors.addElement(Integer.toString(this.lastColor));
            }
            if (this.lineColors.size() >= lineIdx) {
                // Starts the line in the colour stored for it, so text before the first tag
                // follows a ~c left open on an earlier line.
                g.setColor(Integer.parseInt(this.lineColors.elementAt(lineIdx).toString()));
            }
            if (tag == -1) {
                tag = 0;
                // With no tag the whole line is drawn and tag becomes 0. The loop below then makes
                // one pass with code ' ', which matches no case, and stops.
                drawText(line, x, y, g);
            } else {
                if (tagEnd == -1) {
                    tagEnd = this.currentText.length();
                }
                // Text before the first tag is drawn plain, and its width becomes the starting
                // offset pos.
                String str = this.currentText.substring(0, tag);
                code = this.currentText.charAt(tag + 1);
                pos = textWidth(str);
                drawText(str, x, y, g);
            }
            // Each pass handles one tag, whose text runs from two characters after the ~ to the
            // next ~ or the line end. For example, '~bBold~dplain' draws 'Bold' in bold and then
            // 'plain' in the default style.
            while (tag != -1) {
                switch (code) {
                    case 'b':
                        String boldText = this.currentText.substring(tag + 2, tagEnd);
                        // The bold font stays set for later segments until a ~d or the end of
                        // drawPage resets it.
                        this.boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                        g.setFont(this.boldFont);
                        drawText(boldText, x + pos, y, g);
                        pos += textWidth(boldText);
                        break;
                    case 'c':
                        // Expects '#RRGGBB' plus one separator after the c. For '~c#FF0000 Red',
                        // the hex is 'FF0000' and the drawn text starts at index 10, giving 'Red'.
                        int newColor = Integer.parseInt(this.currentText.substring(tag + 2, tagEnd).substring(1, 7), 16);
                        String colorText = this.currentText.substring(tag + 10, tagEnd);
                        g.setColor(newColor);
                        drawText(colorText, x + pos, y, g);
                        pos += textWidth(colorText);
                        // Recorded so that the next line's entry in lineColors continues this
                        // colour.
                        this.lastColor = newColor;
                        break;
                    case 'd':
                        String normalText = this.currentText.substring(tag + 2, tagEnd);
                        g.setColor(color);
                        g.setFont(this.font);
                        drawText(normalText, x + pos, y, g);
                        pos += textWidth(normalText);
                        this.lastColor = color;
                        break;
                    case 'l':
                        String leftText = this.currentText.substring(tag + 2, tagEnd);
                        drawUnderlined(leftText, x + pos, y, 2, g);
                        pos += textWidth(leftText);
                        break;
                    case 'p':
                        Integer.parseInt(this.currentText.substring(tag + 3, tag + 6));
                        break;
                    case 'u':
                        String underlinedText = this.currentText.substring(tag + 2, tagEnd);
                        drawUnderlined(underlinedText, x + pos, y, 1, g);
                        pos += textWidth(underlinedText);
                        break;
                }
                // After the last tag, indexOf gives -1, so charAt reads index 0 and the loop test
                // then ends the loop.
                tag = this.currentText.indexOf("~", tag + 1);
                code = this.currentText.charAt(tag + 1);
                tagEnd = this.currentText.indexOf("~", tag + 1);
                if (tagEnd == -1) {
                    tagEnd = this.currentText.length();
                }
            }
            g.setColor(color);
        }
        // Covers empty lines, which skip the block above, so lineColors still gains an entry for
        // this index.
        if (this.lineColors.size() == lineIndex) {
            this.lineColors.addElement(Integer.toString(this.lastColor));
        }
    }

    public final void drawPage(Vector lines, int startLine, int x, int y, int unused, int height, Graphics g) {
        int lineH = X.screen.textRenderer.getHeight();
        // For example, a height of 100 with 12 px lines gives 8 lines per page.
        this.linesPerPage = height / lineH;
        // The last two elements of the vector are never drawn.
        int totalLines = lines.size() - 2;
        lines.elementAt(lines.size() - 1).toString();
        // Both branches draw up to linesPerPage lines from startLine, never past totalLines.
        if (totalLines >= this.linesPerPage) {
            for (int i = startLine; i < startLine + this.linesPerPage && i < totalLines; i++) {
                if (this.markupEnabled) {
                    // The line index is passed as both h and lineIndex; lineIndex selects the
                    // colour entry.
                    drawMarkupLine(lines.elementAt(i).toString(), x, y, i, i, 0, g);
                } else if (!this.markupEnabled) {
                    drawText(lines.elementAt(i).toString(), x, y, g);
                }
                y += lineH;
            }
        } else {
            for (int i = startLine; i < totalLines; i++) {
                if (this.markupEnabled) {
                    drawMarkupLine(lines.elementAt(i).toString(), x, y, i, i, 0, g);
                } else if (!this.markupEnabled) {
                    drawText(lines.elementAt(i).toString(), x, y, g);
                }
                y += lineH;
            }
        }
        // Restores the base font after any ~b on the page.
        g.setFont(this.font);
    }
}
