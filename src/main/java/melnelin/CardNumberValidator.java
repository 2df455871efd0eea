/*
 * Extends the base card number check: after a base OK, the entered number must end in the same
 * four digits as the known card's number.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.input.NewCardOnlyNumber;
import com.torrelio.data.validation.ValidationCode;

public class CardNumberValidator
extends CardNumberValidator2
{
	final NewCardOnlyNumber number;

	private CardNumberValidator (NewCardOnlyNumber model)
	{
		number = model;
	}

	public CardNumberValidator (NewCardOnlyNumber number2, NewCardBinListener listener)
	{
		this(number2);
	}

	@Override
	public ValidationCode validate (InputField model)
	{
		ValidationCode result = super.validate (model);
		if (result == ValidationCode.OK)
		{
			// the last four digits must match those of the known card
			String sub = (TextFormatUtils.safeSubstringFrom (NewCardOnlyNumber.getCardInfo (number).getPan (), NewCardOnlyNumber.getCardInfo (number).getPan ().length () - 4));
			// Example: a known tail 1234 with an entry ending 1234 stays OK, while an entry ending
			// 4321 gives CashInCardNumberNotValid; a known tail that is not four digits skips the
			// check.
			if (sub.length () == 4 && TextUtils.isDigitsOnly (sub))
			{
				String sub2 = TextFormatUtils.safeSubstringFrom (model.getStringValue (), model.getStringValue ().length () - 4);
				if (sub.equals (sub2))
					result = ValidationCode.OK;
				else
					result = ValidationCode.CashInCardNumberNotValid;
			}
			else
				result = ValidationCode.OK;
		}

		return result;
	}
}
