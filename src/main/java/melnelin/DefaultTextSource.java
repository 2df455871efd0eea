/*
 * getText returns null here, so hasText is false until a subclass overrides getText.
 */
package melnelin;

import android.text.TextUtils;

public class DefaultTextSource implements TextSource {
    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public String getText() {
        return null;
    }
}
