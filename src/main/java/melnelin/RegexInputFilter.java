/*
 * InputFilter that keeps only the parts of typed text matched by a regex and reports through
 * RegexErrorListener when anything was dropped.
 */
package melnelin;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;

public class RegexInputFilter implements InputFilter {
    private Matcher matcher;
    private RegexErrorListener listener;

    /**
     * Returns null instead of a filter when either argument is null, so callers must check before
     * adding it.
     */
    public static RegexInputFilter create(Matcher matcher, RegexErrorListener listener) {
        return ((null != matcher) && (null != listener)) ? new RegexInputFilter(matcher, listener) : null;
    }

    private RegexInputFilter(Matcher matcher, RegexErrorListener listener) {
        this.matcher = matcher;
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    	CharSequence sourceList = TextFormatUtils.safeSubSequence(source, start, end);
        StringBuilder builder = null;
        // Empty input, such as a deletion, skips matching and returns null, which InputFilter
        // treats as accepting the change as is.
        if (!TextUtils.isEmpty(sourceList)) {
            // The one Matcher is reset onto each new slice, so its pattern is reused across calls.
            matcher.reset(sourceList);

            StringBuilder matched = new StringBuilder();
            while (matcher.find()) {
                matched.append(matcher.group());
            }
            // only replace the input when something did not match
            if (matched.length() != (end - start)) {
                listener.onRuntimeRegexError();
                builder = matched;
            }
        }
        return builder;
    }

}
