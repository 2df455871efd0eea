/*
 * TextWatcher that reformats a phone number as it is edited, using libphonenumber's
 * AsYouTypeFormatter for a region. It always formats as if the text began with '+' and keeps the
 * caret next to the same digit. A reentrancy flag stops its own replacement from triggering
 * another pass.
 */
package melnelin;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class PhoneNumberFormattingWatcher implements TextWatcher {
    private final AsYouTypeFormatter formatter;
    /**
     * True only while afterTextChanged is writing the formatted text back, during which the nested
     * callback returns at once.
     */
    private boolean updating = false;

    /**
     * Creates a formatting watcher for the specific country.
     */
    private PhoneNumberFormattingWatcher(String countryCode) {
        if (countryCode == null) {
            throw new IllegalArgumentException("empty country code");
        }

        // The formatter keeps state between digits, so formatWithCursor clears it before each
        // pass.
        formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
    }

    /**
     * Creates a formatting watcher using the country detected from the current locale.
     */
    public PhoneNumberFormattingWatcher() {
        // Uses the country of the default locale as the region.
        this(Locale.getDefault().getCountry());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }

        String text = String.valueOf(s);
        // The empty-text check comes first so charAt(0) is never called on an empty Editable.
        // Empty text is then formatted to null and left unchanged.
        boolean hasPlus = TextUtils.isEmpty(s) || (s.charAt(0) == '+');
        if (!hasPlus) {
            text = '+' + text;
        }
        // A '+' added in front shifts every character right by one, so the caret index is moved by
        // one to match. For "7912" with the caret at 4, the index becomes 5 in "+7912".
        int selectionStart = hasPlus ? Selection.getSelectionEnd(s) : Selection.getSelectionEnd(s) + 1;
        String formatted = formatWithCursor(text, selectionStart);
        if (formatted != null) {
            // Read before replace, because replace re-enters this watcher and may touch the
            // formatter.
            int rememberedPos = formatter.getRememberedPosition();
            updating = true;
            s.replace(0, s.length(), formatted, 0, formatted.length());
            // The remembered position is applied only if the text came out exactly as formatted.
            // If the replacement was altered on the way in, for example by input filters, the
            // caret is left where the Editable put it.
            if (formatted.equals(s.toString())) {
                Selection.setSelection(s, rememberedPos);
            }
            updating = false;
        }
    }

    /**
     * Feeds the non-separator characters of the sequence to the formatter, remembering the
     * cursor position, and returns the formatted result or null if there was nothing to format.
     */
    private String formatWithCursor(String sequence, int cursor) {
        // Moves the index from the caret to the character just before it.
        cursor--;
        formatter.clear();

        char nextChar = 0;
        boolean isCursorAdded = false;
        String result = null;
        // Feeding lags one non-separator behind, so the flag set at the cursor index is attached
        // to the last digit at or before that index. For "+7912" with cursor 4, '+','7','9','1'
        // are fed plainly and '2' is fed with its position remembered.
        for (int i = 0, length = sequence.length(); i < length; i++) {
            char ch = sequence.charAt(i);
            if (PhoneNumberUtils.isNonSeparator(ch)) {
                if (nextChar != 0) {
                    result = inputDigit(nextChar, isCursorAdded);
                    isCursorAdded = false;
                }
                nextChar = ch;
            }
            if (i == cursor) {
                isCursorAdded = true;
            }
        }
        // Feeds the final held character. Without this the last digit would be lost.
        if (nextChar != 0) {
            result = inputDigit(nextChar, isCursorAdded);
        }
        return result;
    }

    /**
     * Only the digit flagged for the cursor uses the remembering variant, which is what
     * getRememberedPosition later reports.
     */
    private String inputDigit(char character, boolean isCursorAdded) {
        return isCursorAdded ? formatter.inputDigitAndRememberPosition(character)
            : formatter.inputDigit(character);
    }
}
