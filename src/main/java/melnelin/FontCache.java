/*
 * Loads typefaces from the app assets by path and keeps each result in a map, so each path is read
 * from assets at most once. setContext must be called first: before that, every lookup returns
 * Typeface.DEFAULT and nothing is cached. setContext also preloads the regular font that
 * getRegularTypeface returns.
 */
package melnelin;

import android.content.Context;
import android.graphics.Typeface;

import com.torrelio.R;

import java.util.HashMap;

public class FontCache {

    private final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private Context context;
    private Typeface regularFont;

    public void setContext(Context context) {
        this.context = context;
        regularFont = getTypeface(context.getString(R.string.proxima_regular));
    }

    public Typeface getRegularTypeface() {
        return regularFont == null ? Typeface.DEFAULT : regularFont;
    }

    public Typeface getTypeface(String fontPath) {
        if (context == null) {
            return Typeface.DEFAULT;
        }
        // A failed load caches DEFAULT too, so a bad path is not tried again.
        if (!typefaces.containsKey(fontPath)) {
            Typeface typeface;
            try {
                typeface = Typeface.createFromAsset(
                        context.getAssets(),
                        fontPath
                );
            } catch (Exception ex) {
                typeface = Typeface.DEFAULT;
            }
            typefaces.put(fontPath, typeface);
        }

        return typefaces.get(fontPath);
    }
}
