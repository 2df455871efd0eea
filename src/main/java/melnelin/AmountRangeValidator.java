/*
 * Checks a decimal amount field against optional min and max bounds once the base validation
 * passes, and skips the check for a disabled field. A failed bound goes to setLimit truncated to
 * int, so a min of 10.50 is reported as 10.
 */
package melnelin;

import com.torrelio.data.validation.ValidationCode;

import java.math.BigDecimal;

public class AmountRangeValidator extends BaseValidator {

	private BigDecimal min;
	private BigDecimal max;

	public AmountRangeValidator(BigDecimal min, BigDecimal max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public ValidationCode validate(InputField value) {
		ValidationCode result = super.validate(value);
		if (result == ValidationCode.OK) {
			if (!value.getController().isDisabled()) {
				BigDecimal amount = NumberUtils.parseDecimalCommaOrNull(value.getStringValue());
				// Text that cannot be parsed yields Empty, not a range code, and a null bound
				// disables that side.
				if (amount == null) {
					result = ValidationCode.Empty;
				} else if (min != null && amount.compareTo(min) < 0) {
					setLimit(min.intValue());
					result = ValidationCode.BelowMinimum;
				} else {
					if (max != null && amount.compareTo(max) > 0) {
						setLimit(max.intValue());
						result = ValidationCode.AboveMaximum;
					}
				}			
			}
		}
		return result;
	}

}
