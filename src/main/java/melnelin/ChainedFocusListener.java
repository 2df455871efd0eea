/*
 * Combines two focus listeners into one, so a view that holds a single focus listener can notify
 * both; the first is called before the second.
 */
package melnelin;

import android.view.View;

final class ChainedFocusListener implements View.OnFocusChangeListener {
    final View.OnFocusChangeListener firstListener;
    final View.OnFocusChangeListener secondListener;

    /**
     * Both listeners must be non-null, since each is called without a check.
     */
    ChainedFocusListener(final View.OnFocusChangeListener firstListener, final View.OnFocusChangeListener secondListener) {
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        firstListener.onFocusChange(v, hasFocus);
        secondListener.onFocusChange(v, hasFocus);
    }
}
