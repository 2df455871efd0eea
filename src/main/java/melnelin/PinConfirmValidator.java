/*
 * Confirms a repeated PIN: the field passes only if the base checks pass and its text equals the
 * text of the first PIN field.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.validation.ValidationCode;

public final class PinConfirmValidator extends BaseValidator {
    private final InputField pin;

    public PinConfirmValidator(final InputField pin, EmptyTag tag) {
        this(pin);
    }

    private PinConfirmValidator(final InputField pin) {
        this.pin = pin;
    }

    @Override
    public ValidationCode validate(final InputField field) {
        final ValidationCode result = super.validate(field);
        // A base failure is returned unchanged, so the mismatch code appears only for otherwise
        // valid input.
        if (result == ValidationCode.OK) {
            String pinValue = pin.getStringValue();
            String confirmValue = field.getStringValue();
            // Null counts as empty, so a null PIN and an empty confirmation match, while "1234"
            // against "1243" gives PinDoNotMatch.
            if (TextUtils.equals(pinValue == null ? "" : pinValue,
                    confirmValue == null ? "" : confirmValue)) {
                return ValidationCode.OK;
            } else {
                return ValidationCode.PinDoNotMatch;
            }
        }
        return result;
    }
}
