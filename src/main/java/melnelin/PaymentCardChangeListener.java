/*
 * Pushes the card selected in an input field into a Payment. applyCard runs on every change, and
 * applyCardWithSource runs only while the payment's card field is enabled. The method always
 * returns false.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.CardInfo;

public class PaymentCardChangeListener implements InputChangeListener
{
	final Payment payment;

	public PaymentCardChangeListener (Payment payment)
	{
		this.payment = payment;
	}

	@Override
	public boolean onInputChanged (InputField inputField, ActionSource actionSource)
	{
		CardInfo card = (CardInfo) inputField.getSelectedItem ();
		Payment.applyCard (payment, card);
		if (!payment.cardField.isDisabled ())
			Payment.applyCardWithSource (payment, card, actionSource);
		return false;
	}
}
