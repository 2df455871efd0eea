// Stand-in for the RenderScript support library's context (android.support.v8.renderscript.RenderScript),
// which no registry serves. The scripts of this stand-in run in Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        if (context == null) {
            throw new RSRuntimeException("RenderScript needs a context");
        }
        return new RenderScript(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
