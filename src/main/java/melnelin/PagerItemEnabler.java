/*
 * Validity callback that enables the view at full opacity when valid, or disables it at half
 * opacity when not.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.creditcard.CardActionsPagerAdapter;

public class PagerItemEnabler implements ValidityCallback {
    final CardActionsPagerAdapter pagerAdapter;
    final View view;

    public PagerItemEnabler(CardActionsPagerAdapter pagerAdapter, View view) {
        this.pagerAdapter = pagerAdapter;
        this.view = view;
    }

    @Override
    public void onValidityChanged(boolean isValid) {
        view.setEnabled(isValid);
        view.setAlpha(isValid ? 1f : 0.5f);
    }
}
