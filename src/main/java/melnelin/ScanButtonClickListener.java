/*
 * Handles a tap on the scan button: it logs the scan event, then starts a card scan from the
 * owning field's activity, with a callback that reports back through this listener's owner.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

class ScanButtonClickListener implements View.OnClickListener {
    final CardNumberField owner;

    ScanButtonClickListener(final CardNumberField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View v) {
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_cards, R.string.analytics_event_cards_scan_push);

        DialogHelper.startCardScan(owner.getActivity(), new CardScanCallback(this));
    }
}
