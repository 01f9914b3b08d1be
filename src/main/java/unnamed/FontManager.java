/*
 * Each instance pairs a system font with a colour, and the static instances are the text styles
 * used across screens. They are created when the class loads, so the value of ScaledGraphics.scale
 * at that moment fixes every style's size. On scaled screens every style uses the large system
 * font, and heights and widths are divided back by the scale so callers work in logical pixels.
 * Drawing goes straight to the underlying Graphics with coordinates multiplied by the scale.
 * wrapText measures with getWidth to break text into lines for dialogs.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A text style (font and colour) drawn through ScaledGraphics
public final class FontManager {
    public static FontManager font = new FontManager(Font.STYLE_PLAIN, false, 0x000000);
    public static FontManager normalFont = new FontManager(Font.STYLE_PLAIN, false, 0x000000);
    public static FontManager menuFont = new FontManager(Font.STYLE_BOLD, false, 0x000000);
    public static FontManager labelFont = new FontManager(Font.STYLE_BOLD, false, 0x000000);
    public static FontManager popupFont = new FontManager(Font.STYLE_PLAIN, false, 0x000000);
    public static FontManager numberFont = new FontManager(Font.STYLE_BOLD, true, 0x000000);
    public static FontManager selectedFont = new FontManager(Font.STYLE_PLAIN, false, 0x6a1a00);
    public static FontManager selectedTitleFont = new FontManager(Font.STYLE_BOLD, false, 0x6a1a00);
    public static FontManager textFont = new FontManager(Font.STYLE_PLAIN, false, 0xffffff);
    /**
     * The same object as textFont, not a copy: changing either one's colour changes both.
     */
    public static FontManager wrapFont = textFont;
    public static FontManager itemFont = new FontManager(Font.STYLE_PLAIN, false, 0xffffff);
    public static FontManager titleFont = new FontManager(Font.STYLE_BOLD, true, 0xffffff);
    public static FontManager headerFont = new FontManager(Font.STYLE_BOLD, false, 0xffffff);
    public static FontManager largeFont = new FontManager(Font.STYLE_BOLD, true, 0xffffff);
    public static FontManager smallFont = new FontManager(Font.STYLE_BOLD, true, 0xff3030);
    public static FontManager countFont = new FontManager(Font.STYLE_BOLD, false, 0xffe040);
    public static FontManager highlightFont = new FontManager(Font.STYLE_BOLD, false, 0xc06000);
    public static FontManager warningFont = new FontManager(Font.STYLE_BOLD, false, 0xd00000);
    public static FontManager infoFont = new FontManager(Font.STYLE_PLAIN, false, 0x0040a0);

    public Font face;
    public int color;
    public int height;
    public int lineHeight;

    public FontManager(int style, boolean big, int color) {
        // With a scale above 1 the big flag has no effect, and every style gets the large size.
        this.face = Font.getFont(Font.FACE_SYSTEM, style, ScaledGraphics.scale > 1 ? Font.SIZE_LARGE : (big ? Font.SIZE_MEDIUM : Font.SIZE_SMALL));
        this.color = color;
        // Height in logical pixels: a 30-pixel font at scale 2 gives 15, and lineHeight 16.
        this.height = this.face.getHeight() / ScaledGraphics.scale;
        this.lineHeight = this.height + 1;
    }

    // align: 0 left, 1 right, 2 centre; y is the top of the text
    public final void drawString(ScaledGraphics g, String s, int x, int y, int align) {
        Graphics graphics = g.graphics;
        graphics.setFont(this.face);
        graphics.setColor(this.color);
        // Maps the align codes to the platform anchors; any other code draws left-aligned.
        int anchor = align == 1 ? Graphics.RIGHT : (align == 2 ? Graphics.HCENTER : Graphics.LEFT);
        // Text bypasses ScaledGraphics' own drawing, so the logical coordinates are multiplied by
        // the scale here.
        graphics.drawString(s, x * ScaledGraphics.scale, y * ScaledGraphics.scale, anchor | Graphics.TOP);
    }

    // draws the text over a shadow in the second style
    public final void drawString(ScaledGraphics g, String s, int x, int y, int align, FontManager shadow) {
        // The shadow goes first, one logical pixel down and right, so the main text is painted
        // over it.
        shadow.drawString(g, s, x + 1, y + 1, align);
        this.drawString(g, s, x, y, align);
    }

    public final int getWidth(String s) {
        // Integer division can report up to one logical pixel less than the real width.
        return this.face.stringWidth(s) / ScaledGraphics.scale;
    }

    // breaks the text into lines no wider than maxWidth, at spaces and at '\n'
    public final String[] wrapText(String text, int maxWidth) {
        Vector lines = new Vector();
        String[] paragraphs = CollisionUtil.split(text, "\n", 0);
        for (int p = 0; p < paragraphs.length; p++) {
            String[] words = CollisionUtil.split(paragraphs[p], " ", 0);
            String line = "";
            for (int i = 0; i < words.length; i++) {
                String next = line.length() == 0 ? words[i] : line + " " + words[i];
                // A line is only broken when it already holds a word, so a single word wider than
                // maxWidth is never split and sits alone on its own line.
                if (line.length() > 0 && this.getWidth(next) > maxWidth) {
                    lines.addElement(line);
                    line = words[i];
                } else {
                    line = next;
                }
            }
            // Every paragraph ends with a line, so "\n\n" yields an empty line between the
            // paragraphs.
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
