package melnelin;

import android.widget.TextView;

/**
 * Sets localized texts named by string resources.
 */
public final class TextLocalizer {

    private TextLocalizer() {
    }

    /**
     * The text is the translation keyed by the resource's entry name, or the resource's own text
     * without one. Resource id 0 (no resource) empties the view.
     */
    public static void setTextLocalization(TextView textView, int resourceId) {
        InputFieldBinder.setText(textView, resourceId == 0 ? null
                : LocalizationManager.getInstance().getTextForResource(resourceId));
    }
}
