/*
 * Formats phone input as digits only, prepending a 0 unless the number already starts with 0 or 1,
 * then hands the result to the padding formatter.
 */
package melnelin;

import android.text.TextUtils;

public class LeadingZeroPhoneField extends PaddingFormatter {
    private static final String LOG_TAG = LeadingZeroPhoneField.class.getSimpleName();

    public LeadingZeroPhoneField(int padLength, char padChar) {
        super(padLength, padChar);
    }

    @Override
    public String format(final String input) {
        String result;
        final String stripped = TextFormatUtils.stripNonDigits(input);
        if (TextUtils.isEmpty(stripped)) {
            result = super.format(stripped);
        } else {
            char firstChar = stripped.charAt(0);
            if (firstChar == '1' || firstChar == '0') {
                result = super.format(stripped);
            } else {
                // For example, "(555) 12" strips to "55512" and becomes "055512" before padding.
                result = super.format("0" + stripped);
            }
        }
        return result;
    }
}
