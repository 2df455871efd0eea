// Stand-in for the Android port's AWT colour (harmony.java.awt.Color) that the PDF export hands to
// iText 2's com.lowagie classes. The iText 2 build served here takes java.awt.Color, so this class
// is that colour under the name the export imports.
package harmony.java.awt;

public class Color extends java.awt.Color {

    public Color(int r, int g, int b) {
        super(r, g, b);
    }

    /**
     * rgb holds red in bits 16-23, green in 8-15 and blue in 0-7; the alpha bits are ignored.
     */
    public Color(int rgb) {
        super(rgb);
    }
}
