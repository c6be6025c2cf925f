/*
 * Describes the glyph layout of a bitmap font drawn as one horizontal strip: a fixed list of
 * character codes and, for each of five strip heights, a pixel width for every glyph in the same
 * order. init must run first to set the heights that are recognized. computeOffsets then picks the
 * width table matching an image's height, keeps a copy as the active widths, and returns each
 * glyph's x start in the strip. The codes, active widths and offsets are index-aligned, so a
 * caller such as TextRenderer can reorder all three together.
 */
import javax.microedition.lcdui.Image;

public final class FontTable{

    /**
     * The order here is the left-to-right order of glyphs in the strip image, and every width
     * table below is indexed in this same order.
     */
    private static short[] glyphCodes={
        (short)'A', (short)'B', (short)'C', (short)'D',
        (short)'E', (short)'F', (short)'G', (short)'H', (short)'I',
        (short)'J', (short)'K', (short)'L', (short)'M', (short)'N',
        (short)'O', (short)'P', (short)'Q', (short)'R', (short)'S',
        (short)'T', (short)'U', (short)'V', (short)'W', (short)'X',
        (short)'Y', (short)'Z',
        /* accented letters */
        (short)'Á', (short)'À', (short)'Ä', (short)'Å', (short)'Â', (short)'Ã',
        (short)'Ç', (short)'Č', (short)'Ď', (short)'É', (short)'È',
        (short)'Ë', (short)'Ê', (short)'Ě', (short)'Í', (short)'Ì',
        (short)'Ï', (short)'Î', (short)'Ľ', (short)'Ň', (short)'Ñ',
        (short)'Ó', (short)'Ò', (short)'Ö', (short)'Ô', (short)'Õ',
        (short)'Ú', (short)'Ù', (short)'Ü', (short)'Û', (short)'Ů',
        (short)'Ý', (short)'Ŕ', (short)'Ř', (short)'Ś', (short)'Š', (short)'Ť',
        (short)'Ž', (short)'ß',
        /* others */
        (short)'$', (short)'#', (short)'&', (short)'@',
        (short)'\\', (short)'€', (short)'(', (short)')', (short)'%',
        (short)'°', (short)'+', (short)'=', (short)'÷', (short)'~',
        (short)'^', (short)'.', (short)',', (short)':', (short)';', (short)'`',
        (short)'“', (short)'!', (short)'?', (short)'¡', (short)'¿',
        (short)'_', (short)'-',
        /* numbers */
        (short)'0', (short)'1', (short)'2', (short)'3',
        (short)'4', (short)'5', (short)'6', (short)'7', (short)'8',
        (short)'9',
        /* misc. */
        (short)'\'', (short)' '
    };

    /**
     * Pixel widths for the strip of height 11, one per entry of glyphCodes. computeOffsets copies
     * glyphCodes.length entries from it, so it must be at least that long.
     */
    private static byte[] widths11={
        4, 4, 4, 4, 4, 4, 4, 4, 1, 3, 4, 3, 7, 4, 4, 4, 4, 4, 4, 3, 4, 4, 7, 4, 4, 3, 4, 4, 4, 4,
        4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4,
        5, 5, 5, 5, 6, 2, 2, 5, 3, 5, 4, 3, 4, 3, 1, 2, 1, 2, 2, 3, 1, 4, 1, 4, 4, 3, 4, 2, 4, 4, 4, 4, 4, 3, 4, 4,
        1, 3
    };

    /**
     * Widths for the strip of height 17, laid out like widths11.
     */
    private static byte[] widths17={
        10, 8, 8, 10, 8, 7, 9, 9, 4, 6, 9, 8, 12, 9, 11, 8, 11, 8, 8, 8, 9, 10, 13, 9, 10, 8, 10,
        10, 10, 10, 10, 9, 9, 9, 10, 7, 8, 7, 8, 8, 5, 5, 6, 6, 7, 9, 9, 10, 10, 10, 10, 10, 9, 9, 9, 9, 9, 10, 8,
        8, 8, 8, 9, 9, 8, 8, 8, 10, 11, 6, 8, 5, 4, 13, 6, 9, 9, 8, 9, 8, 4, 5, 4, 5, 5, 8, 4, 7, 4, 6, 8, 5, 8, 6,
        8, 7, 9, 8, 8, 8, 8, 9, 5, 8
    };
    
    /**
     * Widths for the strip of height 21, laid out like widths11.
     */
    private static byte[] widths21={
        12, 11, 11, 13, 9, 9, 12, 12, 5, 8, 11, 9, 15, 11, 13, 10, 13, 11, 10, 11, 12, 13, 17,
        12, 12, 11, 13, 12, 12, 12, 13, 13, 12, 12, 12, 10, 9, 9, 10, 10, 6, 6, 8, 7, 9, 12, 11, 14, 14, 14, 13, 13,
        11, 11, 12, 11, 11, 12, 11, 11, 10, 10, 11, 11, 11, 10, 10, 13, 13, 7, 11, 6, 6, 16, 8, 11, 11, 10, 11, 11,
        5, 6, 5, 6, 6, 9, 5, 8, 5, 9, 10, 7, 10, 7, 10, 10, 11, 10, 11, 10, 10, 10, 6, 9
    };

