/*
 * Runs the base unsigned-decimal digit filter first, then limits how many digits can end up after
 * the decimal point.
 */
package melnelin;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

// Accepts decimal numbers with at most two digits after the point.
public class DecimalDigitsKeyListener extends DigitsKeyListener {
    DecimalDigitsKeyListener() {
        super(false, true);

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        CharSequence output = super.filter(source, start, end, dest, dstart, dend);


        if (output != null) {
            source = output;
            start = 0;
            end = output.length();
        }

        int len = end - start;

        if (len == 0) {
            return source;
        }

        int dlen = dest.length();

        // Case where a point already sits before the cursor: the digits after it in dest plus the
        // inserted length may not exceed two. With "12.3" and the cursor at the end, typing "4"
        // gives 1 + 1 = 2 and is kept; typing "5" into "12.34" gives 3 and is rejected.
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                return (dlen - (i + 1) + len > 2)
                        ? ""
                        : new SpannableStringBuilder(source, start, end);
            }
        }

        // Case where a point is being inserted: the source text after it plus dest after dend must
        // stay at most two. So "." typed at index 2 of "12345" is rejected, while at index 3 it
        // gives "123.45".
        for (int i = start; i < end; i++) {
            if (source.charAt(i) == '.') {
                if ((dlen - dend) + (end - (i + 1)) > 2) {
                    return "";
                } else {
                    break;
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
