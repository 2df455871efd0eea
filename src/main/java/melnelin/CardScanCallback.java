/*
 * Receives the outcome of a card scan started from the scan button and routes it to the owning
 * card number field, logging a success or abort event for each outcome.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import io.card.payment.CreditCard;

class CardScanCallback implements CardScanListener {
    final ScanButtonClickListener parent;

    CardScanCallback(final ScanButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCardScanned(final CreditCard scanResult) {
        parent.owner.setStringValue(scanResult.cardNumber);
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_cards, R.string.analytics_event_cards_add_card_scan_success);
    }

    @Override
    public void onScanCancelled() {
        // On cancel, focus returns to the field with the keyboard shown so the number can be typed
        // by hand.
        parent.owner.focusAndShowKeyboard();
        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_cards, R.string.analytics_event_cards_add_card_scan_aborted);
    }
}
