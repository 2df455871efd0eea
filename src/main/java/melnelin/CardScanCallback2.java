/*
 * Fills the card form from a camera scan result: the number always, the expiry when it is valid,
 * then it moves focus. A cancelled scan returns focus to the number field. Both outcomes log an
 * analytics event.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import io.card.payment.CreditCard;

class CardScanCallback2 implements CardScanListener
{
  final ScanClickListener listener;

  CardScanCallback2 (ScanClickListener  scanClickListener) {
    this.listener = scanClickListener;
  }

  @Override
  public void onCardScanned (CreditCard card)
  {
    listener.cardField.setStringValue (card.cardNumber);
    if (card.isExpiryValid ())
    {
      // expiry as MM/YY
      StringBuilder builder = new StringBuilder ();
      // Example: month 3 with a four-digit year becomes 03/ followed by the year's last two
      // digits.
      if (card.expiryMonth < 10)
        builder.append ("0");
      builder.append (card.expiryMonth).append ("/");
      String year = String.valueOf (card.expiryYear);
      builder.append (TextFormatUtils.safeSubstringFrom (year, year.length () - 2));
      listener.cardField.expiryField.setStringValue (builder.toString ());

      // With a valid expiry, focus goes to cvvField if it is required; otherwise the keyboard
      // is hidden.
      if (listener.cardField.cvvField.isRequired ())
        listener.cardField.cvvField.getController ().focusAndShowKeyboard ();
      else
        ((MelneLinActivity) listener.cardField.getActivity ()).hideKeyboard ();
    }
    else
      listener.cardField.expiryField.getController ().focusAndShowKeyboard ();

    // Reached after either branch, so success is logged even when the expiry was invalid.
    MelneLinApplication.trackUXEventWithGroup (R.string.analytics_group_cards, R.string.analytics_event_cards_add_card_scan_success);
  }

  @Override
  public void onScanCancelled () {
    listener.cardField.focusAndShowKeyboard ();
    MelneLinApplication.trackUXEventWithGroup (R.string.analytics_group_cards, R.string.analytics_event_cards_add_card_scan_aborted);
  }
}
