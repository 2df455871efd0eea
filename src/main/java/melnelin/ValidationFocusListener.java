/*
 * Trims and validates a field's value when focus leaves it, and resets the validation code to OK
 * when focus returns.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.validation.ValidationCode;

final class ValidationFocusListener implements View.OnFocusChangeListener {
    final InputField field;

    ValidationFocusListener(final InputField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            field.trimStringValue();
            field.validate(true);
        } else {
            field.getController().setValidationCode(ValidationCode.OK, 0L);
        }
    }
}
