// Stand-in for the RenderScript support library's data element (android.support.v8.renderscript.Element),
// which no registry serves. The stand-in knows one element: four unsigned 8-bit channels, one pixel.
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
