/*
 * Click handler for the card scan button: it logs the scan tap, then starts a camera scan whose
 * result CardScanCallback2 writes back into this card field.
 */
package melnelin;

import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

class ScanClickListener implements View.OnClickListener
{
	final CardNumberField2 cardField;

	ScanClickListener (CardNumberField2 field) {
		cardField = field;
	}

	@Override
	public void onClick (View view)
	{
		MelneLinApplication.trackUXEventWithGroup (R.string.analytics_group_cards, R.string.analytics_event_cards_scan_push);
		DialogHelper.startCardScan (cardField.getActivity (), new CardScanCallback2 (this));
	}
}
