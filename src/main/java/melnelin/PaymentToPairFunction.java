/*
 * Guava function that turns an InputField into a pair of its label and formatted value; inputs of
 * any other type fail the cast.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.input.Payment;
import com.torrelio.data.model.PairStrings;

public class PaymentToPairFunction implements Function
{
	final Payment payment;

	public PaymentToPairFunction (Payment payment)
	{
		this.payment = payment;
	}

	@Override
	public Object apply (Object obj)
	{
		return toPair ((InputField) obj);
	}

	public PairStrings toPair (InputField inputField)
	{
		return PairStrings.of (inputField.getLabel (), inputField.getFormattedValue ());
	}
}
