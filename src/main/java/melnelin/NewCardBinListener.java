/*
 * Applies a received BinInfo to the new-card number field, checked against the number model's own
 * value, unless that field is disabled.
 */
package melnelin;

import com.torrelio.data.input.NewCardOnlyNumber;
import com.torrelio.data.model.BinInfo;

public class NewCardBinListener implements BinInfoCallback
{
	final NewCardOnlyNumber number;

	public NewCardBinListener (NewCardOnlyNumber number)
	{
		this.number = number;
	}

	@Override
	public void onBinInfoReceived (BinInfo info)
	{
		CardNumberField2 field = (CardNumberField2) number.getCardNumberField ().getController ();
		if (field.isDisabled ())
			return;

		field.applyBinWithCheck (info, number.getBinInfo ());
	}
}
