/*
 * Returns the locale's layout direction straight from the platform TextUtils call.
 */
package melnelin;

import android.text.TextUtils;

import java.util.Locale;

public class LayoutDirectionCompat {

    public static int getLayoutDirection(final Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }
}