    /**
     * Widths for the strip of height 24, laid out like widths11.
     */
    private static byte[] widths24={
        14, 12, 12, 14, 10, 10, 13, 13, 5, 9, 13, 10, 16, 13, 15, 11, 15, 12, 11, 12, 12, 14, 19,
        13, 13, 12, 14, 14, 13, 14, 14, 14, 12, 13, 14, 10, 11, 10, 10, 11, 6, 7, 8, 8, 10, 13, 13, 14, 15, 15, 15,
        15, 12, 13, 13, 13, 12, 13, 12, 12, 11, 11, 12, 12, 11, 11, 12, 14, 15, 8, 13, 7, 6, 18, 8, 12, 13, 12, 12,
        12, 5, 6, 5, 6, 6, 10, 5, 9, 5, 9, 12, 7, 12, 8, 11, 11, 12, 11, 12, 11, 12, 11, 6, 10
    };

    /**
     * Widths for the strip of height 31, laid out like widths11.
     */
    private static byte[] widths31={
        18, 15, 15, 18, 13, 13, 17, 16, 6, 11, 16, 13, 21, 16, 19, 14, 19, 15, 14, 16, 17, 18,
        24, 17, 17, 16, 17, 18, 18, 17, 18, 18, 15, 15, 18, 13, 13, 13, 13, 13, 9, 9, 11, 10, 13, 17, 16, 19, 19,
        19, 18, 19, 16, 16, 16, 16, 16, 17, 15, 15, 14, 14, 15, 16, 15, 14, 15, 18, 20, 10, 15, 8, 8, 23, 9, 16, 15,
        15, 15, 15, 7, 8, 7, 8, 8, 12, 7, 11, 7, 12, 15, 9, 15, 10, 14, 14, 16, 13, 15, 14, 15, 15, 8, 14
    };

    /**
     * The cursor is static and reset by each computeOffsets call. The offsets array is static as
     * well, but each computeOffsets call fills a fresh one, so a font built before keeps its own.
     */
    private static int cursor;

    private static short[] offsets;
    /**
     * The five heights that computeOffsets matches against the image height; they stay 0 until
     * init runs.
     */
    private int heightSmall;
    private int heightMedium;
    private int heightLarge;
    private int heightXLarge;
    private int heightXXLarge;
    /**
     * computeOffsets checks this and returns null while it is false.
     */
    private boolean initialized=false;
    /**
     * Stays null until computeOffsets runs on an initialized font, and each later call replaces it
     * with a new array.
     */
    private byte[] activeWidths;

    /**
     * Returns a copy, because TextRenderer sorts the codes it is handed in place.
     */
    public static short[] getGlyphCodes(){
        short[] codes=new short[glyphCodes.length];
        System.arraycopy(glyphCodes,0,codes,0,codes.length);
        return codes;
    }

    /**
     * Must precede computeOffsets, because it sets the five heights that select a width table and
     * the flag that computeOffsets checks.
     */
    public final void init(){
        heightSmall=11;
        heightMedium=17;
        heightLarge=21;
        heightXLarge=24;
        heightXXLarge=31;
        offsets = new short[glyphCodes.length];
        initialized=true;
    }

    public final byte[] getActiveWidths(){
        return activeWidths;
    }

    /**
     * The width table is chosen by image height. The image is read as one strip with the glyphs in
     * glyphCodes order, so offset i is the sum of the widths before i. Example at height 11: A=0,
     * B=4, C=8. Any other height keeps the fresh zeroed array, so every offset is 0.
     */
    public final short[] computeOffsets(Image image){
        if(initialized){
            // A new zero-filled array each call means widths handed out earlier through
            // getActiveWidths are not overwritten, and an unmatched height leaves every width at
            // 0.
            activeWidths=new byte[glyphCodes.length];
            offsets=new short[glyphCodes.length];
            // The height is tested against the five heights in order, and the first equal one
            // picks the table.
            int hX=image.getHeight();
            System.out.println("Font:"+hX);
            if(hX==heightSmall){
                System.out.println("Font:"+heightSmall);
                // Copying keeps the static table unchanged when a caller reorders the active
                // widths in place.
                System.arraycopy(widths11,0,activeWidths,0,activeWidths.length);
            }else if(hX==heightMedium){
                System.out.println("Font:"+heightMedium);
                System.arraycopy(widths17,0,activeWidths,0,activeWidths.length);
            }else if(hX==heightLarge){
                System.out.println("Font:"+heightLarge);
                System.arraycopy(widths21,0,activeWidths,0,activeWidths.length);
            }else if(hX==heightXLarge){
                System.out.println("Font:"+heightXLarge);
                System.arraycopy(widths24,0,activeWidths,0,activeWidths.length);
            }else if(hX==heightXXLarge){
                System.out.println("Font:"+heightXXLarge);
                System.arraycopy(widths31,0,activeWidths,0,activeWidths.length);
            }
            // Resetting to 0 makes the first glyph start at the strip's left edge for every font.
            cursor=0;
            for(int i=0;i<activeWidths.length;i++){
                offsets[i]=(short)cursor;
                cursor+=activeWidths[i];
            }
            return offsets;
        }
        // Without init no widths are chosen, and activeWidths keeps whatever an earlier call set.
        System.out.println("Font not initialized");
        return null;
    }

}
