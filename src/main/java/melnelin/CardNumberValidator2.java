/*
 * Adds a Luhn checksum to the base validation: digits are read right to left, every second one is
 * doubled, and the sum must end in 0.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

public class CardNumberValidator2 extends BaseValidator {

	@Override
	public ValidationCode validate(InputField value) {
		ValidationCode result = super.validate(value);
		if (result == ValidationCode.OK) {
			String numberStr = value.getStringValue();
			if (!isLuhnValid(numberStr)) {
				result = ValidationCode.WrongCardNumber;
			} else {
				result = ValidationCode.OK;
			}
		}
		return result;
	}

	private boolean isLuhnValid(String numberStr) {
		int sum = 0;
		boolean doubleIt = false;
		for (int i = numberStr.length() - 1; i >= 0; --i) {
			int digit = Integer.parseInt(numberStr.substring(i, i + 1));
			if (doubleIt) {
				digit *= 2;
				if (digit > 9) {
					// A doubled digit above 9 becomes the sum of its digits, so 8 gives 16 and
					// then 6 + 1 = 7. For "18", the 8 stays, the 1 doubles to 2, and the sum of 10
					// passes.
					digit = digit % 10 + 1;
				}
			}
			sum += digit;
			doubleIt = !doubleIt;
		}
		return sum % 10 == 0;
	}

}
