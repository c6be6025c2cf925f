/*
 * Draws and measures text with a bitmap font held in one strip image, given parallel arrays of
 * glyph codes, strip offsets and widths. The constructor sorts the codes ascending and reorders
 * offsets and widths in place to match, so indexOf can find a glyph by binary search. measureWidth
 * and drawText walk a string, skip the character after each backslash, and add a glyph's width
 * plus spacing. Characters not in the font take no space.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextRenderer{

    private short[] chars;
    private short[] offsets;
    private byte[] widths;
    private Image image;
    private int height;
    private int spacing;
    private int maxDigitWidth;
    private int maxLetterWidth;

    /**
     * Selection sort of b in place, ascending. The result gives, for each sorted position, the
     * original index. For b={66,65}, b becomes {65,66} and the result is {1,0}.
     */
    private static short[] sortIndices(short[] b,boolean a){
        int size;
        short[] ret=new short[size=b.length];
        while(size--!=0)ret[size]=(short)size;
        for(int i=0;i<b.length-1;i++){
            int min=i;
            for(int j=i+1;j<b.length;j++){
                if(b[j]<b[min])min=j;
            }
            short tempInt=b[min];
            b[min]=b[i];
            b[i]=tempInt;
            tempInt=ret[min];
            ret[min]=ret[i];
            ret[i]=tempInt;
        }
        return ret;
    }

    public TextRenderer(Image image,short[] chars,short[] offsets,byte[] widths,int spacing,boolean monospace){
        this.image=image;
        height=image.getHeight();
        this.spacing=spacing;
        this.chars=chars;
        this.offsets=offsets;
        this.widths=widths;
        maxDigitWidth=0;
        maxLetterWidth=0;
        // sort by char code so glyph lookups can use a binary search
        short[] ia=sortIndices(chars,true);
        // The old values are copied out first because the loop overwrites offsets and widths in
        // place. Reading them directly would pick up entries that were already moved.
        short[] oldOffsets=new short[ia.length];
        byte[] oldWidths=new byte[ia.length];
        System.arraycopy(offsets,0,oldOffsets,0,oldOffsets.length);
        System.arraycopy(widths,0,oldWidths,0,oldWidths.length);
        for(int i=0;i<ia.length;i++) {
            offsets[i]=oldOffsets[ia[i]];
            widths[i]=oldWidths[ia[i]];
        }
        // Digits and all other glyphs, space included, get separate maximum widths.
        for(int i=chars.length;i--!=0;){
            short chr=chars[i];
            byte width=widths[i];
            if(chr>='0'&&chr<='9'){
                if(width>maxDigitWidth)maxDigitWidth=width;
            }else{
                if(width>maxLetterWidth)maxLetterWidth=width;
            }
        }
    }

    /**
     * A missing key returns the complement of its insertion point, which is always negative, so
     * callers test for a result of at least 0.
     */
    private static final int indexOf(short[] a,short key){
        int startIdx=0,endIdx=a.length-1;
        while(startIdx<=endIdx){
            int idx=(startIdx+endIdx)>>>1;
            short x=a[idx];
            if(x<key){
                startIdx=idx+1;
                continue;
            }else if(x>key){
                endIdx=idx-1;
                continue;
            }else{
                return idx;
            }
        }
        return ~startIdx;
    }

    public final int measureWidth(String text){
        short ch;
        int n,l;

        int tw=0;
    	for(n=0,l=text.length();l-->0;){
    		ch=(short)text.charAt(n++);
    		if(ch == '\\'){
                // skip the escaped character
                n++;
                l--;
                continue;
            }
            int w;
    		if((w=indexOf(chars,ch))>=0){
    			tw+=widths[w]+spacing;
    		}
    	}
    	// One spacing is added after each glyph and the last one is taken off. At height 11 with
    	// spacing 1, "AB" gives 4+1+4+1-1=9. A string with no known glyphs gives -spacing.
    	return tw-spacing;
    }

    /**
     * Each glyph is drawn by clipping to its cell and shifting the strip image left by its offset.
     * tx2 is the top edge. Returns the x after the last glyph, trailing
     * spacing included.
     */
    public final int drawText(Graphics g,int tx,int tx2,String text){
        int c,n,l;
        int x=tx;
        // The clip is saved because clipRect intersects with the current clip. Without restoring
        // it after each glyph, the clip would keep narrowing.
        int clipY=g.getClipY();
        int clipH=g.getClipHeight();
        int clipX=g.getClipX();
        int clipW=g.getClipWidth();
        for(n=0,l=text.length();l-->0;){
    		c=(short)text.charAt(n++);
    		if(c != '\\'){
                int w;
    		    if((w=indexOf(chars,(short)c))>=0){
    			    int kw=widths[w];
    			    // A space only advances x and draws nothing.
    			    if(c!=32){
                        g.clipRect(x,tx2,kw,height);
                        // If B sits at offset 4 and x is 10, the strip is drawn at 6, and the clip
                        // shows only its pixels 4 to 7 at x 10 to 13.
                        g.drawImage(image,x-offsets[w],tx2,Graphics.TOP|Graphics.LEFT);
                    }
    			    x+=kw+spacing;
    		    }
            }else{
                // skip the escaped character
                n++;
                l--;
            }
            g.setClip(clipX,clipY,clipW,clipH);
    	}
        g.setClip(clipX,clipY,clipW,clipH);
    	return x;
    }

    public final int getHeight(){
        return height;
    }
}
