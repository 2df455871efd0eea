/*
 * Checks an MMYY expiry field once base validation passes and the field is enabled. Non-numeric
 * text, or a month outside 1 to 12, is WrongDate.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

import java.util.Calendar;

public class ExpiryDateValidator extends BaseValidator {

	@Override
	public ValidationCode validate(InputField value) {
		ValidationCode result = super.validate(value);
		if (result == ValidationCode.OK) {
			if (!value.getController().isDisabled()) {
				String date = value.getStringValue();
				int expire = 0;
				try {
					expire = Integer.valueOf(date);
				} catch (NumberFormatException e) {
					result = ValidationCode.WrongDate;
					return result;
				}
				// the value is entered as MMYY
				int month = expire / 100;
				if (month > 12 || month == 0) {
					result = ValidationCode.WrongDate;
				} else {
					Calendar c = Calendar.getInstance();
					int currentYear = c.get(Calendar.YEAR) % 100;
					int year = expire % 100;
					// Accepts years from the current two-digit year up to eleven ahead.
					// Calendar.MONTH is 0-based, so in March (2) a card ending 03 of this year
					// passes and one ending 02 fails.
					if (year > currentYear + 11 || year < currentYear || year == currentYear && month <= c.get(Calendar.MONTH)) {
						result = ValidationCode.WrongDate;
					} else {
						result = ValidationCode.OK;
					}
				}
			}
		}
		return result;
	}

}
