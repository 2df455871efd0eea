/*
 * Phone formatter that also guarantees a leading '+'. It runs the base formatting first and then
 * inserts '+' if the text is empty or starts with anything else.
 */
package melnelin;

import android.text.Editable;
import android.text.TextUtils;

public class PlusPrefixFormattingWatcher extends PhoneNumberFormattingWatcher {
    /**
     * Separate from the base class's private flag. It makes the afterTextChanged call raised by
     * the '+' insert return at once.
     */
    private boolean updating = false;

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }

        super.afterTextChanged(s);

        if (TextUtils.isEmpty(s) || (s.charAt(0) != '+')) {
            updating = true;
            s.insert(0, "+");
        }
        updating = false;
    }
}
