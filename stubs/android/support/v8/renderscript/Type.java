// Stand-in for the RenderScript support library's allocation shape (android.support.v8.renderscript.Type),
// which no registry serves: a two-dimensional shape of pixels.
package android.support.v8.renderscript;

public class Type {
    private final int x;
    private final int y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
