/*
 * Works out layout direction for a locale, giving 1 for right-to-left and 0 otherwise: from its
 * likely script when ICUCompat finds one, else from the first character of the locale's display
 * name in its own language.
 */
package melnelin;

import android.support.v4.text.ICUCompat;
import android.support.v4.text.TextUtilsCompat;

import java.util.Locale;

public class LayoutDirectionHelper {
    private LayoutDirectionHelper() {
    }

    /**
     * Only forwards to the private constructor; the marker argument is not used.
     */
    public LayoutDirectionHelper(ConstructorMarker marker) {
        this();
    }

    public int getLayoutDirectionFromLocale(Locale locale) {
        int result = 0;
        // A null locale or the ROOT locale gives 0 without any lookup.
        if (locale == null ||
                locale.equals(TextUtilsCompat.ROOT)) {
            return result;
        }
        String script = ICUCompat.maximizeAndGetScript(locale);
        if (script == null) {
            return directionFromDisplayName(locale);
        }
        // The Arabic and Hebrew ISO 15924 script codes, as TextUtilsCompat keeps them privately.
        if (script.equalsIgnoreCase("Arab") ||
                script.equalsIgnoreCase("Hebr")) {
            return 1;
        }
        return result;
    }

    private static int directionFromDisplayName(Locale locale) {
        int result = 0;
        // Example: a display name starting with a Latin letter has left-to-right directionality,
        // so 0; one starting with a Hebrew letter gives 1.
        switch (Character.getDirectionality(locale.getDisplayName(locale).charAt(0))) {
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                result = 1;
                break;
        }
        return result;
    }
}
