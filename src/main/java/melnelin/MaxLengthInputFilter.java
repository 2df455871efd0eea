/*
 * Works out how much of the inserted text fits under the controller's maximum length and keeps
 * that much; it returns null to accept all of it.
 */
package melnelin;

import android.text.InputFilter;
import android.text.Spanned;

// Cuts the input to the controller's maximum length without splitting a surrogate pair.
public class MaxLengthInputFilter implements InputFilter {

    protected final InputFieldController field;

    public MaxLengthInputFilter(final InputFieldController field) {
        this.field = field;
    }

    @Override
    public CharSequence filter(final CharSequence source, int start, int end, final Spanned dest, final int dstart, final int dend) {
        CharSequence result;
        // Room left is the maximum minus the text that stays: with a maximum of 5, dest "1234" and
        // "678" inserted at the end, len is 1 and only "6" is kept.
        int len = field.getMaximumLength() - (dest.length() - (dend - dstart));
        if (len <= 0) {
            result = "";
        } else if (len >= (end - start)) {
            result = null;
        } else {
            end = start + len;
            char lastChar = source.charAt(end - 1);
            // A kept high surrogate would lose its pair, so it is dropped too; if nothing is left,
            // the insert is rejected.
            if (Character.isHighSurrogate(lastChar)) {
                end--;
                if (end == start) {
                    return "";
                }
            }
            result = sliceSequence(source, start, end);
        }
        return result;
    }

    protected CharSequence sliceSequence(final CharSequence source, final int start, final int end) {
        return source.subSequence(start, end);
    }
}
