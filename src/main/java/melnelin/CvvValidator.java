/*
 * Keeps OK and Empty from the base validation and turns any other code into ShortCvv.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

public class CvvValidator extends BaseValidator {

	@Override
	public ValidationCode validate(InputField value) {
		ValidationCode result = super.validate(value);
		if (result != ValidationCode.OK && result != ValidationCode.Empty) {
			result = ValidationCode.ShortCvv;
		}
		return result;
	}

}
