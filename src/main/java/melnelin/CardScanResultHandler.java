/*
 * Delivers a card.io scan result to a CardScanListener: a parcelled CreditCard goes to
 * onCardScanned, and anything else is reported as cancelled.
 */
package melnelin;

import android.content.Intent;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

final class CardScanResultHandler extends ResultHandler {

  final CardScanListener callback;

  CardScanResultHandler(boolean alwaysDeliver, CardScanListener callback) {
    super(alwaysDeliver);
    this.callback = callback;
  }

  @Override
  public void handleResult(int resultCode, Intent data) {
    // The result code is not checked; a missing Intent, extra or card all mean cancelled.
    if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
      CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
      if (scanResult != null) {
        callback.onCardScanned(scanResult);
        return;
      }
    }
    callback.onScanCancelled();
  }

}
