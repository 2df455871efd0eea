/*
 * Applies a custom typeface to a TextView. The name comes from the first attribute of the
 * CustomAttributes styleable, or from a fallback name if that attribute is missing. The name is
 * then looked up in the application's typeface holder. If neither name is present, the view's
 * typeface is left unchanged.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;

public class TextViewTypefaces {

    public static void applyTypeface(TextView view, Context context, AttributeSet attrs, String fallbackTypeface) {
        Typeface face = resolveTypeface(context, attrs, fallbackTypeface);
        if (face != null) {
            view.setTypeface(face);
        }
    }

    public static Typeface resolveTypeface(Context context, AttributeSet attrs, String fallbackTypeface) {
        TypedArray attributes = obtainTypefaceAttributes(context, attrs);
        try {
            // Index 0 is the first attribute declared in the CustomAttributes styleable.
            String name = attributes.getString(0);
            if (name == null)
                name = fallbackTypeface;
            if (name == null)
                return null;
            return MelneLinApplication.getTypefacesHolder().getTypeface(name);
        } finally {
            // Recycled in finally, so the TypedArray is returned even on the early null return or
            // if the lookup throws.
            attributes.recycle();
        }
    }

    public static TypedArray obtainTypefaceAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        // With zero for both the default style attribute and the default style resource, only the
        // XML attributes and the theme supply values.
        return theme.obtainStyledAttributes(attrs, R.styleable.CustomAttributes, 0, 0);
    }

}
